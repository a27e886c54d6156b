/*
 * A wheel model in which each of up to five wheels shows its own flat list, and no list depends on
 * another wheel's selection. setPicker wraps each non-null list in an ArrayWheelAdapter on the
 * inherited wheels wv_option1 to wv_option5 and hides the second and third wheels when their lists
 * are null. A one-list call therefore shows a single wheel. Positions are set directly on the
 * wheels and read back as three- or five-element index arrays, which the dialog passes to its
 * listeners. The linkage flag adds an itemSelected pass to setCurrentItems that touches only
 * wheels with data.
 */
package com.lanrotro.baselibrary.widget.pickerview.view;

import android.view.View;
import android.widget.LinearLayout;

import com.lanrotro.baselibrary.widget.pickerview.adapter.ArrayWheelAdapter;

import java.util.List;

public class WheelOptions<T> extends BaseOptions {
    /**
     * The supplied lists are kept so itemSelected can skip levels that were never given data. Null
     * means that level was not supplied.
     */
    private List<T> mOptions1Items;
    private List<T> mOptions2Items;
    private List<T> mOptions3Items;
    private List<T> mOptions4Items;
    private List<T> mOptions5Items;

    /**
     * When true, setCurrentItems runs itemSelected before setting all the positions.
     */
    private boolean linkage = false;

    public WheelOptions(LinearLayout linearLayout) {
        super(linearLayout);
    }

    /**
     * The shorter overloads pass null for the missing levels, which hides those wheels.
     */
    public void setPicker(List<T> options1Items) {
        setPicker(options1Items, null, null);
    }

    public void setPicker(List<T> options1Items, List<T> options2Items) {
        setPicker(options1Items, options2Items, null);
    }

    /**
     * Three-level form. After it runs, wheels four and five are hidden whatever state they were in
     * before.
     */
    public void setPicker(List<T> options1Items, List<T> options2Items, List<T> options3Items) {
        this.mOptions1Items = options1Items;
        this.mOptions2Items = options2Items;
        this.mOptions3Items = options3Items;

        if (this.mOptions3Items == null) {
        }

        if (this.mOptions2Items == null) {
        }

        // The second argument is true only when no second list is given. The first wheel then
        // starts at its first item.
        wv_option1.setAdapter(new ArrayWheelAdapter(mOptions1Items), options2Items != null ? false : true);
        wv_option1.setCurrentItem(0);

        if (mOptions2Items != null) {
            wv_option2.setAdapter(new ArrayWheelAdapter(mOptions2Items));
        }
        // This copies the first wheel's position, which was just set to 0, so the second wheel
        // also starts at 0.
        wv_option2.setCurrentItem(wv_option1.getCurrentItem());
        if (mOptions3Items != null) {
            wv_option3.setAdapter(new ArrayWheelAdapter(mOptions3Items));
        }
        wv_option3.setCurrentItem(wv_option3.getCurrentItem());

        // Hiding a wheel leaves its old adapter and position in place, so getCurrentItems still
        // reads a value for it.
        if (mOptions2Items == null)
            wv_option2.setVisibility(View.GONE);
        if (mOptions3Items == null)
            wv_option3.setVisibility(View.GONE);
        // Wheels four and five are always hidden in this three-level form.
        wv_option4.setVisibility(View.GONE);
        wv_option5.setVisibility(View.GONE);
    }

    /**
     * Five-level form. Unlike the three-level form, it never hides wheels four and five, even when
     * their lists are null.
     */
    public void setPicker(List<T> options1Items, List<T> options2Items, List<T> options3Items, List<T> options4Items, List<T> options5Items) {
        this.mOptions1Items = options1Items;
        this.mOptions2Items = options2Items;
        this.mOptions3Items = options3Items;
        this.mOptions4Items = options4Items;
        this.mOptions5Items = options5Items;

        if (this.mOptions3Items == null) {
        }

        if (this.mOptions2Items == null) {
        }

        // As in the three-level form, the first wheel resets to 0 and the flag is true only
        // without a second list.
        wv_option1.setAdapter(new ArrayWheelAdapter(mOptions1Items), options2Items != null ? false : true);
        wv_option1.setCurrentItem(0);

        if (mOptions2Items != null) {
            wv_option2.setAdapter(new ArrayWheelAdapter(mOptions2Items));
        }
        wv_option2.setCurrentItem(wv_option1.getCurrentItem());
        if (mOptions3Items != null) {
            wv_option3.setAdapter(new ArrayWheelAdapter(mOptions3Items));
        }
        wv_option3.setCurrentItem(wv_option3.getCurrentItem());

        if (mOptions4Items != null) {
            wv_option4.setAdapter(new ArrayWheelAdapter(mOptions4Items));
        }
        wv_option4.setCurrentItem(wv_option4.getCurrentItem());

        if (mOptions5Items != null) {
            wv_option5.setAdapter(new ArrayWheelAdapter(mOptions5Items));
        }
        wv_option5.setCurrentItem(wv_option5.getCurrentItem());


        if (mOptions2Items == null)
            wv_option2.setVisibility(View.GONE);
        if (mOptions3Items == null)
            wv_option3.setVisibility(View.GONE);
    }

