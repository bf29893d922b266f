// Stand-in for the Alibaba OSS Android SDK, which no registry serves: upload progress.
package com.alibaba.sdk.android.oss.callback;

public interface OSSProgressCallback<T> {
    void onProgress(T request, long currentSize, long totalSize);
}
