/*
 * A dialog pinned to the bottom of the screen that shows one to five scrolling wheels and reports
 * which item is chosen on each. The constructor inflates the layout, wires the submit and cancel
 * buttons, and picks either a cascading or an independent wheel model over the same LinearLayout.
 * Almost every public setter then forwards to that model. Callers must load data with the
 * setPicker overload that matches the chosen model, because overloads for the other model do
 * nothing. On submit, onClick reads the wheel positions and calls one of two listeners, depending
 * on whether the five-level cascading setPicker was used.
 */
package com.lanrotro.baselibrary.widget.pickerview.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanrotro.baselibrary.R;
import com.lanrotro.baselibrary.widget.pickerview.lib.WheelView;

import java.util.List;

/**
 * 条件选择器
 * 支持一级.二级，三级联动
 */
public class OptionsPickerView<T> extends Dialog implements View.OnClickListener {
    /**
     * The wheel model is fixed once in the constructor. Every setter and getter below delegates to
     * it, so its concrete type decides which setPicker overloads have any effect.
     */
    private BaseOptions options;
    private View contentView;

    /**
     * Receives three indices. It is used on submit whenever count is not 5.
     */
    private OnOptionsSelectListener optionsSelectListener;
    /**
     * Receives five indices. It is used on submit only when count is 5.
     */
    private OnOptionsSelectListenerTwo optionsSelectListener2;

    private View btnSubmit, btnCancel;
    private TextView tvTitle;

    /**
     * These string tags are placed on the two buttons so that onClick can tell them apart by
     * comparing tags.
     */
    private static final String TAG_SUBMIT = "submit";
    private static final String TAG_CANCEL = "cancel";

    private TextView tvIntervalLable1;
    private TextView tvIntervalLable2;

    /**
     * Only the five-list cascading setPicker sets this to 5. Otherwise it stays 0, so onClick
     * calls the three-index listener.
     */
    private int count; // 决定用哪个监听器接口回调

    /**
     * isCascadeMode true builds a CascadeWheelOptions, whose lists depend on the selection above
     * them. False builds a WheelOptions with independent flat lists.
     */
    public OptionsPickerView(Context context, boolean isCascadeMode) {
        super(context, R.style.wheelview_dialog);
        contentView = View.inflate(context, R.layout.pickerview_options, null);
        // -----确定和取消按钮
        btnSubmit = contentView.findViewById(R.id.btnSubmit);
        btnSubmit.setTag(TAG_SUBMIT);
        btnCancel = contentView.findViewById(R.id.btnCancel);
        btnCancel.setTag(TAG_CANCEL);
        btnSubmit.setOnClickListener(this);
        btnCancel.setOnClickListener(this);
        // ----标题
        tvTitle = (TextView) contentView.findViewById(R.id.tvTitle);

        tvIntervalLable1 = (TextView) contentView.findViewById(R.id.picker_lable1);
        tvIntervalLable2 = (TextView) contentView.findViewById(R.id.picker_lable2);

        // ----转轮
        final LinearLayout wheelOptions = (LinearLayout) contentView.findViewById(R.id.optionspicker);
        // Both models wrap the same optionspicker layout, so later calls style and fill the wheels
        // inside this dialog.
        options = isCascadeMode ? new CascadeWheelOptions<T>(wheelOptions) : new WheelOptions<T>(wheelOptions);
    }

    /**
     * The content view is attached to the window after super.show(). The layout params are applied
     * each time show runs.
     */
    @Override
    public void show() {
        super.show();

        Window window = getWindow();
        window.setContentView(contentView);

        WindowManager.LayoutParams llp = window.getAttributes();
        // The window spans the full width, is only as tall as the wheels need, and sits at the
        // bottom. Its transparent background lets only the inflated layout show.
        llp.width = FrameLayout.LayoutParams.MATCH_PARENT;
        llp.height = FrameLayout.LayoutParams.WRAP_CONTENT;
        llp.gravity = Gravity.BOTTOM;
        window.setWindowAnimations(R.style.local_dialog_anim);//加了动画
        window.setBackgroundDrawableResource(R.color.transparent);
        window.setAttributes(llp);
    }


    /**
     * 设置WheelOption 分隔符的标签
     *
     * @param label1
     * @param label2
     */
    public void setWheelViewIntervalLable(String label1, String label2) {
        // These texts go into the two label views between the wheels, picker_lable1 and
        // picker_lable2. They are not unit labels on the wheels themselves.
        tvIntervalLable1.setText(label1);
        tvIntervalLable2.setText(label2);
    }

