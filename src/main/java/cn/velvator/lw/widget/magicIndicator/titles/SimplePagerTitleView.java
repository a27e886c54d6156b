/*
 * A centred single-line TextView whose colour changes only on select and deselect; swipe progress
 * is ignored.
 */
package cn.velvator.lw.widget.magicIndicator.titles;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

import cn.velvator.lw.widget.magicIndicator.abs.IPagerTitleView;

/**
 * 文字标题：选中时用 selectedColor，否则用 normalColor
 */
public class SimplePagerTitleView extends TextView implements IPagerTitleView {

    /**
     * Both colours default to 0, which is fully transparent. Set them before the navigator is
     * built, since build applies them through onSelected and onDeselected.
     */
    private int normalColor;
    private int selectedColor;

    public SimplePagerTitleView(Context context) {
        super(context);
        // Adds 10 dp of left and right padding, converted with the screen density.
        int padding = (int) (10 * getResources().getDisplayMetrics().density);
        setPadding(padding, 0, padding, 0);
        setGravity(Gravity.CENTER);
        setSingleLine();
    }

    public void setNormalColor(int normalColor) {
        this.normalColor = normalColor;
    }

    public void setSelectedColor(int selectedColor) {
        this.selectedColor = selectedColor;
    }

    @Override
    public void onSelected() {
        setTextColor(selectedColor);
    }

    @Override
    public void onDeselected() {
        setTextColor(normalColor);
    }

    @Override
    public void onEnter(float enterPercent) {
    }

    @Override
    public void onLeave(float leavePercent) {
    }
}
