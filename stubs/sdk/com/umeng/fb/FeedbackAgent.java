// Stand-in for the Umeng feedback SDK, which no registry serves: opens no screen, only counts
// that the feedback screen was asked for.
package com.umeng.fb;

import android.content.Context;

public class FeedbackAgent {

    public static int started;

    public FeedbackAgent(Context context) {
    }

    public void startFeedbackActivity() {
        started++;
    }
}
