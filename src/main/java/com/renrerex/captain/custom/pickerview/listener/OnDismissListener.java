/*
 * Callback with one onDismiss method taking an untyped Object argument.
 */
package com.renrerex.captain.custom.pickerview.listener;

public interface OnDismissListener {
    void onDismiss(Object o);
}
