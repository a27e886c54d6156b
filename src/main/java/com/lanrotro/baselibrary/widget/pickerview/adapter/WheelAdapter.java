package com.lanrotro.baselibrary.widget.pickerview.adapter;

/**
 * Gives a wheel its items by position and maps an item back.
 */
public interface WheelAdapter<T> {
    int getItemsCount();
    /**
     * @param index the item index
     * @return the item
     */
    T getItem(int index);

    int indexOf(T o);
}
