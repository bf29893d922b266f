/*
 * Base for the app's fragments. When attached, it stores the activity as the context and creates a
 * request handler and a preference store named "login_info". On creation, it builds a
 * non-cancelable progress dialog that subclasses show and hide around network requests.
 */
package com.renrerex.batman.fragment;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.renrerex.batman.MainApplication;
import com.renrerex.captain.custom.pedant.SweetAlert.SweetAlertDialog;
import com.renrerex.captain.http.handler.HttpHandler;
import com.renrerex.captain.http.util.ReqUtils;
import com.renrerex.captain.utils.SPUtils;

public class BaseFragment extends Fragment {

    protected Context context; //上下文
    protected View contentView; //根布局
    protected ReqUtils reqUtils=new ReqUtils();
    protected SweetAlertDialog pDialog = null;
    public HttpHandler httpHandler; //接口请求类
    public SPUtils spUtils; //本地文件存储

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // onCreate builds the dialog from this context, so it relies on the framework calling
        // onAttach before onCreate.
        context = activity;
        httpHandler = new HttpHandler(MainApplication.getInstance().getApplicationContext());
        spUtils = new SPUtils("login_info", activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        /** 网络请求加载loading标识 **/
        pDialog = new SweetAlertDialog(context, SweetAlertDialog.PROGRESS_TYPE);
        pDialog.getProgressHelper().setBarColor(Color.parseColor("#A5DC86"));
        pDialog.setTitleText("请稍等...");
        // The dialog is not cancelable, so the back key does not close it; only HideProgressDialog
        // does.
        pDialog.setCancelable(false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    // 显示对话框
    protected void ShowProgressDialog() {
        // Both dialog helpers do nothing if they are called before onCreate has built the dialog.
        if (pDialog != null) {
            pDialog.show();
        }
    }

    // 取消对话框
    protected void HideProgressDialog() {
        if (pDialog != null) {
            pDialog.dismiss();
            pDialog.hide();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

}