    /**
     * Loads only the first cascading level: levels two and three are null and linkage is false.
     */
    public void setPickerCascade(List<T> options1Items) {
        setPicker(options1Items, null, null, false);
    }

    public void setPicker(List<T> options1Items, List<List<T>> options2Items, boolean linkage) {
        setPicker(options1Items, options2Items, null, linkage);
    }

    /**
     * Only the cascading model accepts nested lists. With the independent model this call is
     * ignored and the wheels keep whatever adapters they had.
     */
    public void setPicker(List<T> options1Items, List<List<T>> options2Items, List<List<List<T>>> options3Items, boolean linkage) {
        if (options instanceof CascadeWheelOptions)
            ((CascadeWheelOptions) options).setPicker(options1Items, options2Items, options3Items, linkage);
    }

    public void setPicker(List<T> options1Items, List<List<T>> options2Items, List<List<List<T>>> options3Items, List<T> options4Items, List<T> options5Items, boolean linkage) {
        if (options instanceof CascadeWheelOptions) {
            // Setting count here switches onClick to the five-index listener. The switch happens
            // only when the model is cascading, because otherwise this block is skipped.
            count = 5;
            ((CascadeWheelOptions) options).setPicker(options1Items, options2Items, options3Items, options4Items, options5Items, linkage);
        }
    }

    public void setPicker(List<T> options1Items) {
        setPicker(options1Items, null, null);
    }

    public void setPicker(List<T> options1Items, List<T> options2Items) {
        setPicker(options1Items, options2Items, null);
    }

    /**
     * Only the independent model takes three flat lists. With the cascading model nothing happens.
     */
    public void setPicker(List<T> options1Items, List<T> options2Items, List<T> options3Items) {
        if (options instanceof WheelOptions)
            ((WheelOptions) options).setPicker(options1Items, options2Items, options3Items);
    }

    public void setWheelViewWeight(int leftWeight, int middleWeight, int rightWeight) {
        options.setWheelViewWeight(leftWeight, middleWeight, rightWeight);
    }

    /**
     * The five weights follow the wheel order left, middle, right hour, right minute, right,
     * matching the five getters below.
     */
    public void setWheelViewWeight(int leftWeigth, int middleWeight, int rightHourWeight, int rightMinueWeight, int rightWeight) {
        options.setWheelViewWeight(leftWeigth, middleWeight, rightHourWeight, rightMinueWeight, rightWeight);
    }


    public void setWheelViewWeightWithPadding(int leftWeight, int middleWeight, int rightWeight, int padding) {
        options.setWheelViewWeightWithPadding(leftWeight, middleWeight, rightWeight, padding);
    }

    public void setWheelViewWidth(int leftWidth, int middleWidth, int rightWidth) {
        options.setWheelViewWidth(leftWidth, middleWidth, rightWidth);
    }

    public void setWheelViewHorizontalMargin(int leftWheelViewMargin, int middleWheelViewMargin, int rightHourWheelViewMargin, int rightSpaceViewSpace) {
        options.setWheelViewHorizontalMargin(leftWheelViewMargin, middleWheelViewMargin, rightHourWheelViewMargin, rightSpaceViewSpace);
    }

    /**
     * These getters hand out the model's wheel views so callers can style them directly.
     */
    public WheelView getLeftWheelView() {
        return options.getLeftWheelView();
    }

    public WheelView getMiddleWheelView() {
        return options.getMiddleWheelView();
    }

    public WheelView getRightWheelView() {
        return options.getRightWheelView();
    }

    public WheelView getRightHourWheelView() {
        return options.getRightHourWheelView();
    }

    public WheelView getRightMinueWheelView() {
        return options.getRightMinueWheelView();
    }

    /**
     * The lower levels are reset to 0. For example, setSelectOptions(2) selects item 2 on the
     * first wheel and the first item on the others.
     */
    public void setSelectOptions(int option1) {
        options.setCurrentItems(option1, 0, 0);
    }

    /**
     * 设置默认选中的三级项目
     */
    public void setSelectOptions(int option1, int option2) {
        options.setCurrentItems(option1, option2, 0);
    }

