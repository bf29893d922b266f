/*
 * Callback interface reporting the int position of a clicked item.
 */
package com.renrerex.captain.custom.convenientbanner.listener;

public interface OnItemClickListener {
    void onItemClick(int position);
}
