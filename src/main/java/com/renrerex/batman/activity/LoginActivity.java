/*
 * Lets a seller log in with a mobile number and password, and opens the password reset or
 * registration screens. onClick checks the trimmed number with Util.isPhoneNumber before login
 * posts mobile, password and a fixed "seller" role. On success it starts MyService, stores the
 * mobile and a login flag in spUtils, resets three onboarding flags in the "launch_info"
 * preferences, passes the mobile to MainApplication.setAlias, sets GlobalData.infoChange, and
 * replaces itself with MainActivity. Umeng analytics page events bracket onResume and onPause, and
 * onStop cancels pending requests tagged with TAG.
 */
package com.renrerex.batman.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.LinearLayout;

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
import com.renrerex.captain.utils.SPUtils;
import com.renrerex.captain.utils.Util;

import java.util.HashMap;

public class LoginActivity extends AppNavigationBaseActivity implements View.OnClickListener{
    protected final String TAG = LoginActivity.class.getSimpleName();
    private EditText mobileEdit, pswEdit;
    private Intent intent;
    /**
     * A separate "launch_info" preferences store that holds the onboarding flags, kept apart from
     * the inherited spUtils.
     */
    private SPUtils spLaunch;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before content is set, so this comes before
        // super.onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        super.setNavigateLeftButtonIsShow(false);
        super.setNavigateRightButtonIsShow(false);
        super.setNavigateRightImageViewIsShow(false);
        super.setNavigateMiddleTitle("登录");
    }
    @Override
    public void setContentView(LinearLayout my_content_view) {
        View childView = View.inflate(this,R.layout.activity_login,null);
        initView(childView);
        my_content_view.addView(childView);
        // spLaunch is created here because the login success handler writes to it.
        spLaunch = new SPUtils("launch_info",this);
    }
    private void initView(View childView){
        childView.findViewById(R.id.login_tv).setOnClickListener(this);
        childView.findViewById(R.id.forget_psw).setOnClickListener(this);
        childView.findViewById(R.id.register).setOnClickListener(this);
        mobileEdit = (EditText)childView.findViewById(R.id.mobile_edit);
        pswEdit = (EditText)childView.findViewById(R.id.psw_edit);
    }
    @Override
    public void onClick(View v){
        switch (v.getId()){
            case R.id.login_tv:
                // Only the mobile number is validated; the password is sent as typed, even when
                // empty.
                if(Util.isPhoneNumber(mobileEdit.getText().toString().trim())){
                    login();
                }else{
                    SToast.showCenterMedium(this,"手机号码不正确");
                }
                break;
            case R.id.forget_psw:
                // The same intent field is reused by every navigation branch.
                intent = new Intent(this,ResetPswActivity.class);
                startActivity(intent);
                break;
            case R.id.register:
                intent = new Intent(this,RegisterActivity.class);
                startActivity(intent);
                break;
        }
    }
    private void login() {
        MobclickAgent.onEvent(this, "p_login");
        ShowProgressDialog();

        HashMap<String,Object> params = new HashMap<>();
        params.put("mobile",mobileEdit.getText().toString().trim());
        // The password is trimmed, so leading or trailing spaces the user typed are not sent.
        params.put("password",pswEdit.getText().toString().trim());
        params.put("role", "seller");
        RequestBean requestBean = new RequestBean(TAG,HttpUtils.Domain+ "api/v2/user/login",params);
        // A null result type means the response is not parsed into a data object; only success or
        // failure is used.
        httpHandler.basicPostString(requestBean,null,new Callback() {
            @Override
            public void onSuccess(BaseResult result) {
                HideProgressDialog();
                appInfoService();
                MobclickAgent.onEvent(LoginActivity.this, "LoginFinish");
                // The mobile is read from the field again when the response arrives, so the value
                // stored is whatever the field holds at that moment.
                spUtils.addStringData("mobile",mobileEdit.getText().toString().trim());
                spUtils.addBooleanData("loginFlg",true);
                // All three onboarding flags are reset to false on every login, whatever their
                // earlier values.
                spLaunch.addBooleanData("isInfoFinished",false);
                spLaunch.addBooleanData("isIntroFinished",false);
                spLaunch.addBooleanData("isProductFinished",false);
                MainApplication.getInstance().setAlias(mobileEdit.getText().toString().trim());
                // EvaluationListActivity sets infoChange back to false after it fetches the
                // profile.
                GlobalData.infoChange = true;
                intent = new Intent(LoginActivity.this, MainActivity.class);
                startActivity(intent);
                // finish removes the login screen from the back stack, so pressing back in
                // MainActivity does not return here.
                finish();
            }

            @Override
            public void onFail(String msg) {
                HideProgressDialog();
                SToast.showCenterMedium(LoginActivity.this,msg);
            }
        });
    }
    private void appInfoService(){
        Intent startIntent = new Intent(this, MyService.class);
        startService(startIntent);
    }
    @Override
    public void TopLeftButtonClick(View v) {
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The same "p_login" name is used in onPageStart and in onPageEnd in onPause, so the two
        // calls pair up.
        MobclickAgent.onPageStart("p_login");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("p_login");
        MobclickAgent.onPause(this);
    }
    @Override
    protected void onStop(){
        super.onStop();
        HideProgressDialog();
        // Cancelling by TAG keeps a late login response from navigating or writing preferences
        // after the screen has stopped.
        reqUtils.cancelPendingRequests(TAG);
    }
}