    /**
     * A null label skips that wheel, so its existing label stays unchanged.
     */
    public void setLabels(String label1, String label2, String label3) {
        if (label1 != null)
            wv_option1.setLabel(label1);
        if (label2 != null)
            wv_option2.setLabel(label2);
        if (label3 != null)
            wv_option3.setLabel(label3);
    }

    @Override
    public void setCyclic(boolean cyclic) {
        // Only the first three wheels take the cyclic setting. Wheels four and five keep their
        // own.
        wv_option1.setCyclic(cyclic);
        wv_option2.setCyclic(cyclic);
        wv_option3.setCyclic(cyclic);
    }

    @Override
    public void setCyclic(boolean cyclic1, boolean cyclic2, boolean cyclic3) {
        wv_option1.setCyclic(cyclic1);
        wv_option2.setCyclic(cyclic2);
        wv_option3.setCyclic(cyclic3);
    }

    @Override
    public void setOption2Cyclic(boolean cyclic) {
        // Changes only the second wheel. The first and third are left as they are.
        wv_option2.setCyclic(cyclic);
    }

    @Override
    public void setOption3Cyclic(boolean cyclic) {
        wv_option3.setCyclic(cyclic);
    }

    @Override
    public int[] getCurrentItems() {
        // Always three entries, one per wheel, for example [2, 0, 1]. Hidden wheels still report
        // their position.
        int[] currentItems = new int[3];
        currentItems[0] = wv_option1.getCurrentItem();
        currentItems[1] = wv_option2.getCurrentItem();
        currentItems[2] = wv_option3.getCurrentItem();
        return currentItems;
    }

    @Override
    public int[] getCurrentItemsTwo() {
        // Five entries in wheel order. This is the array OptionsPickerView reads for its
        // five-index listener.
        int[] currentItems = new int[5];
        currentItems[0] = wv_option1.getCurrentItem();
        currentItems[1] = wv_option2.getCurrentItem();
        currentItems[2] = wv_option3.getCurrentItem();
        currentItems[3] = wv_option4.getCurrentItem();
        currentItems[4] = wv_option5.getCurrentItem();
        return currentItems;
    }

    @Override
    public void setCurrentItems(int option1, int option2, int option3) {
        // With linkage off, only the three direct setCurrentItem calls below run.
        if (linkage) {
            itemSelected(option1, option2, option3);
        }
        // These positions are applied to every wheel, including wheels with no list, after any
        // itemSelected pass.
        wv_option1.setCurrentItem(option1);
        wv_option2.setCurrentItem(option2);
        wv_option3.setCurrentItem(option3);
    }

    @Override
    public void setCurrentItems(int option1, int option2, int option3, int option4, int option5) {
        if (linkage) {
            itemSelected(option1, option2, option3, option4, option5);
        }
        wv_option1.setCurrentItem(option1);
        wv_option2.setCurrentItem(option2);
        wv_option3.setCurrentItem(option3);
        wv_option4.setCurrentItem(option4);
        wv_option5.setCurrentItem(option5);
    }

    @Override
    protected void itemSelected(int opt1Select, int opt2Select, int opt3Select) {
        // Each wheel is moved only if its level has a list, so wheels without data keep their
        // position.
        if (mOptions1Items != null) {
            wv_option1.setCurrentItem(opt1Select);
        }
        if (mOptions2Items != null) {
            wv_option2.setCurrentItem(opt2Select);
        }
        if (mOptions3Items != null) {
            wv_option3.setCurrentItem(opt3Select);
        }
    }

    @Override
    protected void itemSelected(int opt1Select, int opt2Select, int opt3Select, int opt4Select, int opt5Select) {
        if (mOptions1Items != null) {
            wv_option1.setCurrentItem(opt1Select);
        }
        if (mOptions2Items != null) {
            wv_option2.setCurrentItem(opt2Select);
        }
        if (mOptions3Items != null) {
            wv_option3.setCurrentItem(opt3Select);
        }
        // The fourth and fifth wheels follow the same rule, using mOptions4Items and
        // mOptions5Items from the five-list setPicker.
        if (mOptions4Items != null) {
            wv_option4.setCurrentItem(opt4Select);
        }
        if (mOptions5Items != null) {
            wv_option5.setCurrentItem(opt5Select);
        }
    }
}
