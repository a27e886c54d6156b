/*
 * A horizontally scrolling tab bar whose colours and text sizes come from XML attributes read once
 * at construction. Callers add each tab as a pair: a layout view placed in the inflated container
 * and an item view of type T kept in a parallel list, both indexed by insertion order.
 * selectedTo(position) scrolls the container so that tab is fully visible. It then restyles every
 * item as checked or unchecked, and also sets text colour and size when the items are TextViews. A
 * click on either view of a pair is reported, with that pair's index, to the matching optional
 * listener.
 */
package com.lanrotro.baselibrary.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanrotro.baselibrary.R;
import com.lanrotro.baselibrary.utils.DensityUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * @description 可左右滚动的tabBar
 */
public class BaseScrollTabBar<T extends View> extends RelativeLayout {
    /**
     * Item views in insertion order; index i here pairs with child i of tabContainer as long as
     * tabs are only added through addTab.
     */
    private List<T> tabList = new ArrayList<>();
    private HorizontalScrollView scrollView;
    private LinearLayout tabContainer;
    private Context context;
    private MyScrollTabBarItemClickListener itemClickListener;
    private MyScrollTabBarLayoutClickListener layoutClickListener;

    /**
     * Held in dp, because selectedTo passes them to setTextSize with COMPLEX_UNIT_DIP.
     */
    private float check_tx_size;
    private float uncheck_tx_size;
    private int scroll_background_color;
    private int check_bg_color;
    private int uncheck_bg_color;
    private int check_tx_color;
    private int uncheck_tx_color;

    /**
     * Background resource ids, or -1 when the attribute is not a resource reference; when set,
     * selectedTo uses them instead of the colour fields, which then stay 0.
     */
    private int tabbar_check_bg_drawable_id;
    private int tabbar_uncheck_bg_drawable_id;


    public BaseScrollTabBar(Context context) {
        this(context, null);
    }

