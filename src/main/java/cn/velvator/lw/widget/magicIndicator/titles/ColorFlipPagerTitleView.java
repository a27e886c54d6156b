/*
 * Switches a title's colour in one step at the halfway point of a swipe, with no blending.
 */
package cn.velvator.lw.widget.magicIndicator.titles;

import android.content.Context;

/**
 * 滑动翻页过半时颜色就翻转的标题：进入的标题变为选中色，离开的标题恢复普通色
 */
public class ColorFlipPagerTitleView extends SimplePagerTitleView {

    public ColorFlipPagerTitleView(Context context) {
        super(context);
    }

    @Override
    public void onEnter(float enterPercent) {
        // At exactly 0.5, both the entering and the leaving title flip.
        if (enterPercent >= 0.5f) {
            onSelected();
        } else {
            onDeselected();
        }
    }

    @Override
    public void onLeave(float leavePercent) {
        if (leavePercent >= 0.5f) {
            onDeselected();
        } else {
            onSelected();
        }
    }
}
