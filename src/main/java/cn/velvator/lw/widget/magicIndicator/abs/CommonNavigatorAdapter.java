/*
 * CommonNavigator calls getCount, then getTitleView for each index in order, then getIndicator
 * once. It casts the titles and indicator to View, and a null indicator means none is drawn.
 */
package cn.velvator.lw.widget.magicIndicator.abs;

import android.content.Context;

import cn.velvator.lw.widget.magicIndicator.indicator.IPagerIndicator;

/**
 * 给 CommonNavigator 提供标题个数、每个标题和指示器
 */
public abstract class CommonNavigatorAdapter {

    public abstract int getCount();

    public abstract IPagerTitleView getTitleView(Context context, int index);

    public abstract IPagerIndicator getIndicator(Context context);
}
