/*
 * Registers a new account by phone number and then signs it in. Tapping get_code posts a signed
 * request to send_verify_code, and on success a countdown of about 60 seconds runs on that button,
 * driven by delayed messages to the handler. Tapping reg_tv checks the password and code fields,
 * posts to register, and on success chains into login. A successful login starts MyService, stores
 * the mobile number and login flag in preferences, and opens MainActivity. The params and
 * requestBean fields are rebuilt for each request, and pending requests tagged with TAG are
 * cancelled in onStop.
 */
package com.renrerex.batman.activity;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.renrerex.batman.AppNavigationBaseActivity;
import com.renrerex.batman.MainApplication;
import com.renrerex.batman.R;
import com.renrerex.batman.service.MyService;
import com.renrerex.batman.utils.GlobalData;
import com.renrerex.captain.custom.SToast;
import com.renrerex.captain.http.RequestBean;
import com.renrerex.captain.http.impl.Callback;
import com.renrerex.captain.http.result.BaseResult;
import com.renrerex.captain.http.util.HttpUtils;
import com.renrerex.captain.utils.MD5;
import com.renrerex.captain.utils.Util;

import java.util.HashMap;

public class RegisterActivity extends AppNavigationBaseActivity implements View.OnClickListener{
    protected final String TAG = RegisterActivity.class.getSimpleName();

    private RequestBean requestBean;
    private HashMap<String, Object> params = new HashMap<>();

    private EditText mobileEdit;
    private EditText pswEt1;
    private EditText pswEt2;
    private EditText codeEt;
    private TextView getCode;


