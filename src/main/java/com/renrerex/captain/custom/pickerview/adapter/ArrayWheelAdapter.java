/*
 * Serves list items to a wheel by position, treating a null list as an empty one so that counts
 * and lookups still work.
 */
package com.renrerex.captain.custom.pickerview.adapter;

import java.util.ArrayList;

/**
 * Wheel adapter over a list; items are shown with toString().
 */
public class ArrayWheelAdapter<T> implements WheelAdapter<T> {
    private final ArrayList<T> items;

    public ArrayWheelAdapter(ArrayList<T> items) {
        this.items = items != null ? items : new ArrayList<T>();
    }

    @Override
    public int getItemsCount() {
        return items.size();
    }

    @Override
    public T getItem(int index) {
        // An out-of-range index, such as -1 or size(), returns null instead of throwing.
        return index >= 0 && index < items.size() ? items.get(index) : null;
    }

    @Override
    public int indexOf(T o) {
        // Uses equals(), so the first equal item wins; -1 when absent.
        return items.indexOf(o);
    }
}
