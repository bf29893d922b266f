// Stand-in for the JPush SDK, which no registry serves: no push server is reached; the alias and
// tags are kept in memory and every call succeeds (code 0, on the main thread).
package cn.jpush.android.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

public class JPushInterface {

    public static boolean initialized;
    public static String alias;
    public static Set<String> tags = Collections.emptySet();

    public static void init(Context context) {
        initialized = true;
    }

    /** The real SDK asks for the phone-state permission here; the stand-in needs none. */
    public static void requestPermission(Context context) {
    }

    public static void setAlias(Context context, String newAlias, TagAliasCallback callback) {
        alias = newAlias;
        answer(callback);
    }

    public static void setTags(Context context, Set<String> newTags, TagAliasCallback callback) {
        tags = new LinkedHashSet<>(newTags);
        answer(callback);
    }

    private static void answer(final TagAliasCallback callback) {
        if (callback == null) {
            return;
        }
        final String a = alias;
        final Set<String> t = tags;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.gotResult(0, a, t);
            }
        });
    }
}
