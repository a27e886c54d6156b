/*
 * Holds one CommonNavigator that fills the frame and forwards ViewPager page events to it. Events
 * that arrive before setNavigator are dropped.
 */
package cn.velvator.lw.widget.magicIndicator;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import cn.velvator.lw.widget.magicIndicator.indicator.CommonNavigator;

/**
 * 页面标题栏的容器：放入一个 CommonNavigator，并把 ViewPager 的翻页事件（ViewPagerHelper.bind）转给它。
 */
public class MagicIndicator extends FrameLayout {

    private CommonNavigator navigator;

    public MagicIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setNavigator(CommonNavigator navigator) {
        this.navigator = navigator;
        // Clears any earlier navigator and builds the new one before adding it. Its titles and
        // indicator therefore already exist when it goes on screen.
        removeAllViews();
        navigator.build();
        addView(navigator, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void onPageScrolled(int position, float positionOffset) {
        if (navigator != null) {
            navigator.onPageScrolled(position, positionOffset);
        }
    }

    public void onPageSelected(int position) {
        if (navigator != null) {
            navigator.onPageSelected(position);
        }
    }

    public void onPageScrollStateChanged(int state) {
        if (navigator != null) {
            navigator.onPageScrollStateChanged(state);
        }
    }
}
