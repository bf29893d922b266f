// Stand-in for the Alibaba OSS Android SDK, which no registry serves: an upload failed on the
// client side (file or network).
package com.alibaba.sdk.android.oss;

public class ClientException extends Exception {
    public ClientException(String message) {
        super(message);
    }

    public ClientException(Throwable cause) {
        super(cause.toString(), cause);
    }
}
