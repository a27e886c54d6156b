/*
 * Receives the live title list, so the title positions it reads while drawing are the laid-out
 * ones.
 */
package cn.velvator.lw.widget.magicIndicator.indicator;

import android.view.View;

import java.util.List;

/**
 * 标题下的指示器（一个 View，与标题同一坐标系）：从 position 页滑向下一页 positionOffset（0-1）时被通知。
 */
public interface IPagerIndicator {

    void onPageScrolled(List<View> titles, int position, float positionOffset);
}
