// Stand-in for the Umeng analytics SDK, which no registry serves: records the calls in memory.
package com.umeng.analytics;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class MobclickAgent {

    /** Every call as one line, e.g. "event home_click_banner", "pageStart p_homepage". */
    public static final List<String> log = Collections.synchronizedList(new ArrayList<String>());
    public static boolean activityDurationTrack = true;

    public static void openActivityDurationTrack(boolean open) {
        activityDurationTrack = open;
    }

    public static void onEvent(Context context, String eventId) {
        log.add("event " + eventId);
    }

    public static void onEvent(Context context, String eventId, Map<String, String> map) {
        log.add("event " + eventId + " " + map);
    }

    public static void onPageStart(String page) {
        log.add("pageStart " + page);
    }

    public static void onPageEnd(String page) {
        log.add("pageEnd " + page);
    }

    public static void onResume(Context context) {
        log.add("resume " + context.getClass().getSimpleName());
    }

    public static void onPause(Context context) {
        log.add("pause " + context.getClass().getSimpleName());
    }
}
