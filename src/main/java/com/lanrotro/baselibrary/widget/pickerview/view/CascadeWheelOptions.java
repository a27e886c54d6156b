package com.lanrotro.baselibrary.widget.pickerview.view;

import android.view.View;
import android.widget.LinearLayout;

import com.lanrotro.baselibrary.widget.pickerview.adapter.ArrayWheelAdapter;
import com.lanrotro.baselibrary.widget.pickerview.lib.WheelView;

import java.util.List;

/**
 * 联动滚轮: the second wheel shows the list that belongs to the first wheel's item, the third the
 * list of the first two (year, then its months, then that month's days). With linkage, turning
 * the first or second wheel brings in the lists after it. Wheels four and five (hour and minute)
 * have flat lists of their own.
 */
public class CascadeWheelOptions<T> extends BaseOptions {

    private List<List<T>> mOptions2Items;
    private List<List<List<T>>> mOptions3Items;

    public CascadeWheelOptions(LinearLayout linearLayout) {
        super(linearLayout);
    }

    public void setPicker(List<T> options1Items, List<List<T>> options2Items, List<List<List<T>>> options3Items, boolean linkage) {
        setPicker(options1Items, options2Items, options3Items, null, null, linkage);
    }

    public void setPicker(List<T> options1Items, List<List<T>> options2Items, List<List<List<T>>> options3Items,
                          List<T> options4Items, List<T> options5Items, boolean linkage) {
        mOptions2Items = options2Items;
        mOptions3Items = options3Items;
        wv_option1.setAdapter(new ArrayWheelAdapter<>(options1Items), options2Items == null);
        if (options4Items != null) {
            wv_option4.setAdapter(new ArrayWheelAdapter<>(options4Items));
        }
        if (options5Items != null) {
            wv_option5.setAdapter(new ArrayWheelAdapter<>(options5Items));
        }
        // a wheel without a list is not shown
        wv_option2.setVisibility(options2Items == null ? View.GONE : View.VISIBLE);
        wv_option3.setVisibility(options3Items == null ? View.GONE : View.VISIBLE);
        wv_option4.setVisibility(options4Items == null ? View.GONE : View.VISIBLE);
        wv_option5.setVisibility(options5Items == null ? View.GONE : View.VISIBLE);
        itemSelected(0, 0, 0);
        if (linkage) {
            wv_option1.setOnItemSelectedListener(new WheelView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(int index) {
                    itemSelected(index, wv_option2.getCurrentItem(), wv_option3.getCurrentItem());
                }
            });
            wv_option2.setOnItemSelectedListener(new WheelView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(int index) {
                    itemSelected(wv_option1.getCurrentItem(), index, wv_option3.getCurrentItem());
                }
            });
        }
    }

    @Override
    public void setCurrentItems(int option1, int option2, int option3) {
        itemSelected(option1, option2, option3);
    }

    @Override
    public void setCurrentItems(int option1, int option2, int option3, int option4, int option5) {
        itemSelected(option1, option2, option3, option4, option5);
    }

    /** A position past the end of the list brought in stops at its last item (31 March to 28 February). */
    @Override
    protected void itemSelected(int opt1Select, int opt2Select, int opt3Select) {
        wv_option1.setCurrentItem(opt1Select);
        int first = wv_option1.getCurrentItem();
        if (mOptions2Items != null) {
            wv_option2.setAdapter(new ArrayWheelAdapter<>(mOptions2Items.get(first)));
            wv_option2.setCurrentItem(opt2Select);
            if (mOptions3Items != null) {
                wv_option3.setAdapter(new ArrayWheelAdapter<>(mOptions3Items.get(first).get(wv_option2.getCurrentItem())));
                wv_option3.setCurrentItem(opt3Select);
            }
        }
    }

    @Override
    protected void itemSelected(int opt1Select, int opt2Select, int opt3Select, int opt4Select, int opt5Select) {
        itemSelected(opt1Select, opt2Select, opt3Select);
        wv_option4.setCurrentItem(opt4Select);
        wv_option5.setCurrentItem(opt5Select);
    }
}
