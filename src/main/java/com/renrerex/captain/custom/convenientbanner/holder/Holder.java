/*
 * Two-step item contract: createView builds the view, then UpdateUI binds position and data.
 */
package com.renrerex.captain.custom.convenientbanner.holder;

import android.content.Context;
import android.view.View;

public interface Holder<T> {

    View createView(Context context);

    void UpdateUI(Context context, int position, T data);
}
