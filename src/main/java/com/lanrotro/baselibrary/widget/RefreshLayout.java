/*
 * Adapts the superclass's pull-to-refresh and push-to-load callbacks to a
 * SwipeRefreshLayout.OnRefreshListener and the local OnLoadListener. Both inner adapters are
 * installed once in the constructor and read the stored listener each time a gesture fires.
 * Listeners can therefore be set or replaced at any time, and a null listener turns the gesture
 * into a no-op. The distance and enable callbacks are left empty.
 */
package com.lanrotro.baselibrary.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import com.lanrotro.baselibrary.R;

/**
 * 刷新控件
 */
public class RefreshLayout extends SuperSwipeRefreshLayout {
    /**
     * Set through setOnRefreshListener, which RecyclerViewRefreshManager calls, and invoked from
     * mInnerPullRefreshListener.onRefresh.
     */
    private SwipeRefreshLayout.OnRefreshListener mRefreshListener;
    private OnLoadListener mOnLoadListener;

    private OnPullRefreshListener mInnerPullRefreshListener = new OnPullRefreshListener() {
        @Override
        public void onRefresh() {
            if (null != mRefreshListener) {
                mRefreshListener.onRefresh();
            }
        }

        @Override
        public void onPullDistance(int distance, boolean isPull) {

        }

        @Override
        public void onPullEnable(boolean enable) {

        }
    };

    private OnPushLoadMoreListener mInnerPushMoreListener = new OnPushLoadMoreListener() {
        @Override
        public void onLoadMore() {
            if (null != mOnLoadListener) {
                mOnLoadListener.onLoad();
            }
        }

        @Override
        public void onPushDistance(int distance) {

        }

        @Override
        public void onPushEnable(boolean enable) {

        }
    };

    /**
     * Builds the footer and registers both inner adapters as soon as the view is created, so no
     * listener setup order is needed afterwards.
     */
    @SuppressLint("InflateParams")
    public RefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Inflated with attachToRoot false, so the footer gets layout params from this layout
        // without becoming its child here; it is handed to setFooterView instead.
        View footerView = LayoutInflater.from(context).inflate(R.layout.listview_footer, this, false);
        setFooterView(footerView);

        setOnPullRefreshListener(mInnerPullRefreshListener);

        setOnPushLoadMoreListener(mInnerPushMoreListener);
    }

    public RefreshLayout(Context context) {
        this(context, null);
    }


    @Override
    public void setRefreshing(boolean isRefreshing) {
        super.setRefreshing(isRefreshing);
    }

    /**
     * Set the listener to be notified when a refresh is triggered via the swipe
     * gesture.
     */
    public void setOnRefreshListener(SwipeRefreshLayout.OnRefreshListener listener) {
        mRefreshListener = listener;
    }

    /**
     * Maps the loading state onto the superclass's setLoadMore rather than onto the refresh
     * indicator used by setRefreshing.
     */
    public void setLoading(boolean isLoading) {
        this.setLoadMore(isLoading);
    }

    public interface OnLoadListener {
        void onLoad();
    }

    /**
     * 加载更多监听
     */
    public void setOnLoadListener(OnLoadListener loadListener) {
        mOnLoadListener = loadListener;
    }
}
