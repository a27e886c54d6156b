/*
 * Lists the user's addresses in a ListView wrapped by a SwipeRefreshLayout and backed by
 * MyAddressAdapter. The title bar's left item closes the screen, and its right item, labelled with
 * the add-address text, opens AddNewAddressActivity. initData seeds the list with a single Integer
 * entry. The scroll listener enables pull-to-refresh only while the list is scrolled fully to the
 * top.
 */
package cn.velvator.lw.home.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.velvator.lw.R;
import cn.velvator.lw.home.adapter.MyAddressAdapter;

import com.lanrotro.baselibrary.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Describe:我的地址
 */

public class MyAddressActivity extends BaseActivity {

    private LinearLayout mLlTopLeft;
    private TextView mTvTopTitle;
    private LinearLayout mLlTopRight;
    private TextView mTvTopRight;
    private ListView listview;
    private MyAddressAdapter myAddressAdapter;
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Adapter data; initData adds one entry, 0, so the list shows one row.
     */
    private List<Integer> lists = new ArrayList<>();
    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_address;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        mLlTopLeft = (LinearLayout) findViewById(R.id.ll_top_left);
        mTvTopTitle = (TextView) findViewById(R.id.tv_top_title);
        mLlTopRight = (LinearLayout) findViewById(R.id.ll_top_right);
        mTvTopRight = (TextView) findViewById(R.id.tv_top_right);
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
        listview = (ListView) findViewById(R.id.listView);
    }

    @Override
    protected void initListener() {
        setOnClick(mLlTopLeft);
        setOnClick(mLlTopRight);
        listview.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            // Recomputed on every scroll: refresh is allowed only when position 0 is the first
            // visible item and its top edge is at 0. Scrolled down by 10 px, the top is -10 and
            // refresh is disabled; with no child views it also stays disabled.
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                boolean enable = false;
                if (listview != null && listview.getChildCount() > 0) {
                    // check if the first item of the list is visible
                    boolean firstItemVisible = listview.getFirstVisiblePosition() == 0;
                    // check if the top of the first item is visible
                    boolean topOfFirstItemVisible = listview.getChildAt(0).getTop() == 0;
                    // enabling or disabling the refresh layout
                    enable = firstItemVisible && topOfFirstItemVisible;
                }
                swipeRefreshLayout.setEnabled(enable);
            }
        });
    }

    @Override
    protected void initData() {
        mLlTopLeft.setVisibility(View.VISIBLE);
        mTvTopTitle.setVisibility(View.VISIBLE);
        mTvTopTitle.setText(R.string.my_address);
        mTvTopRight.setText(R.string.add_address);
        lists.add(0);
        myAddressAdapter = new MyAddressAdapter(this, lists);
        listview.setAdapter(myAddressAdapter);
    }

    @Override
    protected void processClick(View v) {
        switch (v.getId()) {
            case R.id.ll_top_left:
                finish();
                break;
            case R.id.ll_top_right:
                // Starts the add screen without asking for a result, so nothing here updates this
                // list from it.
                startActivity(new Intent(MyAddressActivity.this,AddNewAddressActivity.class));
                break;
        }
    }
}
