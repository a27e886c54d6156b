/*
 * Links a ViewPager to a MagicIndicator by adding a page-change listener that forwards each of its
 * three events.
 */
package cn.velvator.lw.widget.magicIndicator;

import android.support.v4.view.ViewPager;

/**
 * 让标题栏跟随 ViewPager 的滑动和选中页
 */
public class ViewPagerHelper {

    private ViewPagerHelper() {
    }

    public static void bind(final MagicIndicator magicIndicator, ViewPager viewPager) {
        // The listener is added and never removed, so binding the same pager twice delivers every
        // event twice.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Only the fractional offset is passed on; the pixel offset is dropped.
                magicIndicator.onPageScrolled(position, positionOffset);
            }

            @Override
            public void onPageSelected(int position) {
                magicIndicator.onPageSelected(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                magicIndicator.onPageScrollStateChanged(state);
            }
        });
    }
}
