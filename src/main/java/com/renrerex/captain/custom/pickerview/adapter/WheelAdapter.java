/*
 * Indexed data source: item count, item at an index, and index of an item.
 */
package com.renrerex.captain.custom.pickerview.adapter;

public interface WheelAdapter<T> {

    int getItemsCount();

    T getItem(int index);

    int indexOf(T o);
}
