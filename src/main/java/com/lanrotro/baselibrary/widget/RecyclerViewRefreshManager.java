/*
 * Connects a RecyclerView and the RefreshLayout around it, both found by id in a parent view, to
 * pull-to-refresh, load-more and scroll-fade callbacks. The constructor copies a RefreshOption
 * into the manager's flags. initRefreshView caches the list's layout manager and forwards the
 * layout's refresh gesture to an OnRefreshListener. checkLoadMoreAndScroll attaches a scroll
 * listener that turns the summed scroll distance into an alpha value and tells the adapter to show
 * or hide its load-more footer. The isLoading flag gates load requests: it is set when onLoadMore
 * fires and cleared only by setLoading(false), so callers must reset it after each page arrives.
 */
package com.lanrotro.baselibrary.widget;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.Log;
import android.view.View;

import com.lanrotro.baselibrary.R;
import com.lanrotro.baselibrary.base.BaseRecyclerAdapter;
import com.lanrotro.baselibrary.utils.DensityUtil;

/**
 * 管理RecyclerView的下拉刷新、加载更多和滑动监听
 */
public class RecyclerViewRefreshManager {

    //recyclerView的adpter
    public BaseRecyclerAdapter adapter;

    //下拉刷新控件
    private RefreshLayout refreshView;

    //是否需要加载更多（显示加载更多的view）
    public boolean loadMore = false;


    //是否需要监听滑动
    public boolean listenScroll = false;

    //recyclerView的曾经的滑动距离(向最顶部为正,注意与系统的属性不一致)
    private int totalDY;

    //正在加载的标记
    private boolean isLoading = false;

    //recyclerView的最大透明度,此项不可改变，建议写成约定
    public final int maxAlpha = 255;

    //滑动时recyclerView到透明的滑动高度
    private int minTranslucenceScale = 3;
    /**
     * Negative pixel threshold compared with totalDY. init takes it from the option, or from a
     * third of the screen height (minTranslucenceScale) when the option is 0.
     */
    private int minTranslucenceHeight = 0;
    /**
     * Last alpha computed in onScrolled and handed to the OnScrollChangeListener; it is 0 until
     * the first scroll inside the threshold range.
     */
    private int currentAlpha = 0;

    private OnScrollChangeListener scrollChangeListener;
    /**
     * Cached by initRefreshView and read by the scroll listener, so it stays null until that call.
     */
    private RecyclerView.LayoutManager layoutManager;
    private OnLoadMoreListener loadMoreListener;
    private OnRefreshListener refreshListener;
    private RecyclerView list;
    public int end = 0;

    public RecyclerViewRefreshManager() {
        end = 0;
    }

    /**
     * @param parentView  父Activity的xml布局
     * @param adapter     适配器
     * @param option      相关选项参数(如不需要下拉刷新，则可以由参数控制)
     */
    public RecyclerViewRefreshManager(View parentView, BaseRecyclerAdapter adapter, RefreshOption option) {
        init(parentView, adapter, option);
    }

    /**
     * parentView must contain a RefreshLayout with id swipeRefreshLayout and a RecyclerView with
     * id list, because both are looked up and cast here.
     */
    private void init(View parentView, BaseRecyclerAdapter adapter, RefreshOption option) {
        refreshView = (RefreshLayout) parentView.findViewById(R.id.swipeRefreshLayout);
        if (!option.isRefresh()) {
            refreshView.setEnabled(false);
        }
        list = (RecyclerView) parentView.findViewById(R.id.list);
        // Example: a 1920 px screen with the default scale 3 gives -640, and a configured 500
        // gives -500. The value is stored negative because totalDY goes negative as the list
        // scrolls toward its end.
        if (option.getMinTranslucence() == 0) {
            minTranslucenceHeight = -(DensityUtil.getScreenHeight(refreshView.getContext()) / minTranslucenceScale);
        } else {
            minTranslucenceHeight = -option.getMinTranslucence();
        }
        loadMore = option.isLoadMore();
        listenScroll = option.isListenScroll();
        this.adapter = adapter;
    }

    /**
     * 设置刷新状态
     *
     * @param isRefreshing true=正在刷新,false=刷新完成
     */
    public void setRefresh(boolean isRefreshing) {
        refreshView.setRefreshing(isRefreshing);
    }

