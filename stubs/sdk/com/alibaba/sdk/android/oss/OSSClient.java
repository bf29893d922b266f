// Stand-in for the Alibaba OSS Android SDK, which no registry serves: a small working replacement.
// An upload is an HTTP PUT of the file's bytes to endpoint + "/" + key (the bucket is not part
// of the URL) on a background thread; progress and the end are reported on that thread.
package com.alibaba.sdk.android.oss;

import android.content.Context;

import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.internal.OSSAsyncTask;
import com.alibaba.sdk.android.oss.model.ResumableUploadRequest;
import com.alibaba.sdk.android.oss.model.ResumableUploadResult;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class OSSClient implements OSS {

    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();
    private final String endpoint;

    /** endpoint: an http base URL without a trailing slash. */
    public OSSClient(Context context, String endpoint) {
        this.endpoint = endpoint;
    }

    @Override
    public OSSAsyncTask<ResumableUploadResult> asyncResumableUpload(final ResumableUploadRequest request,
            final OSSCompletedCallback<ResumableUploadRequest, ResumableUploadResult> callback) {
        return new OSSAsyncTask<>(EXECUTOR.submit(new Callable<ResumableUploadResult>() {
            @Override
            public ResumableUploadResult call() throws Exception {
                try {
                    ResumableUploadResult result = upload(request);
                    if (callback != null) {
                        callback.onSuccess(request, result);
                    }
                    return result;
                } catch (ClientException | ServiceException e) {
                    if (callback != null) {
                        callback.onFailure(request, e instanceof ClientException ? (ClientException) e : null,
                                e instanceof ServiceException ? (ServiceException) e : null);
                    }
                    throw e;
                }
            }
        }));
    }

    /**
     * This differs from the real SDK: there a resumable upload goes in parts through a multipart
     * upload, can resume from a record, and is signed with credentials. Here the whole file goes
     * in one unsigned PUT and starts over each time.
     */
    private ResumableUploadResult upload(ResumableUploadRequest request) throws ClientException, ServiceException {
        File file = new File(request.getUploadFilePath());
        if (!file.isFile()) {
            throw new ClientException("File does not exist: " + file);
        }
        String url = endpoint + "/" + request.getObjectKey();
        OSSProgressCallback<ResumableUploadRequest> progress = request.getProgressCallback();
        long total = file.length(), sent = 0;
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setRequestMethod("PUT");
            conn.setDoOutput(true);
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(30000);
            conn.setFixedLengthStreamingMode(total);
            InputStream in = new FileInputStream(file);
            OutputStream out = conn.getOutputStream();
            try {
                byte[] buf = new byte[16384];
                for (int n; (n = in.read(buf)) > 0; ) {
                    out.write(buf, 0, n);
                    sent += n;
                    if (progress != null) {
                        progress.onProgress(request, sent, total);
                    }
                }
            } finally {
                in.close();
                out.close();
            }
            int code = conn.getResponseCode();
            // Any status outside 2xx becomes a ServiceException carrying the status code and the
            // raw response body.
            if (code / 100 != 2) {
                InputStream err = conn.getErrorStream();
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                if (err != null) {
                    byte[] buf = new byte[4096];
                    for (int n; (n = err.read(buf)) > 0; ) {
                        body.write(buf, 0, n);
                    }
                    err.close();
                }
                throw new ServiceException(code, body.toString("UTF-8"));
            }
            conn.disconnect();
            return new ResumableUploadResult(url);
        } catch (IOException e) {
            throw new ClientException(e);
        }
    }
}
