/*
 * Builds a vertical menu in code: a row of tabs, a one-pixel divider, and a content area that
 * takes the remaining height. Inside that area the caller's content view sits at the bottom, a
 * dimming mask lies above it, and a popup container on top holds one option view per tab. current
 * alone records which tab is open, and every open or close goes through closeMenu and switchMenu.
 */
package cn.velvator.lw.widget.DropMenu;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.velvator.lw.R;

import java.util.List;

/**
 * 下拉菜单：上面一排标签，点一个标签在内容上方展开它的选项View（再点一次或点遮罩收起），
 * 下面是内容View。一次只展开一个标签。
 */
public class DropDownMenu extends LinearLayout {

    /**
     * Tabs are added in setDropDownMenu, so child index i is tab i.
     */
    private final LinearLayout tabBar;
    private final FrameLayout container;
    /**
     * Holds the option views in tab order, so its child index matches the tab index.
     */
    private final FrameLayout popupContainer;
    private final View mask;
    /**
     * 展开的标签下标，-1 表示都收起
     */
    private int current = -1;

    public DropDownMenu(Context context) {
        this(context, null);
    }

    public DropDownMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        tabBar = new LinearLayout(context);
        tabBar.setBackgroundColor(getResources().getColor(R.color.white));
        // The tab bar height comes from row_height; the divider below it is 1 px.
        addView(tabBar, new LayoutParams(LayoutParams.MATCH_PARENT, getResources().getDimensionPixelSize(R.dimen.row_height)));
        View line = new View(context);
        line.setBackgroundColor(getResources().getColor(R.color.line_grey));
        addView(line, new LayoutParams(LayoutParams.MATCH_PARENT, 1));
        container = new FrameLayout(context);
        // Zero height with weight 1 lets the content area fill whatever the tab bar and divider
        // leave.
        addView(container, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
        mask = new View(context);
        mask.setBackgroundColor(getResources().getColor(R.color.dialog_bg));
        mask.setVisibility(GONE);
        mask.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                closeMenu();
            }
        });
        popupContainer = new FrameLayout(context);
        popupContainer.setBackgroundColor(getResources().getColor(R.color.white));
        // mask and popupContainer start hidden and are attached to container only by
        // setDropDownMenu.
        popupContainer.setVisibility(GONE);
    }

    /**
     * @param tabTexts    标签文字
     * @param popupViews  每个标签展开的View，与标签一一对应
     * @param contentView 内容View
     */
    public void setDropDownMenu(List<String> tabTexts, List<View> popupViews, View contentView) {
        // Meant for a single call, since it attaches mask and popupContainer and a View can have
        // only one parent. popupViews needs an entry for each tab, because tab i opens popup child
        // i.
        for (int i = 0; i < tabTexts.size(); i++) {
            // index is final so each tab's listener keeps its own position.
            final int index = i;
            TextView tab = new TextView(getContext());
            tab.setGravity(Gravity.CENTER);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.text_normal));
            tab.setTextColor(getResources().getColor(R.color.text_dark));
            tab.setText(tabTexts.get(i));
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    switchMenu(index);
                }
            });
            tabBar.addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
        }
        container.addView(contentView, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        container.addView(mask, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // Added last so it draws above the mask and the content. It wraps its height, which leaves
        // the mask visible below it.
        container.addView(popupContainer, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        for (View view : popupViews) {
            view.setVisibility(GONE);
            popupContainer.addView(view, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
    }

    /**
     * 设置当前展开的标签的文字
     */
    public void setTabText(String text) {
        if (current != -1) {
            ((TextView) tabBar.getChildAt(current)).setText(text);
        }
    }

    public boolean isShowing() {
        return current != -1;
    }

    public void closeMenu() {
        if (current == -1) {
            return;
        }
        ((TextView) tabBar.getChildAt(current)).setTextColor(getResources().getColor(R.color.text_dark));
        popupContainer.getChildAt(current).setVisibility(GONE);
        popupContainer.setVisibility(GONE);
        mask.setVisibility(GONE);
        current = -1;
    }

    private void switchMenu(int index) {
        // same must be read before closeMenu resets current. For example, with tab 1 open, tapping
        // tab 2 closes 1 and then opens 2, while tapping 1 again only closes it.
        boolean same = current == index;
        closeMenu();
        if (same) {
            return;
        }
        current = index;
        ((TextView) tabBar.getChildAt(index)).setTextColor(getResources().getColor(R.color.theme_blue));
        popupContainer.getChildAt(index).setVisibility(VISIBLE);
        popupContainer.setVisibility(VISIBLE);
        mask.setVisibility(VISIBLE);
    }
}