    public BaseScrollTabBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        parseStyle(context, attrs);//先解析 再init()
        init(context, attrs);
    }

    public BaseScrollTabBar(Context context, AttributeSet attrs, int defStyle) {
        // defStyle is not passed on, so styling comes only from attrs.
        this(context, attrs);
    }

    /**
     * 解析样式
     *
     * @param context
     * @param attrs
     */
    protected void parseStyle(Context context, AttributeSet attrs) {
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.BaseScrollTabBar);

        //check_tx_size
        int check_tx_size_id = ta.getResourceId(R.styleable.BaseScrollTabBar_tabbar_check_text_size, -1);
        int uncheck_tx_size_id = ta.getResourceId(R.styleable.BaseScrollTabBar_tabbar_uncheck_text_size, -1);

        //选中的背景色 未选中的背景色
        tabbar_check_bg_drawable_id = ta.getResourceId(R.styleable.BaseScrollTabBar_tabbar_check_background_color, -1);
        tabbar_uncheck_bg_drawable_id = ta.getResourceId(R.styleable.BaseScrollTabBar_tabbar_uncheck_background_color, -1);

        // Each size is first tried as a resource reference; when getResourceId gives -1 the
        // attribute is read directly as a dimension with a 14dp default, and either way the pixel
        // result is converted back to dp just after.
        if (check_tx_size_id == -1) {
            this.check_tx_size = ta.getDimensionPixelSize(R.styleable.BaseScrollTabBar_tabbar_check_text_size, DensityUtil.Dp2Px(context, 14.0F));
        } else {
            this.check_tx_size = context.getResources().getDimensionPixelSize(check_tx_size_id);
        }
        this.check_tx_size = DensityUtil.Px2Dp(context, this.check_tx_size);
        if (uncheck_tx_size_id == -1) {
            this.uncheck_tx_size = ta.getDimension(R.styleable.BaseScrollTabBar_tabbar_uncheck_text_size, DensityUtil.Dp2Px(context, 14.0F));
        } else {
            this.uncheck_tx_size = context.getResources().getDimensionPixelSize(uncheck_tx_size_id);
        }
        this.uncheck_tx_size = DensityUtil.Px2Dp(context, this.uncheck_tx_size);

        this.scroll_background_color = ta.getColor(R.styleable.BaseScrollTabBar_scroll_background_color, Color.WHITE);
        // The colour is only read when the attribute held no resource reference, matching the
        // drawable-first check in selectedTo.
        if (tabbar_check_bg_drawable_id == -1) {
            this.check_bg_color = ta.getColor(R.styleable.BaseScrollTabBar_tabbar_check_background_color, Color.TRANSPARENT);
        }
        if (tabbar_uncheck_bg_drawable_id == -1) {
            this.uncheck_bg_color = ta.getColor(R.styleable.BaseScrollTabBar_tabbar_uncheck_background_color, Color.TRANSPARENT);
        }
        this.check_tx_color = ta.getColor(R.styleable.BaseScrollTabBar_tabbar_check_text_color, Color.BLACK);
        this.uncheck_tx_color = ta.getColor(R.styleable.BaseScrollTabBar_tabbar_uncheck_text_color, Color.BLACK);

        ta.recycle();
    }

    private void init(Context context, AttributeSet attrs) {
        this.context = context;
        // Inflating with this as root makes the layout's views children of this bar, so
        // widget_tab_bar must contain scroll_view and tab_container.
        LayoutInflater.from(context).inflate(R.layout.widget_tab_bar, this);
        scrollView = (HorizontalScrollView) findViewById(R.id.scroll_view);
        // scroll_background_color is only filled once parseStyle has run, which is why the
        // constructor calls it before init.
        scrollView.setBackgroundColor(scroll_background_color);
        tabContainer = (LinearLayout) findViewById(R.id.tab_container);
    }


    public void addTab(View tabView, T view) {
        tabContainer.addView(tabView);
        tabList.add(view);

        // The index is fixed when the tab is added, and the listener fields are read only when a
        // click happens, so the setters may be called before or after addTab.
        final int position = tabList.size() - 1;
        tabView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (layoutClickListener != null) {
                    layoutClickListener.onLayoutClick(position);
                }
            }
        });
        // The two listeners are independent: a click is reported through whichever of the two
        // views received it.
        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(position);
                }
            }
        });
    }

    /**
     * A position outside 0..size-1 leaves every item in the unchecked style, and scrollTo ignores
     * it.
     */
    public void selectedTo(int position) {
        scrollTo(position);
        for (int i = 0; i < tabList.size(); i++) {
            if (position == i) {
                if (tabbar_check_bg_drawable_id != -1) {
                    Log.e("PushService901", "选中按钮 设置Drawable");
                    tabList.get(i).setBackgroundResource(tabbar_check_bg_drawable_id);
                } else {
                    Log.e("PushService901", "选中按钮 设置Color");
                    tabList.get(i).setBackgroundColor(check_bg_color);
                }
            } else {
                if (tabbar_uncheck_bg_drawable_id != -1) {
                    Log.e("PushService901", "未选中按钮 设置Drawable");
                    tabList.get(i).setBackgroundResource(tabbar_uncheck_bg_drawable_id);
                } else {
                    Log.e("PushService901", "未选中按钮 设置Color");
                    tabList.get(i).setBackgroundColor(uncheck_bg_color);
                }
            }
        }
        // Only the first item's type is tested; when it is a TextView every item is cast to
        // TextView.
        if (tabList.size() > 0 && tabList.get(0) instanceof TextView) {
            for (int i = 0; i < tabList.size(); i++) {
                if (position == i) {
                    //选中
                    Log.e("PushService900", "check_tx_size(dp)==>" + check_tx_size);
                    ((TextView) tabList.get(i)).setTextColor(check_tx_color);
                    ((TextView) tabList.get(i)).setTextSize(TypedValue.COMPLEX_UNIT_DIP, check_tx_size);
                } else {
                    //未选中
                    Log.e("PushService900", "uncheck_tx_size(dp)==>" + uncheck_tx_size);
                    ((TextView) tabList.get(i)).setTextColor(uncheck_tx_color);
                    ((TextView) tabList.get(i)).setTextSize(TypedValue.COMPLEX_UNIT_DIP, uncheck_tx_size);
                }
            }
        }
    }

    private void scrollTo(final int position) {
        int count = tabContainer.getChildCount();
        // Negative positions and those at or beyond the child count are ignored.
        if (position >= 0 && position < count) {
            // Posting runs the check later on the UI thread instead of inside the caller, and the
            // positions and widths are read at that time.
            scrollView.post(new Runnable() {
                @Override
                public void run() {
                    int mScrollX = scrollView.getScrollX();
                    int tabX = (int) ViewCompat.getX(tabContainer.getChildAt(position));

                    // A tab cut off on the left is scrolled so its left edge meets the view's left
                    // edge.
                    if (tabX < mScrollX) {
                        scrollView.scrollTo(tabX, 0);
                        return;
                    }

                    int tabWidth = tabContainer.getChildAt(position).getWidth();
                    int hsvWidth = scrollView.getWidth();
                    int tabRight = tabX + tabWidth;
                    int scrollRight = mScrollX + hsvWidth;
                    // A tab cut off on the right is aligned to the right edge: with scrollX 100,
                    // view width 300, tab x 350 and width 80, tabRight 430 exceeds 400, so the
                    // view scrolls to 130; a fully visible tab causes no scroll.
                    if (tabRight > scrollRight) {
                        scrollView.scrollTo(tabRight - hsvWidth, 0);
                        return;
                    }
                }
            });
        }
    }

    public void setTabBarItemClickListener(MyScrollTabBarItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setTabBarLayoutClickListener(MyScrollTabBarLayoutClickListener layoutClickListener) {
        this.layoutClickListener = layoutClickListener;
    }

    /**
     * index is the insertion index recorded by addTab.
     */
    public interface MyScrollTabBarItemClickListener {
        void onItemClick(int index);
    }

    public interface MyScrollTabBarLayoutClickListener {
        void onLayoutClick(int index);
    }
}
