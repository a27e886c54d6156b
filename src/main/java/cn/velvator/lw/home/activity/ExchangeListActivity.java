/*
 * Shows the exchange record screen: a title bar whose left item closes the activity, and a
 * ListView inside a SwipeRefreshLayout that an ExchangeAdapter fills. initViews looks up the views
 * that initListener and initData use later, so it must run before both. The list is seeded with a
 * single Integer entry. A scroll listener keeps pull-to-refresh enabled only while the list sits
 * at its very top.
 */
package cn.velvator.lw.home.activity;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.velvator.lw.R;
import cn.velvator.lw.home.adapter.ExchangeAdapter;

import com.lanrotro.baselibrary.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Describe:兑换记录
 */

public class ExchangeListActivity extends BaseActivity {

    private LinearLayout mLlTopLeft;
    private TextView mTvTopTitle;
    private SwipeRefreshLayout swipeRefreshLayout;
    private ListView listView;
    private ExchangeAdapter exchangeAdapter;
    /**
     * Backing list handed to the adapter; initData adds one entry, 0, so the list shows exactly
     * one row.
     */
    private List<Integer> lists = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_exchange_list;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        mLlTopLeft = (LinearLayout) findViewById(R.id.ll_top_left);
        mTvTopTitle = (TextView) findViewById(R.id.tv_top_title);
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
        listView = (ListView) findViewById(R.id.listView);
    }

    @Override
    protected void initListener() {
        setOnClick(mLlTopLeft);
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            // Runs on every scroll and recomputes whether a refresh may start, so the
            // SwipeRefreshLayout only claims a downward drag when the list cannot scroll further
            // up. Example: with first position 0 and the first child's top at 0, refresh is
            // enabled; after scrolling 10 px the top is -10 and refresh is disabled. With no child
            // views, as for an empty adapter, enable stays false.
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                boolean enable = false;
                if (listView != null && listView.getChildCount() > 0) {
                    // check if the first item of the list is visible
                    boolean firstItemVisible = listView.getFirstVisiblePosition() == 0;
                    // check if the top of the first item is visible
                    boolean topOfFirstItemVisible = listView.getChildAt(0).getTop() == 0;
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
        mTvTopTitle.setText(R.string.exchange_list);

        lists.add(0);

        exchangeAdapter = new ExchangeAdapter(this, lists, 1);
        listView.setAdapter(exchangeAdapter);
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
