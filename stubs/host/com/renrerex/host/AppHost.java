package com.renrerex.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.renrerex.captain.http.util.ReqUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import stubserver.StubServer;

/**
 * The start command's host (run by the README's start command, not by the test suite): starts the
 * stand-in server, launches the manifest's launcher activity with ACTION_MAIN, follows the screens
 * it opens, prints the visible texts of the last one and writes target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppHost {
    private static final Set<Request<?>> open = ConcurrentHashMap.newKeySet();

    @Test
    public void run() throws Exception {
        System.out.println("stand-in server at " + StubServer.shared().base());
        watchRequests();
        Intent main = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity activity = Robolectric.buildActivity(activityClass(main), main).setup().get();
        for (int hop = 0; hop < 5; hop++) {
            settle(true);
            Intent next = null;
            for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
                if (i.getComponent() != null) next = i;
            }
            if (next == null) break;
            activity = Robolectric.buildActivity(activityClass(next), next).setup().get();
        }
        settle(true);
        View root = activity.getWindow().getDecorView();
        System.out.println("screen: " + activity.getClass().getSimpleName());
        print(root);
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        // A device draws frame after frame; the first drawing starts the pictures' fade-in, the shot is a later one.
        root.draw(new Canvas(bitmap));
        settle(true);
        root.draw(new Canvas(bitmap));
        File png = new File("target/screen.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: " + png.getAbsolutePath());
    }

    @SuppressWarnings("unchecked")
    private static Class<Activity> activityClass(Intent intent) throws ClassNotFoundException {
        return (Class<Activity>) Class.forName(intent.getComponent().getClassName());
    }

    private static void print(View view) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) print(((ViewGroup) view).getChildAt(i));
        }
    }

    /** From now on, keeps the requests of ReqUtils' queue that have been sent and not yet handled. */
    public static void watchRequests() {
        open.clear();
        ReqUtils.getRequestQueue().addRequestEventListener((request, event) -> {
            if (event == RequestQueue.RequestEvent.REQUEST_QUEUED) open.add(request);
            if (event == RequestQueue.RequestEvent.REQUEST_FINISHED) open.remove(request);
        });
    }

    /**
     * Runs the main looper until every watched request has been answered and handled there (Volley
     * finishes a request after its answer is delivered) and nothing has arrived for half a second;
     * gives up after 20 seconds. With moveClock, Robolectric's clock moves with the real one, so
     * delayed work (image deliveries, fades) comes due.
     */
    public static void settle(boolean moveClock) throws InterruptedException {
        long quiet = System.currentTimeMillis(), end = quiet + 20000;
        while (System.currentTimeMillis() < end) {
            if (!shadowOf(Looper.getMainLooper()).isIdle() || !open.isEmpty()) {
                shadowOf(Looper.getMainLooper()).idle();
                quiet = System.currentTimeMillis();
            }
            if (moveClock) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
            if (System.currentTimeMillis() - quiet > 500) return;
        }
    }
}
