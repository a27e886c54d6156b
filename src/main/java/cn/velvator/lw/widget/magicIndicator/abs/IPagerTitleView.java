/*
 * Implementors must be Views, since CommonNavigator casts each title to View.
 */
package cn.velvator.lw.widget.magicIndicator.abs;

/**
 * 标题栏中的一个标题（一个 View）。选中/取消选中时，以及翻页滑动时离开或进入（0-1）时被通知。
 */
public interface IPagerTitleView {

    void onSelected();

    void onDeselected();

    void onEnter(float enterPercent);

    void onLeave(float leavePercent);
}
