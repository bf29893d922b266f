/*
 * Reacts to the com.renrerex.batman.RELOGIN broadcast by closing the activities MainApplication
 * tracks and opening LoginActivity, so the user lands on a fresh login screen; other actions are
 * ignored.
 */
package com.renrerex.batman.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.renrerex.batman.MainApplication;
import com.renrerex.batman.activity.LoginActivity;

public class ReloginReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if ("com.renrerex.batman.RELOGIN".equals(intent.getAction())) {
            MainApplication application = MainApplication.getInstance();
            application.finishAllActivity();
            Intent loginIntent = new Intent(context, LoginActivity.class);
            // The flag is required because a receiver's context is not an activity, and starting
            // an activity from it outside a new task is rejected.
            loginIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(loginIntent);
        }
    }
}