    /**
     * Seconds left to show on the resend button; the handler counts it down to 0 and then sets it
     * back to 59 for the next request.
     */
    private int count = 59;
    private int sdk = Build.VERSION.SDK_INT;
    // Ticks the resend countdown on the verification code button once per second
    Handler handler = new Handler(){
        @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case 1:
                    // Each tick shows the count, decrements it and schedules the next tick a
                    // second later, so after a successful send the label runs from 59 to 1. The
                    // tick that finds 0 restores the label, background and clickability about 60
                    // seconds after the send.
                    if(count > 0){
                        getCode.setClickable(false);
                        getCode.setText(count+"秒后重发");
                        count--;
                        sendMessageDelay(1);
                    }else{
                        getCode.setText("获取验证码");
                        // setBackground exists only from API 16 (JELLY_BEAN), so older devices use
                        // the deprecated setBackgroundDrawable; @TargetApi only silences lint and
                        // does not guard the call.
                        if(sdk<Build.VERSION_CODES.JELLY_BEAN){
                            getCode.setBackgroundDrawable(getResources().getDrawable(R.drawable.circle_red_bg1));
                        }else {
                            getCode.setBackground(getResources().getDrawable(R.drawable.circle_red_bg1));
                        }
                        count = 59;
                        getCode.setClickable(true);
                    }
                    break;
            }
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        super.setNavigateLeftButtonIsShow(true);
        super.setNavigateRightButtonIsShow(false);
        super.setNavigateRightImageViewIsShow(false);
        super.setNavigateMiddleTitle("注册");
    }

    @Override
    public void setContentView(LinearLayout contentView) {
        View childView = View.inflate(this, R.layout.activity_register,null);
        initView(childView);
        contentView.addView(childView);
    }

    private void initView(View childView) {
        childView.findViewById(R.id.reg_tv).setOnClickListener(this);
        getCode = (TextView) childView.findViewById(R.id.get_code);
        getCode.setOnClickListener(this);
        pswEt1 = (EditText) childView.findViewById(R.id.psw_et1);
        pswEt2 = (EditText) childView.findViewById(R.id.psw_et2);
        codeEt = (EditText)childView.findViewById(R.id.code_et);
        mobileEdit = (EditText)childView.findViewById(R.id.mobile_edit);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.get_code:
                ShowProgressDialog();
                // A new map replaces the field, so keys from an earlier register attempt, such as
                // password or verifyCode, are not sent with this request.
                params = new HashMap<>();
                // The timestamp is in whole seconds, so 12345678 ms gives 12345. The same ts value
                // goes into both timestamps and sign.
                long ts = System.currentTimeMillis() / 1000;
                params.put("mobile", mobileEdit.getText().toString().trim());
                params.put("timestamps", ts+"");
                // Request signature: MD5 of salt + mobile + timestamp
                params.put("sign", MD5.encode("YOUR_SIGN_SALT"+mobileEdit.getText().toString().trim()+ts));
                params.put("check_exist", "1");
                requestBean = new RequestBean(TAG, HttpUtils.Domain + "api/v2/user/send_verify_code", params);
                httpHandler.basicPostString(requestBean, null, new Callback() {
                    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
                    @Override
                    public void onSuccess(BaseResult result) {
                        // On success the button turns black and stays unclickable until the
                        // countdown ends; the first tick arrives one second later.
                        if(sdk<Build.VERSION_CODES.JELLY_BEAN){
                            getCode.setBackgroundDrawable(getResources().getDrawable(R.drawable.circle_black_bg));
                        }else {
                            getCode.setBackground(getResources().getDrawable(R.drawable.circle_black_bg));
                        }
                        HideProgressDialog();
                        getCode.setClickable(false);
                        sendMessageDelay(1);
                    }

                    @Override
                    public void onFail(String msg) {
                        HideProgressDialog();
                        // On failure no countdown starts, so the button is left clickable for an
                        // immediate retry.
                        getCode.setClickable(true);
                        SToast.showCenterMedium(RegisterActivity.this, msg);
                    }
                });
                break;
            case R.id.reg_tv:
                // The checks stop at the first failure, in this order: both password fields are
                // non-empty, then they are equal after trimming, then the verification code is
                // non-empty.
                if(TextUtils.isEmpty(pswEt1.getText().toString().trim()) || TextUtils.isEmpty(pswEt2.getText().toString().trim())){
                    SToast.showCenterMedium(this, "密码不能为空");
                    return;
                }
                if(!pswEt1.getText().toString().trim().equals(pswEt2.getText().toString().trim())){
                    SToast.showCenterMedium(this, "两次输入的密码不一致");
                    return;
                }
                if(TextUtils.isEmpty(codeEt.getText().toString().trim())){
                    SToast.showCenterMedium(this, "验证码不能为空");
                    return;
                }
                MobclickAgent.onEvent(this, "p_register");
                ShowProgressDialog();
                // This fresh map keeps the sign, timestamps and check_exist keys from the code
                // request out of the register call.
                params = new HashMap<>();
                params.put("mobile",mobileEdit.getText().toString().trim());
                params.put("password", pswEt1.getText().toString().trim());
                params.put("verifyCode", codeEt.getText().toString().trim());
                params.put("role", "seller");
                params.put("channel", Util.systemInfoBean.getChannel());
                params.put("device_id", Util.systemInfoBean.getDeviceId());
                requestBean = new RequestBean(TAG, HttpUtils.Domain + "api/v2/user/register", params);
                httpHandler.basicPostString(requestBean, null, new Callback() {
                    @Override
                    public void onSuccess(BaseResult result) {
                        // The progress dialog stays up; login() posts the same mobile and first
                        // password with role seller to the login endpoint.
                        login();
                    }

                    @Override
                    public void onFail(String msg) {
                        HideProgressDialog();
                        SToast.showCenterMedium(RegisterActivity.this, msg);
                    }
                });
                break;
        }
    }
    /**
     * Reads the trimmed mobile and pswEt1 values still in the fields, so it relies on them holding
     * what was just registered.
     */
    private void login()
    {
        ShowProgressDialog();
        HashMap<String, Object> params = new HashMap<>();
        params.put("mobile", mobileEdit.getText().toString().trim());
        params.put("password", pswEt1.getText().toString().trim());
        params.put("role", "seller");
        RequestBean taskBean = new RequestBean(TAG, HttpUtils.Domain + "api/v2/user/login", params);
        httpHandler.basicPostString(taskBean, null, new Callback() {
            @Override
            public void onSuccess(BaseResult result) {
                appInfoService();
                spUtils.addStringData("mobile", mobileEdit.getText().toString().trim());
                spUtils.addBooleanData("loginFlg", true);
                MainApplication.getInstance().setAlias(mobileEdit.getText().toString().trim());
                GlobalData.infoChange = true;
                Intent intent = new Intent(RegisterActivity.this, MainActivity.class);
                startActivity(intent);
                finish();
            }

            @Override
            public void onFail(String msg) {
                HideProgressDialog();
                SToast.showCenterMedium(RegisterActivity.this, msg);
                Intent intent = new Intent(RegisterActivity.this, LoginActivity.class);
                startActivity(intent);
                finish();
            }
        });
    }

    private void appInfoService()
    {
        Intent serviceIntent = new Intent(RegisterActivity.this,
                MyService.class);
        startService(serviceIntent);
    }

    /**
     * A new Message is built for each call because a message already in the queue can't be sent
     * again; with what 1 it reaches the countdown case after 1000 ms.
     */
    private void sendMessageDelay(int what){
        Message msg = new Message();
        msg.what = what;
        handler.sendMessageDelayed(msg, 1000);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("p_register");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("p_register");
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onStop() {
        // Pending requests registered under TAG are cancelled, and the progress dialog is hidden
        // so it doesn't outlive the visible screen.
        super.onStop();
        HideProgressDialog();
        reqUtils.cancelPendingRequests(TAG);
    }
}
