/*
 * Builds from the adapter a scrollable row of titles, with an optional indicator laid over the
 * same frame, and then drives both from page events. build reads the adapter and adjustMode once,
 * so it must run after setAdapter and the setters. titles keeps the views in index order for every
 * later event. onPageScrolled passes swipe progress to the titles and the indicator and scrolls
 * the row, while onPageSelected and the idle state recolour every title.
 */
package cn.velvator.lw.widget.magicIndicator.indicator;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import cn.velvator.lw.widget.magicIndicator.abs.CommonNavigatorAdapter;
import cn.velvator.lw.widget.magicIndicator.abs.IPagerTitleView;

import java.util.ArrayList;
import java.util.List;

/**
 * 一行标题加一条指示器。adjustMode 时各标题平分宽度；否则标题按内容宽度排开、可横向滚动，
 * 滚动时当前标题的中心停在宽度的 scrollPivotX 处。
 */
public class CommonNavigator extends FrameLayout {

    private final List<View> titles = new ArrayList<>();
    private CommonNavigatorAdapter adapter;
    private IPagerIndicator indicator;
    private HorizontalScrollView scrollView;
    private boolean adjustMode;
    private float scrollPivotX = 0.5f;
    /**
     * Kept across rebuilds, so build reselects the page that was selected before.
     */
    private int selected;

    public CommonNavigator(Context context) {
        super(context);
    }

    public void setAdapter(CommonNavigatorAdapter adapter) {
        this.adapter = adapter;
    }

    public void setAdjustMode(boolean adjustMode) {
        this.adjustMode = adjustMode;
    }

    public void setScrollPivotX(float scrollPivotX) {
        this.scrollPivotX = scrollPivotX;
    }

    /** 由 MagicIndicator.setNavigator 调用：按 adapter 建出标题和指示器，选中第一页 */
    public void build() {
        removeAllViews();
        titles.clear();
        LinearLayout row = new LinearLayout(getContext());
        for (int i = 0; i < adapter.getCount(); i++) {
            View title = (View) adapter.getTitleView(getContext(), i);
            titles.add(title);
            // Adjust mode gives every title width 0 and weight 1, which splits the width equally.
            // Otherwise each title takes its content width.
            row.addView(title, adjustMode ? new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1)
                    : new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        }
        FrameLayout content = new FrameLayout(getContext());
        content.addView(row, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        indicator = adapter.getIndicator(getContext());
        if (indicator != null) {
            // The indicator fills the same frame as the row, so a title's left and right are also
            // indicator coordinates.
            content.addView((View) indicator, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        }
        scrollView = new HorizontalScrollView(getContext());
        scrollView.setFillViewport(true);
        scrollView.setHorizontalScrollBarEnabled(false);
        scrollView.addView(content, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        addView(scrollView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        // Replays the current page at offset 0, so colours, the indicator and the scroll all start
        // in place.
        onPageSelected(selected);
        onPageScrolled(selected, 0);
    }

    public void onPageScrolled(int position, float positionOffset) {
        // Skips positions past the last title, which also covers an empty title list.
        if (position >= titles.size()) {
            return;
        }
        View from = titles.get(position);
        // On the last page the next title is clamped to itself, so only onLeave is called.
        View to = titles.get(Math.min(position + 1, titles.size() - 1));
        ((IPagerTitleView) from).onLeave(positionOffset);
        if (to != from) {
            ((IPagerTitleView) to).onEnter(positionOffset);
        }
        if (indicator != null) {
            indicator.onPageScrolled(titles, position, positionOffset);
        }
        if (!adjustMode) {
            // The target slides between the two titles' centres. Centres 300 and 500 at offset
            // 0.25 give 350, and with a 400-wide view and pivot 0.5 the row scrolls to 350 - 200 =
            // 150.
            float centre = (from.getLeft() + from.getRight()) / 2f * (1 - positionOffset)
                    + (to.getLeft() + to.getRight()) / 2f * positionOffset;
            scrollView.scrollTo((int) (centre - scrollView.getWidth() * scrollPivotX), 0);
        }
    }

    public void onPageSelected(int position) {
        selected = position;
        for (int i = 0; i < titles.size(); i++) {
            if (i == position) {
                ((IPagerTitleView) titles.get(i)).onSelected();
            } else {
                ((IPagerTitleView) titles.get(i)).onDeselected();
            }
        }
    }

    /** 滑动停下后按选中页重新着色（滑动途中翻转过的标题归位） */
    public void onPageScrollStateChanged(int state) {
        if (state == ViewPager.SCROLL_STATE_IDLE) {
            onPageSelected(selected);
        }
    }
}
