/*
 * Generic RecyclerView adapter that lays out one flat list: header views first, then items from
 * mDatas, then an optional footer, then an optional load-more row. getItemCount adds these extra
 * rows to the data size, and getItemViewType turns an adapter position into a type code.
 * onCreateViewHolder builds holders for the fixed rows and hands data rows to the subclass's
 * onCreate. onBindViewHolder subtracts the header count from the adapter position to get the data
 * index before calling onBind. When the adapter is attached to a grid, headers and the load-more
 * row span the whole width.
 */
package com.lanrotro.baselibrary.base;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.Log;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lanrotro.baselibrary.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 万能RecyclerAdapter
 */
public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * 各种类型分别使用label加以标示，以免刷新数据时出现混淆
     */
    public static final int TYPE_HEADER = 1100;
    /**
     * Header rows get TYPE_HEADER plus their header key (1100, 1101, …). These codes stay apart
     * from TYPE_NORMAL only while there are fewer than 100 headers, and getItemType overrides must
     * avoid all of these values.
     */
    public static final int TYPE_NORMAL = 1200;
    public static final int TYPE_FOOTER = 1400;
    public static final int TYPE_LOADMORE = 1300;

    /**
     * 点击事件监听
     */
    protected OnItemClickListener mClickListener;
    protected OnItemLongClickListener mLongClickListener;

    /**
     * 是否展示加载更多
     */
    protected boolean loadMore = false;

    /**
     * 数据集合
     */
    protected List<T> mDatas;
    /**
     * 头布局
     */
    protected SparseArray<View> mHeaderViews;
    /**
     * 尾布局
     */
    protected View mFooterView;

    /**
     * item的点击监听器
     * @param listener
     */
    public void setOnItemClickListener(OnItemClickListener listener){
        mClickListener = listener;
    }

    /**
     * item的长按事件监听器
     * @param listener
     */
    public void setOnItemLongClickListener(OnItemLongClickListener listener){
        mLongClickListener = listener;
    }

    public BaseRecyclerAdapter() {
        mDatas = new ArrayList<T>();
        mHeaderViews = new SparseArray<>();
    }

    /**
     * 添加头布局
     *
     * @param headerView
     */
    public void addHeaderView(View headerView) {
        // The key is the current size, so with two headers a third gets key 2 and the insert is
        // notified at position 2.
        mHeaderViews.put(mHeaderViews.size(), headerView);
        notifyItemInserted(mHeaderViews.size() - 1);
    }

    /**
     * 添加尾布局
     *
     * @param footerView
     */
    public void addFooterView(View footerView) {
        mFooterView = footerView;
        // The footer sits after the headers and the data.
        notifyItemInserted(mHeaderViews.size() + mDatas.size());
    }

    /**
     * 设置是否加载更多
     *
     * @param loadMore true 加载更多, false 停止加载更多
     */
    public void setLoadMore(boolean loadMore) {
        Log.e("onLoadMore", "setLoadMore==>true");
        // Turning this on or off changes getItemCount by one, so the whole list is refreshed.
        this.loadMore = loadMore;
        notifyDataSetChanged();
    }

    /**
     * 获取头布局
     *
     * @param key 唯一标示
     */
    public View getHeaderView(int key) {
        return mHeaderViews.get(key);
    }

    /**
     * 添加元素
     *
     * @param location
     * @param data
     */
    public void add(int location, T data) {
        // location is an index into mDatas, not an adapter position, because headers are not
        // counted.
        mDatas.add(location, data);
        notifyDataSetChanged();
    }

    /**
     * 增加集合元素集合
     *
     * @param datas
     */
    public void addDatas(List<T> datas) {
        mDatas.addAll(datas);
        Log.e("onLoadMore", "mDatas.addAll(datas)==>" + mDatas.size());
        notifyDataSetChanged();
    }

    /**
     * 设置元素
     *
     * @param datas
     */
    public void setDatas(List<T> datas) {
        mDatas.clear();
        // Clearing and then adding through addDatas sends a single full refresh.
        addDatas(datas);
    }

    /**
     * 清空数据集合
     */
    public void clearDatas(){
        // No notify is sent here, so the shown rows change only at the next notify call.
        mDatas.clear();
    }

    /**
     * 删除
     *
     * @param location
     */
    public void remove(int location) {
        mDatas.remove(location);
        notifyDataSetChanged();
    }

    /**
     * 获取元素
     *
     * @param position
     */
    public T getItemData(int position) {
        // Returns null for an empty list; on a non-empty list an index outside the data throws
        // IndexOutOfBoundsException.
        return mDatas == null || mDatas.size() == 0 ? null : mDatas.get(position);
    }

    /**
     * Recomputed from scratch on every getItemCount call.
     */
    private int extraItemCount = 0;

    /**
     * 获取条目总数
     */
    @Override
    public int getItemCount() {
        extraItemCount = 0;
        extraItemCount += mHeaderViews.size();
        if (mFooterView != null) extraItemCount++;
        if (loadMore) extraItemCount++;
        // Example: 2 headers, a footer, loadMore on and 10 items give 10 + 4 = 14.
        return mDatas.size() + extraItemCount;
    }

    /**
     * 获取数据条目数（不含头尾布局）
     */
    public int getRealItemCount() {
        return mDatas.size();
    }

    /**
     * 获取条目类型
     *
     * @param position
     */
    @Override
    public int getItemViewType(int position) {
        Log.e("PushService151", "getItemViewType==>position==>" + position + ",loadMore==>" + loadMore);
        // With the 14 rows above, position 13 is load-more, 12 is the footer, 0 and 1 are headers
        // found by key, and the rest use getItemType. Without loadMore the footer is the last
        // position.
        if (loadMore && position + 1 == getItemCount()) {
            return TYPE_LOADMORE;
        }
        if ((mFooterView != null && loadMore && position + 2 == getItemCount()) || (mFooterView != null && position + 1 == getItemCount())) {
            return TYPE_FOOTER;
        }
        // The header lookup by position works because header keys equal their positions.
        return mHeaderViews.get(position) != null ? TYPE_HEADER + position : getItemType(position);
    }

    /**
     * 子类重写用来表示新的item类型
     *
     * @param position
     */
    public int getItemType(int position) {
        return TYPE_NORMAL;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        // Subtracting TYPE_HEADER from the code gives back the header key, so code 1101 gives the
        // header at key 1.
        if (viewType >= TYPE_HEADER && viewType < (TYPE_HEADER + mHeaderViews.size())) {
            holder = new HeadHoler(mHeaderViews.get(viewType - TYPE_HEADER));
        } else if (viewType == TYPE_FOOTER) {
            holder = new FootHoler(mFooterView);
        } else if (viewType == TYPE_LOADMORE) {
            // The view is kept so hideLoadMore and showLoadMore can reach it; only the most
            // recently inflated one is kept.
            loadMoreView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_loadmore, parent, false);
            holder = new LoadMoreHoler(loadMoreView);
        } else {
            holder = onCreate(parent, viewType);
        }
        return holder;
    }

    /**
     * 创建ViewHolder
     *
     * @param parent
     * @param viewType
     * @return
     */
    public abstract RecyclerView.ViewHolder onCreate(ViewGroup parent, int viewType);

    /**
     * 创建HeadViewHolder
     *
     * @param parent
     * @param viewType
     * @return
     */
    public abstract RecyclerView.ViewHolder onCreateHead(ViewGroup parent, int viewType);

    /**
     * 绑定ViewHolder
     *
     * @param holder
     * @param type   类型
     * @param data   数据
     */
    public abstract void onBind(RecyclerView.ViewHolder holder, final int pos, int type, final T data);

    private View loadMoreView;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        int itemViewType = getItemViewType(position);
        // Headers, footer and load-more rows take views supplied from outside and have nothing to
        // bind.
        if ((itemViewType >= TYPE_HEADER && itemViewType < (TYPE_HEADER + mHeaderViews.size())) || itemViewType == TYPE_FOOTER || itemViewType == TYPE_LOADMORE) {
            return;
        }
        // Example: with 2 headers, layout position 5 reads data index 3.
        final int pos = getRealPosition(viewHolder);
        final T data = mDatas.get(pos);
        onBind(viewHolder, pos, itemViewType, data);
        if (mClickListener != null) {
            // The anonymous listener captures pos and data for this binding, so each click reports
            // the item that was bound.
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.e("onBindViewHolder", "onClick");
                    mClickListener.onItemClick(pos, data);
                }
            });
        }
        if (mLongClickListener != null) {
            viewHolder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    Log.e("onBindViewHolder", "onLongClick");
                    mLongClickListener.onItemLongClick(v.getContext(), pos, data);
                    // Returning true consumes the long press, so no click follows it.
                    return true;
                }
            });
        }
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        if (manager instanceof GridLayoutManager) {
            final GridLayoutManager gridManager = ((GridLayoutManager) manager);
            gridManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    int itemViewType = getItemViewType(position);
                    if (itemViewType >= TYPE_HEADER && itemViewType < (TYPE_HEADER + mHeaderViews.size())) {
                        return gridManager.getSpanCount();
                    }
                    if (itemViewType == TYPE_LOADMORE) {
                        return gridManager.getSpanCount();
                    }
                    // Footer and data rows both fall through to getNormalSpan, which defaults to
                    // one column.
                    return getNormalSpan(position);
                }
            });
        }
    }

    protected int getNormalSpan(int position) {
        return 1;
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
        if (lp != null
                && lp instanceof StaggeredGridLayoutManager.LayoutParams) {
            StaggeredGridLayoutManager.LayoutParams p = (StaggeredGridLayoutManager.LayoutParams) lp;
            // Only the item at layout position 0 spans every column of a staggered grid; all other
            // items are set back to a single span.
            p.setFullSpan(holder.getLayoutPosition() == 0);
        }
    }

    public int getRealPosition(RecyclerView.ViewHolder holder) {
        int position = holder.getLayoutPosition();
        return position - mHeaderViews.size();
    }

    public int getRealPosition(int position) {
        // Turns an adapter position into a data index; header positions give negative results.
        return position - mHeaderViews.size();
    }

    public interface OnItemClickListener<T> {
        void onItemClick(int position, T data);
    }

    public interface OnItemLongClickListener<T> {
        void onItemLongClick(Context context, int position, T data);
    }

    protected class HeadHoler extends RecyclerView.ViewHolder {

        public HeadHoler(View itemView) {
            super(itemView);
        }
    }

    protected class FootHoler extends RecyclerView.ViewHolder {

        public FootHoler(View itemView) {
            super(itemView);
        }
    }

    protected class LoadMoreHoler extends RecyclerView.ViewHolder {

        public LoadMoreHoler(View itemView) {
            super(itemView);
        }
    }

    protected <T extends View> T findId(View view, int id) {
        // The cast is unchecked, so a wrong target type throws ClassCastException at the caller's
        // assignment.
        return (T) view.findViewById(id);
    }

    /**
     * 获取缩略图URL（阿里云图片）
     *
     * @param w
     * @param h
     */
    protected String breviaryParam(int w, int h) {
        // Example: w 100 and h 50 give "?x-oss-process=image/resize,m_lfit,h_50,w_100", to be
        // appended to an image URL.
        return "?x-oss-process=image/resize,m_lfit,h_" + h + ",w_" + w;
    }

    public void hideLoadMore() {
        // Does nothing until a load-more row has been inflated, and then acts only on the latest
        // one.
        if (loadMoreView != null) {
            loadMoreView.setVisibility(View.GONE);
        }
    }

    public void showLoadMore() {
        if (loadMoreView != null) {
            loadMoreView.setVisibility(View.VISIBLE);
        }
    }

}
