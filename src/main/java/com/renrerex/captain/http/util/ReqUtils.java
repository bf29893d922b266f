package com.renrerex.captain.http.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.LruCache;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;

import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.CookiePolicy;

/**
 * One process-wide Volley RequestQueue shared by every ReqUtils instance, so a tag queued through one
 * instance can be cancelled through another. The session cookie is kept by a java.net.CookieManager
 * installed as the default CookieHandler, which Volley's HttpURLConnection stack reads and fills.
 */
public class ReqUtils {
    public static final String TAG = "VolleyPatterns";
    private static Context appContext;
    private static RequestQueue requestQueue;
    private static ImageLoader imageLoader;

    /**
     * Called once by the Application: remembers the context the queue is made from and installs a
     * fresh cookie store (a new Application starts without a session).
     */
    public static synchronized void init(Context context) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (app != appContext && requestQueue != null) {
            requestQueue.stop();
            requestQueue = null;
            imageLoader = null;
        }
        appContext = app;
        CookieHandler.setDefault(new CookieManager(null, CookiePolicy.ACCEPT_ALL));
    }

    public static synchronized RequestQueue getRequestQueue() {
        if (requestQueue == null) {
            if (appContext == null) {
                throw new IllegalStateException("ReqUtils.init(Context) has not been called");
            }
            requestQueue = Volley.newRequestQueue(appContext);
        }
        return requestQueue;
    }

    public <T> void addToRequestQueue(Request<T> req, String tag) {
        req.setTag(TextUtils.isEmpty(tag) ? TAG : tag);
        getRequestQueue().add(req);
    }

    public void cancelPendingRequests(Object tag) {
        synchronized (ReqUtils.class) {
            if (requestQueue != null && tag != null) {
                requestQueue.cancelAll(tag);
            }
        }
    }

    public ImageLoader getImageLoader() {
        synchronized (ReqUtils.class) {
            if (imageLoader == null) {
                imageLoader = new ImageLoader(getRequestQueue(), new ImageLoader.ImageCache() {
                    private final LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>(4 * 1024 * 1024) {
                        @Override
                        protected int sizeOf(String key, Bitmap value) {
                            return value.getByteCount();
                        }
                    };

                    @Override
                    public Bitmap getBitmap(String url) {
                        return cache.get(url);
                    }

                    @Override
                    public void putBitmap(String url, Bitmap bitmap) {
                        cache.put(url, bitmap);
                    }
                });
            }
            return imageLoader;
        }
    }
}
