package com.renrerex.captain.http.impl;

import com.renrerex.captain.http.result.BaseResult;

/**
 * Result of a HttpHandler call: onSuccess for resultCode 1, onFail with the text to show otherwise.
 */
public interface Callback {
    void onSuccess(BaseResult result);

    void onFail(String message);
}
