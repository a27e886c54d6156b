package com.lanrotro.baselibrary.widget.pickerview.view;

import android.widget.LinearLayout;

import com.lanrotro.baselibrary.R;
import com.lanrotro.baselibrary.widget.pickerview.lib.WheelView;

/**
 * The five wheels of the pickerview_options layout, left to right (the names the pickers use:
 * left, middle, right, right hour, right minute), and what every kind of options does with them:
 * sizes, labels, text size, cycling and reading the selection.
 */
public abstract class BaseOptions {

    protected WheelView wv_option1;
    protected WheelView wv_option2;
    protected WheelView wv_option3;
    protected WheelView wv_option4;
    protected WheelView wv_option5;
    private final LinearLayout view;

    public BaseOptions(LinearLayout view) {
        this.view = view;
        wv_option1 = (WheelView) view.findViewById(R.id.options1);
        wv_option2 = (WheelView) view.findViewById(R.id.options2);
        wv_option3 = (WheelView) view.findViewById(R.id.options3);
        wv_option4 = (WheelView) view.findViewById(R.id.options4);
        wv_option5 = (WheelView) view.findViewById(R.id.options5);
    }

    public abstract void setCurrentItems(int option1, int option2, int option3);

    public abstract void setCurrentItems(int option1, int option2, int option3, int option4, int option5);

    /** Moves the wheels to these positions, bringing in the lists that hang on them. */
    protected abstract void itemSelected(int opt1Select, int opt2Select, int opt3Select);

    protected abstract void itemSelected(int opt1Select, int opt2Select, int opt3Select, int opt4Select, int opt5Select);

    public void setWheelViewWeight(int leftWeight, int middleWeight, int rightWeight) {
        setWeight(wv_option1, leftWeight);
        setWeight(wv_option2, middleWeight);
        setWeight(wv_option3, rightWeight);
    }

    public void setWheelViewWeight(int leftWeight, int middleWeight, int rightHourWeight, int rightMinueWeight, int rightWeight) {
        setWheelViewWeight(leftWeight, middleWeight, rightWeight);
        setWeight(wv_option4, rightHourWeight);
        setWeight(wv_option5, rightMinueWeight);
    }

    /** Weights, and padding pixels at both ends of the row. */
    public void setWheelViewWeightWithPadding(int leftWeight, int middleWeight, int rightWeight, int padding) {
        setWheelViewWeight(leftWeight, middleWeight, rightWeight);
        view.setPadding(padding, view.getPaddingTop(), padding, view.getPaddingBottom());
    }

    /** Widths in pixels; a wheel given 0 shares the room left by its weight. */
    public void setWheelViewWidth(int leftWidth, int middleWidth, int rightWidth) {
        setWidth(wv_option1, leftWidth);
        setWidth(wv_option2, middleWidth);
        setWidth(wv_option3, rightWidth);
    }

    /** Pixels before each of the first three wheels, and after the third. */
    public void setWheelViewHorizontalMargin(int leftWheelViewMargin, int middleWheelViewMargin, int rightHourWheelViewMargin, int rightSpaceViewSpace) {
        margins(wv_option1, leftWheelViewMargin, 0);
        margins(wv_option2, middleWheelViewMargin, 0);
        margins(wv_option3, rightHourWheelViewMargin, rightSpaceViewSpace);
    }

    public WheelView getLeftWheelView() {
        return wv_option1;
    }

    public WheelView getMiddleWheelView() {
        return wv_option2;
    }

    public WheelView getRightWheelView() {
        return wv_option3;
    }

    public WheelView getRightHourWheelView() {
        return wv_option4;
    }

    public WheelView getRightMinueWheelView() {
        return wv_option5;
    }

    /** A null label leaves that wheel's label as it was. */
    public void setLabels(String label1, String label2, String label3, String label4, String label5) {
        String[] labels = {label1, label2, label3, label4, label5};
        WheelView[] wheels = {wv_option1, wv_option2, wv_option3, wv_option4, wv_option5};
        for (int i = 0; i < labels.length; i++) {
            if (labels[i] != null) {
                wheels[i].setLabel(labels[i]);
            }
        }
    }

    /** @param textSize in sp, for all five wheels */
    public void setTextSize(int textSize) {
        for (WheelView wheel : new WheelView[]{wv_option1, wv_option2, wv_option3, wv_option4, wv_option5}) {
            wheel.setTextSize(textSize);
        }
    }

    public void setCyclic(boolean cyclic) {
        setCyclic(cyclic, cyclic, cyclic);
    }

    public void setCyclic(boolean cyclic1, boolean cyclic2, boolean cyclic3) {
        wv_option1.setCyclic(cyclic1);
        wv_option2.setCyclic(cyclic2);
        wv_option3.setCyclic(cyclic3);
    }

    public void setOption2Cyclic(boolean cyclic) {
        wv_option2.setCyclic(cyclic);
    }

    public void setOption3Cyclic(boolean cyclic) {
        wv_option3.setCyclic(cyclic);
    }

    /** Positions of the first three wheels, as onOptionsSelect gets them. */
    public int[] getCurrentItems() {
        return new int[]{wv_option1.getCurrentItem(), wv_option2.getCurrentItem(), wv_option3.getCurrentItem()};
    }

    /** Positions of all five wheels, as onOptionsSelectTwo gets them. */
    public int[] getCurrentItemsTwo() {
        return new int[]{wv_option1.getCurrentItem(), wv_option2.getCurrentItem(), wv_option3.getCurrentItem(),
                wv_option4.getCurrentItem(), wv_option5.getCurrentItem()};
    }

    private static void setWeight(WheelView wheel, int weight) {
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) wheel.getLayoutParams();
        params.weight = weight;
        wheel.setLayoutParams(params);
    }

    private static void setWidth(WheelView wheel, int width) {
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) wheel.getLayoutParams();
        params.width = width;
        // a fixed width takes no share of the remaining room
        if (width > 0) {
            params.weight = 0;
        }
        wheel.setLayoutParams(params);
    }

    private static void margins(WheelView wheel, int left, int right) {
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) wheel.getLayoutParams();
        params.leftMargin = left;
        params.rightMargin = right;
        wheel.setLayoutParams(params);
    }
}
