/*
 * Shows the points exchange screen: one list row built from a points value of 0, a back button,
 * and a right button that opens ExchangeListActivity. A scroll listener enables pull-to-refresh
 * only while the list is at its very top, so dragging down in the middle of the list scrolls
 * instead of refreshing. The refresh layout gets no refresh listener here.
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
import cn.velvator.lw.home.adapter.ExchangeAdapter;

import com.lanrotro.baselibrary.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>
 * 积分兑换
 */

public class ExchangeActivity extends BaseActivity {

    private LinearLayout mLlTopLeft;
    private TextView mTvTopTitle;
    private LinearLayout mLlTopRight;
    private TextView mTvTopRight;
    private SwipeRefreshLayout swipeRefreshLayout;
    private ListView listView;

    private List<Integer> lists = new ArrayList<>();
    private ExchangeAdapter exchangeAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_exchange;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        mLlTopLeft = (LinearLayout) findViewById(R.id.ll_top_left);
        mTvTopTitle = (TextView) findViewById(R.id.tv_top_title);
        mLlTopRight = (LinearLayout) findViewById(R.id.ll_top_right);
        mTvTopRight = (TextView) findViewById(R.id.tv_top_right);
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
        listView = (ListView) findViewById(R.id.listView);
    }

    @Override
    protected void initListener() {
        setOnClick(mLlTopLeft);
        setOnClick(mLlTopRight);
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Refresh is on only when position 0 is the first visible item and its top edge is
                // at 0. Scrolled 5 pixels into that row, getTop is -5 and refresh is off; with no
                // child views, as in an empty list, it also stays off.
                boolean enable = false;
                if (listView != null && listView.getChildCount() > 0) {
                    boolean firstItemVisible = listView.getFirstVisiblePosition() == 0;
                    boolean topOfFirstItemVisible = (listView.getChildAt(0).getTop() == 0);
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
        mTvTopTitle.setText(R.string.exchange);
        mTvTopRight.setText(R.string.convertibility);
        // integral starts at 0. The loop adds it once, so the list has a single row.
        int integral = 0;
        for (int i = 0; i < 1; i++) {
            lists.add(integral);
        }
        // The adapter also gets integral divided by 10 with integer division. With integral 0 that
        // is 0; 25 would give 2.
        exchangeAdapter = new ExchangeAdapter(this, lists, integral / 10);
        listView.setAdapter(exchangeAdapter);
    }

    @Override
    protected void processClick(View v) {
        switch (v.getId()) {
            case R.id.ll_top_left:
                finish();
                break;
            case R.id.ll_top_right:
                // The right button opens ExchangeListActivity without waiting for a result.
                startActivity(new Intent(ExchangeActivity.this, ExchangeListActivity.class));
                break;

        }
    }
}
