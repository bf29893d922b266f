/*
 * Base screen that the other screens build on. onCreate registers the screen with MainApplication,
 * creates per-screen helpers for requests and the "login_info" preferences, and prepares one
 * progress dialog that the Show and Hide methods reuse. Permission results are passed on to the
 * application's shared permissions manager.
 */
package com.renrerex.batman;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.renrerex.captain.custom.pedant.SweetAlert.SweetAlertDialog;
import com.renrerex.captain.http.handler.HttpHandler;
import com.renrerex.captain.http.util.ReqUtils;
import com.renrerex.captain.utils.SPUtils;

/**
 * Base of every screen: the shared helpers (request handler, login preferences, request queue),
 * the progress dialog, and the hand-over of permission results to the permissions manager.
 */
public class AppBaseActivity extends FragmentActivity {
    protected Context _context;
    protected MainApplication application;
    protected HttpHandler httpHandler;
    protected SPUtils spUtils;
    protected ReqUtils reqUtils;
    protected SweetAlertDialog pDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        _context = this;
        application = MainApplication.getInstance();
        // Registering lets MainApplication.finishAllActivity close this screen along with the
        // others.
        application.addActivity(this);
        httpHandler = new HttpHandler(getApplicationContext());
        // MainApplication.onCreate reads the saved "domain" from this same preference file.
        spUtils = new SPUtils("login_info", this);
        reqUtils = new ReqUtils();
        pDialog = new SweetAlertDialog(this, SweetAlertDialog.PROGRESS_TYPE);
        pDialog.getProgressHelper().setBarColor(Color.parseColor("#A5DC86"));
        pDialog.setTitleText("请稍等...");
        // Not cancelable, so the back key leaves it up; only HideProgressDialog removes it.
        pDialog.setCancelable(false);
    }

    protected void ShowProgressDialog() {
        pDialog.show();
    }

    /**
     * The new title is kept, so a later ShowProgressDialog() without text shows this message
     * instead of the default one.
     */
    protected void ShowProgressDialog(String msg) {
        pDialog.setTitleText(msg);
        pDialog.show();
    }

    protected void HideProgressDialog() {
        pDialog.dismiss();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Relies on MainApplication.onCreate having set permissionsManager before any screen
        // receives results.
        application.permissionsManager.notifyPermissionsChange(permissions, grantResults);
    }
}