    /**
     * 设置默认选中的三级项目
     */
    public void setSelectOptions(int option1, int option2, int option3) {
        options.setCurrentItems(option1, option2, option3);
    }

    /**
     * 设置默认选中的五级级项目
     */
    public void setSelectOptions(int option1, int option2, int option3, int option4, int option5) {
        // Passes all five positions to the model, for pickers loaded through the five-list
        // setPicker.
        options.setCurrentItems(option1, option2, option3, option4, option5);
    }

    /**
     * 设置选项的单位标签
     *
     * @param label1
     */
    public void setLabels(String label1) {
        // Unused levels are padded with null in the five-argument model call.
        options.setLabels(label1, null, null, null, null);
    }

    /**
     * 设置选项的单位标签
     *
     * @param label1
     * @param label2
     */
    public void setLabels(String label1, String label2) {
        options.setLabels(label1, label2, null, null, null);
    }

    /**
     * 设置选项的单位标签
     *
     * @param label1
     * @param label2
     * @param label3
     */
    public void setLabels(String label1, String label2, String label3) {
        options.setLabels(label1, label2, label3, null, null);
    }

    public void setLabels(String label1, String label2, String label3, String label4, String label5) {
        options.setLabels(label1, label2, label3, label4, label5);
    }

    /**
     * 设置字体大小
     */
    public void setTextSize(int textSize) {
        options.setTextSize(textSize);
    }

    /**
     * 设置是否循环滚动
     *
     * @param cyclic
     */
    public void setCyclic(boolean cyclic) {
        // The same flag goes to every wheel the model applies it to. The three-argument overload
        // sets each wheel separately.
        options.setCyclic(cyclic);
    }

    public void setCyclic(boolean cyclic1, boolean cyclic2, boolean cyclic3) {
        options.setCyclic(cyclic1, cyclic2, cyclic3);
    }

    @Override
    public void onClick(View v) {
        // Both buttons were given a String tag in the constructor, so the cast matches them.
        // Anything other than the cancel tag is treated as submit.
        String tag = (String) v.getTag();
        if (tag.equals(TAG_CANCEL)) {
            // Cancel closes the dialog without calling any listener.
            dismiss();
            return;
        } else {
            // For example, after the five-list cascading setPicker, count is 5. The five positions
            // from getCurrentItemsTwo are then passed in wheel order.
            if (count == 5) {
                if (optionsSelectListener2 != null) {
                    int[] optionsCurrentItemsTwo = options.getCurrentItemsTwo();
                    optionsSelectListener2
                            .onOptionsSelectTwo(optionsCurrentItemsTwo[0], optionsCurrentItemsTwo[1], optionsCurrentItemsTwo[2], optionsCurrentItemsTwo[3], optionsCurrentItemsTwo[4]);
                }
            } else {
                if (optionsSelectListener != null) {
                    int[] optionsCurrentItems = options.getCurrentItems();
                    optionsSelectListener
                            .onOptionsSelect(optionsCurrentItems[0], optionsCurrentItems[1], optionsCurrentItems[2]);
                }
            }
            // The dialog closes after submit whether or not a listener was registered.
            dismiss();
            return;
        }
    }

    /**
     * 设置选项单位选择监听器
     */
    public void setOnoptionsSelectListener(OnOptionsSelectListener optionsSelectListener) {
        // Only one listener of each kind is kept, so a later call replaces the earlier one.
        this.optionsSelectListener = optionsSelectListener;
    }

    public void setOnoptionsSelectListener2(OnOptionsSelectListenerTwo optionsSelectListener) {
        this.optionsSelectListener2 = optionsSelectListener;
    }

    /**
     * 设置三级联动条目点击监听器
     */
    public interface OnOptionsSelectListener {
        /**
         * The three values are the current item positions of the first three wheels, taken from
         * getCurrentItems.
         */
        public void onOptionsSelect(int option1, int option2, int option3);
    }

    public interface OnOptionsSelectListenerTwo {
        /**
         * The five values are the current item positions of all five wheels, taken from
         * getCurrentItemsTwo.
         */
        public void onOptionsSelectTwo(int option1, int option2, int option3, int option4, int option5);
    }

    /**
     * A String argument resolves to this overload rather than Dialog.setTitle(CharSequence). It
     * sets the title TextView inside the layout, not the window title.
     */
    public void setTitle(String titleStr) {
        tvTitle.setText(titleStr);
    }
}
