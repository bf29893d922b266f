/*
 * Callback interface receiving the int index of a selected item.
 */
package com.renrerex.captain.custom.pickerview.listener;

public interface OnItemSelectedListener {
    void onItemSelected(int index);
}
