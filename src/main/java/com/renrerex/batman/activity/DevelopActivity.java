/*
 * A developer-options screen that switches the app between two backend domains with a Switch. The
 * switch and its label start from the stored test_server flag. Toggling the switch first logs out
 * on the current domain. Only when that succeeds does it save the flag and domain, set
 * HttpUtils.Domain, clear the stored login data and the global profile, and start the login
 * screen. onStop hides the progress dialog and cancels pending requests tagged with this screen's
 * TAG.
 */
package com.renrerex.batman.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.umeng.analytics.MobclickAgent;
import com.renrerex.batman.AppNavigationBaseActivity;
import com.renrerex.batman.MainApplication;
import com.renrerex.batman.R;
import com.renrerex.batman.utils.GlobalData;
import com.renrerex.captain.custom.SToast;
import com.renrerex.captain.http.RequestBean;
import com.renrerex.captain.http.impl.Callback;
import com.renrerex.captain.http.result.BaseResult;
import com.renrerex.captain.http.util.HttpUtils;

import java.util.HashMap;

public class DevelopActivity extends AppNavigationBaseActivity{
    protected final String TAG = DevelopActivity.class.getSimpleName();
    /**
     * ButterKnife.bind fills these fields in setContentView; they are package-private so the
     * binder can assign them.
     */
    @Bind(R.id.switch_btn)
    Switch switchBtn;
    @Bind(R.id.test_sever_tv)
    TextView testSeverTv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        super.setNavigateLeftButtonIsShow(true);
        super.setNavigateRightButtonIsShow(false);
        super.setNavigateRightImageViewIsShow(false);
        super.setNavigateMiddleTitle("开发选项");
    }

    @Override
    public void setContentView(LinearLayout contentView) {
        View childView = View.inflate(this, R.layout.activity_develop, null);
        contentView.addView(childView);
        // Binding comes after addView because bind(this) searches the activity's window, which
        // holds these views only once the child view is attached.
        ButterKnife.bind(this);
        switchBtn.setChecked(spUtils.getBooleanData("test_server"));
        if (spUtils.getBooleanData("test_server")) {
            testSeverTv.setText("TestSever-On");
        }else{
            testSeverTv.setText("TestSever-Off");
        }
        switchBtn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                // The choice and its domain are stored only once logout succeeds, so a failed
                // logout leaves the old server and its login in force.
                final String serverDomain;
                if (isChecked) {
                    serverDomain = "https://test.app-backend.example/";
                }else{
                    serverDomain = "https://www.app-backend.example/";
                }
                ShowProgressDialog();
                HashMap<String, Object> params = new HashMap<>();
                // Logout goes to the domain that is still in force, before the new choice takes
                // effect.
                RequestBean requestBean = new RequestBean(TAG, HttpUtils.Domain + "api/v2/user/logout", params);
                httpHandler.basicGetString(requestBean, null, new Callback() {
                    @Override
                    public void onSuccess(BaseResult result) {
                        HideProgressDialog();
                        //设置域名
                        spUtils.addBooleanData("test_server", isChecked);
                        spUtils.addStringData("domain", serverDomain);
                        // Updating this static field makes later requests built from
                        // HttpUtils.Domain go to the new server.
                        HttpUtils.Domain = serverDomain;
                        //统计登出
                        HashMap<String, String> map = new HashMap<>();
                        map.put("type", "登出");
                        MobclickAgent.onEvent(DevelopActivity.this, "setp_click_ratio", map);
                        //清除全局静态变量中的登录信息
                        GlobalData.storeProfile = null;
                        GlobalData.isExit = true;
                        //=================清除SP信息===================//
                        spUtils.addStringData("mobile", "");
                        spUtils.addStringData("psw", "");
                        spUtils.addBooleanData("loginFlg", false);
                        spUtils.addStringData("expire_time", "1000");
                        spUtils.addStringData("qrcode_url", "");
                        //=================清除SP信息===================//
                        MainApplication.getInstance().setAlias("");
                        Intent intent = new Intent(DevelopActivity.this, LoginActivity.class);
                        startActivity(intent);
                        MainApplication.getInstance().exit();
                    }

                    @Override
                    public void onFail(String msg) {
                        HideProgressDialog();
                        SToast.showCenterMedium(DevelopActivity.this, msg);
                    }
                });

            }
        });
    }
    @Override
    protected void onStop() {
        super.onStop();
        // 取消本页未完成的请求
        this.HideProgressDialog();
        // Uses the same TAG given to each RequestBean on this screen, so a logout still pending
        // when the screen stops is dropped.
        reqUtils.cancelPendingRequests(this.TAG);
    }
}
