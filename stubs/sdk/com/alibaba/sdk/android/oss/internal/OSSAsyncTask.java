// Stand-in for the Alibaba OSS Android SDK, which no registry serves: a running upload.
package com.alibaba.sdk.android.oss.internal;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;

public class OSSAsyncTask<T> {
    private final Future<T> future;

    public OSSAsyncTask(Future<T> future) {
        this.future = future;
    }

    public boolean isCompleted() {
        return future.isDone();
    }

    /** Blocks until the upload has ended (the callbacks have run). */
    public void waitUntilFinished() {
        try {
            future.get();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        } catch (ExecutionException e) {
            // the completed callback has already reported the failure
        }
    }
}
