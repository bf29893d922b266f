/*
 * Static helpers and app-wide state. initSystemInfo fills systemInfoBean and screenWidth from the
 * device. Other helpers map a birthday to a star sign, check mobile numbers and number text, and
 * read phone contacts. setShakeListener keeps a single accelerometer listener in the two static
 * sensor fields, replacing the previous one each time. synCookies copies the HTTP session cookies
 * held by the default java.net CookieManager into the WebView cookie store.
 */
package com.renrerex.captain.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Build;
import android.provider.ContactsContract;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.webkit.WebView;

import com.renrerex.captain.bean.SystemInfoBean;
import com.umeng.fb.FeedbackAgent;

import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.HttpCookie;
import java.net.URI;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.UUID;

public class Util {
    /**
     * Starts as an empty bean so that code reading it before initSystemInfo does not get null.
     */
    public static SystemInfoBean systemInfoBean = new SystemInfoBean();
    /** Screen width in px. */
    public static int screenWidth;
    /** City of the seller's store; sent as city_id with every request. */
    public static int cityId;
    public static boolean changeFlg;

    /**
     * Kept static so that the next setShakeListener call can unregister the previous listener.
     */
    private static SensorManager sensorManager;
    private static SensorEventListener shakeListener;

    /**
     * Fills systemInfoBean and screenWidth from the device; the device id is ANDROID_ID, or a UUID
     * kept in the "device_info" preferences when there is none.
     */
    public static void initSystemInfo(Context context) {
        // Filled as a local and assigned to systemInfoBean only at the end, so readers never see a
        // half-filled bean.
        SystemInfoBean bean = new SystemInfoBean();
        bean.setVersionName(getVersion(context));
        try {
            // If the package lookup fails, versionCode stays unset.
            bean.setVersionCode("" + context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode);
        } catch (PackageManager.NameNotFoundException e) {
            L.e(e.toString());
        }
        bean.setModel(Build.MODEL);
        bean.setOsVersion(Build.VERSION.RELEASE);
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        bean.setDensity(dm.density);
        screenWidth = dm.widthPixels;
        // ANDROID_ID can be empty. The fallback UUID is stored on first use, so the same id comes
        // back on later launches.
        String deviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (TextUtils.isEmpty(deviceId)) {
            SPUtils sp = new SPUtils("device_info", context);
            deviceId = sp.getStringData("device_id");
            if (TextUtils.isEmpty(deviceId)) {
                deviceId = UUID.randomUUID().toString();
                sp.addStringData("device_id", deviceId);
            }
        }
        bean.setDeviceId(deviceId);
        bean.setTimeZone(TimeZone.getDefault().getID());
        bean.setCountry(Locale.getDefault().getCountry());
        bean.setLanguage(Locale.getDefault().getLanguage());
        systemInfoBean = bean;
    }

    /** Western star sign of a birthday, e.g. (3, 21) -> 白羊座. */
    public static String getAstro(int month, int day) {
        // There are 13 signs. astro[month - 1] is the sign before the month's cutoff day and
        // astro[month] is the sign from that day on, and the last entry repeats Capricorn for late
        // December. For example, (3, 21) has startDay[2] = 21, so it gives astro[3], 白羊座. (3, 20)
        // gives astro[2], 双鱼座. (12, 25) gives astro[12], 摩羯座.
        String[] astro = {"摩羯座", "水瓶座", "双鱼座", "白羊座", "金牛座", "双子座", "巨蟹座", "狮子座", "处女座", "天秤座", "天蝎座", "射手座", "摩羯座"};
        int[] startDay = {20, 19, 21, 20, 21, 22, 23, 23, 23, 24, 23, 22};
        // Checks the month before any array access. The day is not checked.
        if (month < 1 || month > 12) {
            return "";
        }
        return day < startDay[month - 1] ? astro[month - 1] : astro[month];
    }

    public static int getResId(Context context, String name, String defType) {
        // Resources.getIdentifier returns 0 when there is no resource with that name and type.
        return context.getResources().getIdentifier(name, defType, context.getPackageName());
    }

