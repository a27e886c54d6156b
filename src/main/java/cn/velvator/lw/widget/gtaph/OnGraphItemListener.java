package cn.velvator.lw.widget.gtaph;

/**
 * 图表项的点击回调；position 为 feedData 列表中的下标，没点中任何一项时为 -1。
 */
public interface OnGraphItemListener {

    void onItemClick(int position);

    void onItemLongClick(int position);
}