    /**
     * Call this with false once a page has finished loading. toLoadMore sets the flag to true and
     * nothing else in this class clears it, so later bottom hits are ignored until then.
     */
    public void setLoading(boolean isLoading) {
        this.isLoading = isLoading;
    }

    /**
     * 添加下拉刷新View的监听
     */
    public void initRefreshView() {
        Log.e("initRefreshView", "initRefreshView");
        // Read once here and kept for the scroll listener, so the RecyclerView needs its layout
        // manager before this call.
        layoutManager = list.getLayoutManager();
        Log.e("layoutManager", list.getLayoutManager() == null ? "1==>list.getLayoutManager()===>null" : "1==>list.getLayoutManager()===>!null");
        Log.e("layoutManager", layoutManager == null ? "1==>layoutManager===>null" : "1==>layoutManager===>!null");
        adapter.setLoadMore(loadMore);
        // The RefreshLayout stores this wrapper and calls it from its pull callback.
        // refreshListener is read only when a refresh fires, so it can be set before or after this
        // call.
        refreshView.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (refreshListener != null) {
                    refreshListener.onRefresh();
                }
            }
        });
        checkLoadMoreAndScroll();
    }

    public void checkLoadMoreAndScroll() {
        // Pushes the current loadMore flag to the adapter on every call. Each call with loadMore
        // or listenScroll set also adds one more scroll listener.
        adapter.setLoadMore(loadMore);
        // With both options off no listener is attached, so there are no alpha callbacks and no
        // load requests.
        if (loadMore || listenScroll) {
            list.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                }

                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    // dy is positive when content moves toward the end, so totalDY is 0 at the
                    // starting position and negative further down; three scrolls of 100 give -300.
                    totalDY = totalDY - dy;
                    Log.e("onScrolled", "onScrolled==>dy=" + dy + ",totalDY==>" + totalDY);
                    // With minTranslucenceHeight at -640, alpha is reported only while totalDY
                    // stays above -960. Past that nothing is reported, and the listener keeps the
                    // last value it got.
                    if (totalDY > minTranslucenceHeight * 1.5) {
                        // Example: totalDY -320 gives -320*255/-640 = 127, and totalDY 0 gives 0.
                        // Between -960 and -640 the alpha is held at maxAlpha.
                        if (totalDY > minTranslucenceHeight) {
                            currentAlpha = (int) (((float) totalDY / minTranslucenceHeight) * maxAlpha);
                            currentAlpha = totalDY * maxAlpha / minTranslucenceHeight;
                        } else {
                            currentAlpha = maxAlpha;
                        }
                        //设置透明度改变UI
                        if (scrollChangeListener != null && listenScroll) {
                            scrollChangeListener.OnScrollChange(currentAlpha);
                        }
                    }
                    //请求下一页
                    int lastVisibleItemPosition = 0;
                    // A staggered grid takes the last visible position of its furthest span.
                    if (layoutManager instanceof GridLayoutManager) {
                        lastVisibleItemPosition = ((GridLayoutManager) layoutManager).findLastVisibleItemPosition();
                    } else if (layoutManager instanceof StaggeredGridLayoutManager) {
                        for (int last : ((StaggeredGridLayoutManager) layoutManager).findLastVisibleItemPositions(null)) {
                            lastVisibleItemPosition = Math.max(lastVisibleItemPosition, last);
                        }
                    } else {
                        lastVisibleItemPosition = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
                    }

                    // True when the adapter's last position is visible: with 20 items, a last
                    // visible position of 19 gives 20 >= 20.
                    if (lastVisibleItemPosition + 1 >= adapter.getItemCount()) {
                        Log.e("PushService151", "触发到底加载!lastVisibleItemPosition===>" + lastVisibleItemPosition + ",lastVisibleItemPosition+1===>" + (lastVisibleItemPosition + 1) + ",getItemCount===>" + adapter.getItemCount());
                        if (loadMore) {//需要加载更多
                            // Only a scroll toward the end counts here. A dy of 0 or an upward
                            // move at the bottom hides the footer instead of loading.
                            if (dy > 0) {
                                Log.e("PushService151", "触发到底加载!lastVisibleItemPosition===>滑动有效" + dy);
                                // While pull-to-refresh is active the footer is hidden and no page
                                // is requested. Without a loadMoreListener nothing is shown or
                                // requested either.
                                if (refreshView.isRefreshing()) {
                                    Log.e("PushService151", "正在执行刷新操作???");
                                    //正在刷新
                                    adapter.hideLoadMore();
                                } else if (loadMoreListener != null) {
                                    Log.e("PushService151", "执行到底加载操作");
                                    //最后一个 执行加载操作
                                    adapter.showLoadMore();
                                    toLoadMore();
                                }
                            } else {
                                Log.e("PushService151", "触发到底加载!lastVisibleItemPosition===>滑动无效");
                                adapter.hideLoadMore();
                            }
                        }
                    } else {
                        //无数据时隐藏加载更多
                        if (adapter.getItemCount() == 0) {
                            adapter.hideLoadMore();
                        }
                    }
                }
            });
        }
    }

    /**
     * Synchronized and guarded by isLoading, so repeated onScrolled events at the bottom call
     * onLoadMore once until setLoading(false) resets the flag. loadMoreListener is not
     * null-checked here because the only caller checks it first.
     */
    private synchronized void toLoadMore() {
        if (!isLoading) {
            Log.e("toLoadMore", "1");
            isLoading = true;
            loadMoreListener.onLoadMore();
            Log.e("toLoadMore", "3");
        }
    }

    /**
     * 加载更多监听
     */
    public void setLoadMoreListener(OnLoadMoreListener loadMoreListener) {
        this.loadMoreListener = loadMoreListener;
    }

    /**
     * 刷新监听
     */
    public void setRefreshListener(OnRefreshListener refreshListener) {
        // Read only when the layout's refresh fires; while it is null, refresh gestures do nothing
        // beyond the layout's own behaviour.
        this.refreshListener = refreshListener;
    }

    /**
     * 设置监听接口
     */
    public void setScrollChangeListener(OnScrollChangeListener listener) {
        scrollChangeListener = listener;
    }

    /**
     * 滑动监听
     */
    public interface OnScrollChangeListener {
        /**
         * 滑动监听
         *
         * @param currentAlpha 当前Recyclerview的背景透明度
         */
        void OnScrollChange(int currentAlpha);
    }

    /**
     * 加载更多监听
     */
    public interface OnLoadMoreListener {
        /**
         * 加载更多
         */
        void onLoadMore();
    }

    /**
     * 刷新监听
     */
    public interface OnRefreshListener {
        /**
         * 刷新监听
         */
        void onRefresh();
    }

    /**
     * 刷新控件的一些配置选项
     */
    public static class RefreshOption {

        /**
         * Defaults: refresh and loadMore are on and listenScroll is off. A minTranslucence of 0
         * makes init use a third of the screen height.
         */
        private boolean refresh = true;//是否需要下拉刷新

        private boolean loadMore = true;//是否需要加载更多（显示加载更多的view）

        private boolean listenScroll = false;//是否需要监听滑动

        private int minTranslucence = 0;//滑动时recyclerView到透明的滑动高度

        /**
         * Each setter returns this so calls can be chained, as in new
         * RefreshOption().setRefresh(false).setListenScroll(true).
         */
        public RefreshOption setRefresh(boolean refresh) {
            this.refresh = refresh;
            return this;
        }

        public RefreshOption setLoadMore(boolean loadMore) {
            this.loadMore = loadMore;
            return this;
        }

        public RefreshOption setListenScroll(boolean listenScroll) {
            this.listenScroll = listenScroll;
            return this;
        }

        /**
         * A positive pixel distance that init negates; 0 selects the screen-height default.
         */
        public RefreshOption setMinTranslucence(int minTranslucence) {
            this.minTranslucence = minTranslucence;
            return this;
        }

        public boolean isRefresh() {
            return refresh;
        }

        public boolean isLoadMore() {
            return loadMore;
        }

        public boolean isListenScroll() {
            return listenScroll;
        }

        public int getMinTranslucence() {
            return minTranslucence;
        }
    }
}
