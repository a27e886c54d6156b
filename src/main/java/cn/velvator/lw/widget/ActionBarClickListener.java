/*
 * Declares one callback, onLeftClick, taking no arguments and returning nothing, for implementers
 * to supply.
 */
package cn.velvator.lw.widget;

public interface ActionBarClickListener {
    public void onLeftClick();
}
