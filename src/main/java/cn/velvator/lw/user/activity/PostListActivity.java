/*
 * Shows the my-posts list. After finding the title bar and ListView, it shows the back button and
 * title, fills a list with the integers 0 to 9 and hands that list to UserFindAdapter. The back
 * button finishes the activity.
 */
package cn.velvator.lw.user.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.velvator.lw.R;
import cn.velvator.lw.find.adapter.UserFindAdapter;

import com.lanrotro.baselibrary.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Describe:我的帖子
 */
public class PostListActivity extends BaseActivity {

    private LinearLayout mLlTopLeft;
    private TextView mTvTopTitle;
    private ListView listView;
    /**
     * Holds the row values given to the adapter. initData appends to it, so each run of initData
     * adds ten more.
     */
    private List<Integer> lists = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_post_list;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        mLlTopLeft = (LinearLayout) findViewById(R.id.ll_top_left);
        mTvTopTitle = (TextView) findViewById(R.id.tv_top_title);
        // This id must exist in activity_post_list, or setAdapter in initData is called on null.
        listView = (ListView) findViewById(R.id.listView);
    }

    @Override
    protected void initListener() {
        setOnClick(mLlTopLeft);
    }

    @Override
    protected void initData() {
        mLlTopLeft.setVisibility(View.VISIBLE);
        mTvTopTitle.setVisibility(View.VISIBLE);
        mTvTopTitle.setText(R.string.my_post);
        // Ten rows, as on the user home page.
        for (int i = 0; i < 10; i++) {
            lists.add(i);
        }
        listView.setAdapter(new UserFindAdapter(lists, this));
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
