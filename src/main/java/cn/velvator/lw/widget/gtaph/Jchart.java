/*
 * Holds one immutable chart item. JcoolGraph reads the fields directly and scales lower and upper
 * by the largest upper in the list.
 */
package cn.velvator.lw.widget.gtaph;

/**
 * 图表中的一项（折线上的一个点或一根柱子）：数值从 lower 到 upper，下方显示 showMsg，
 * color 为点的颜色、未设置渐变时柱子的颜色。
 */
public class Jchart {

    final float lower;
    final float upper;
    final String showMsg;
    final int color;

    public Jchart(float lower, float upper, String showMsg, int color) {
        this.lower = lower;
        this.upper = upper;
        this.showMsg = showMsg;
        this.color = color;
    }
}
