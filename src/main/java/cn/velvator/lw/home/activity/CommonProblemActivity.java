/*
 * Shows a fixed list of eight rows, the numbers 0 to 7, through a CommonProblemAdapter under a
 * title bar with a back button. Tapping a row passes its position to the adapter with setPosition
 * and redraws the list, and the adapter decides what each row shows. The refresh layout is looked
 * up but gets no listener here.
 */
package cn.velvator.lw.home.activity;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.velvator.lw.R;
import cn.velvator.lw.home.adapter.CommonProblemAdapter;

import com.lanrotro.baselibrary.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>
 * 常见问题
 */

public class CommonProblemActivity extends BaseActivity {

    private LinearLayout mLlTopLeft;
    private TextView mTvTopTitle;
    private SwipeRefreshLayout swipeRefreshLayout;
    private ListView listview;

    private List<Integer> lists = new ArrayList<>();
    private CommonProblemAdapter mCommonProblemAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_common_problem;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        mLlTopLeft = (LinearLayout) findViewById(R.id.ll_top_left);
        mTvTopTitle = (TextView) findViewById(R.id.tv_top_title);
        swipeRefreshLayout = (SwipeRefreshLayout) findView(R.id.swipeRefreshLayout);
        listview = (ListView) findView(R.id.listView);


    }

    @Override
    protected void initListener() {
        setOnClick(mLlTopLeft);
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // notifyDataSetChanged redraws every row, so rows that depend on the old position
                // change as well as the tapped one.
                mCommonProblemAdapter.setPosition(position);
                mCommonProblemAdapter.notifyDataSetChanged();

            }
        });
    }

    @Override
    protected void initData() {
        mLlTopLeft.setVisibility(View.VISIBLE);
        mTvTopTitle.setVisibility(View.VISIBLE);
        mTvTopTitle.setText(R.string.common_problem);
        // The rows are the indexes 0 to 7, not loaded data; changing the bound changes how many
        // rows show.
        for (int i = 0; i < 8; i++) {
            lists.add(i);
        }
        mCommonProblemAdapter = new CommonProblemAdapter(this, lists);
        listview.setAdapter(mCommonProblemAdapter);

    }


    @Override
    protected void processClick(View v) {
        switch (v.getId()) {
            case R.id.ll_top_left:
                finish();
                break;
        }
    }
}
