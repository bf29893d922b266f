// Stand-in for the Alibaba OSS Android SDK, which no registry serves: where the file now lives.
package com.alibaba.sdk.android.oss.model;

public class ResumableUploadResult {
    private final String location;

    public ResumableUploadResult(String location) {
        this.location = location;
    }

    /** The full URL of the stored object. */
    public String getLocation() {
        return location;
    }
}