    public static String getVersion(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /** True only on the first call ever for these preferences. */
    public static boolean isFirstOpenApp(Context context, SPUtils spUtils) {
        // A missing key defaults to true, so the first call reports a first open. It then stores
        // false, so later calls return false.
        boolean first = spUtils.getBooleanData("firstOpenFlag", true);
        if (first) {
            spUtils.addBooleanData("firstOpenFlag", false);
        }
        return first;
    }

    /** Mainland mobile number: 11 digits starting with 1. */
    public static boolean isPhoneNumber(String mobile) {
        // matches needs the whole string to fit. "13812345678" passes, but "+8613812345678" and
        // numbers with spaces fail.
        return mobile != null && mobile.matches("1\\d{10}");
    }

    /** Empty text or a lone "." holds no number, and Double.parseDouble would throw on it. */
    public static boolean isEmptyNumber(String text) {
        return TextUtils.isEmpty(text) || ".".equals(text);
    }

    /** Phone contacts as name -> number (spaces and dashes removed). */
    public static Map<String, String> readPhoneContacts(Context context) {
        // Keyed by display name, so for duplicate names or a contact with several numbers, only
        // the last number read is kept.
        Map<String, String> contacts = new HashMap<String, String>();
        Cursor cursor = context.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                new String[]{ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone.NUMBER}, null, null, null);
        if (cursor == null) {
            return contacts;
        }
        while (cursor.moveToNext()) {
            String name = cursor.getString(0);
            String number = cursor.getString(1);
            if (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(number)) {
                // For example, "138 1234-5678" is stored as "13812345678".
                contacts.put(name, number.replaceAll("[\\s-]", ""));
            }
        }
        cursor.close();
        return contacts;
    }

    /**
     * Shaking the phone on the given screen opens the feedback screen. Only the latest screen keeps
     * the listener, and it reacts only while that screen has the focus.
     */
    public static void setShakeListener(final Activity activity) {
        // Removes the earlier screen's listener first, so only one listener is registered at a
        // time.
        if (sensorManager != null && shakeListener != null) {
            sensorManager.unregisterListener(shakeListener);
        }
        // Asks the application context for the service, so the manager does not depend on the
        // activity.
        sensorManager = (SensorManager) activity.getApplicationContext().getSystemService(Context.SENSOR_SERVICE);
        Sensor sensor = sensorManager == null ? null : sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        // On a device without an accelerometer, no listener is registered.
        if (sensor == null) {
            return;
        }
        shakeListener = new SensorEventListener() {
            private long lastShake;

            @Override
            public void onSensorChanged(SensorEvent event) {
                float x = event.values[0], y = event.values[1], z = event.values[2];
                // g is the total acceleration in multiples of Earth's gravity, about 1 when the
                // phone is still. A shake must exceed 2.5 g.
                double g = Math.sqrt(x * x + y * y + z * z) / SensorManager.GRAVITY_EARTH;
                long now = System.currentTimeMillis();
                // The 2000 ms gap keeps one shake from opening feedback several times. The focus
                // and finishing checks keep a screen that is hidden or closing from reacting.
                if (g > 2.5 && now - lastShake > 2000 && !activity.isFinishing() && activity.hasWindowFocus()) {
                    lastShake = now;
                    new FeedbackAgent(activity).startFeedbackActivity();
                }
            }

            @Override
            public void onAccuracyChanged(Sensor sensor, int accuracy) {
            }
        };
        sensorManager.registerListener(shakeListener, sensor, SensorManager.SENSOR_DELAY_UI);
    }

    /** Copies the session cookies that the HTTP stack holds for url into the WebView's cookie store. */
    public static void synCookies(Context context, String url, WebView webView) {
        android.webkit.CookieManager webCookies = android.webkit.CookieManager.getInstance();
        webCookies.setAcceptCookie(true);
        webCookies.setAcceptThirdPartyCookies(webView, true);
        CookieHandler handler = CookieHandler.getDefault();
        // Only a java.net.CookieManager exposes a cookie store; any other default handler copies
        // nothing.
        if (handler instanceof CookieManager) {
            for (HttpCookie cookie : ((CookieManager) handler).getCookieStore().get(URI.create(url))) {
                // Each cookie is written as "name=value; path=…", and the path defaults to "/" so
                // the cookie applies across the whole site.
                webCookies.setCookie(url, cookie.getName() + "=" + cookie.getValue() + "; path=" + (cookie.getPath() == null ? "/" : cookie.getPath()));
            }
        }
        // flush writes the WebView cookies to storage so they are not lost before the page loads.
        webCookies.flush();
    }
}
