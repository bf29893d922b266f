/*
 * Second step of the password reset. It takes the mobile number passed from the first step, lets
 * the user request an SMS verification code, then submits a new password together with that code.
 * Requesting a code posts a signed request to send_verify_code. On success the button is switched
 * to the circle_black_bg drawable and disabled, and a Handler ticks once a second to show a
 * countdown, re-enabling the button when the count runs out. Submitting first checks both password
 * fields and the code locally, then posts to forgot_password, stores the returned value as "token"
 * and opens MainActivity. Both requests carry TAG so onStop can cancel them.
 */
package com.renrerex.batman.activity;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renrerex.batman.AppNavigationBaseActivity;
import com.renrerex.batman.R;
import com.renrerex.captain.custom.SToast;
import com.renrerex.captain.http.RequestBean;
import com.renrerex.captain.http.impl.Callback;
import com.renrerex.captain.http.result.BaseResult;
import com.renrerex.captain.http.util.HttpUtils;
import com.renrerex.captain.utils.MD5;

import java.util.HashMap;

/**
 * 重置密码第二步
 * 
 */
public class ResetPswNextActivity extends AppNavigationBaseActivity implements
        View.OnClickListener {

    protected final String TAG = ResetPswNextActivity.class.getSimpleName();

    /**
     * Stays empty when the activity is started without extras or without a "mobile" entry.
     */
    private String mobile = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);

        super.setNavigateLeftButtonIsShow(true);
        super.setNavigateRightButtonIsShow(false);
        super.setNavigateRightImageViewIsShow(false);
        super.setNavigateMiddleTitle("重置登录密码");
    }

    public void setContentView(LinearLayout contentView) {
        if (getIntent().getExtras() != null) {
            mobile = getIntent().getExtras().getString("mobile", "");
        }

        View childView = View.inflate(this, R.layout.activity_reset_psw_next, null);
        initView(childView);

        contentView.addView(childView);
    }

    private EditText pswEt1;

    private EditText pswEt2;

    private EditText codeEt;

    private TextView getCode;

    /**
     * Both clickable views route to onClick. getCode is kept as a field because the request
     * callback and the countdown Handler both change its text, background and clickability.
     */
    private void initView(View childView) {
        childView.findViewById(R.id.reset_tv).setOnClickListener(this);
        getCode = (TextView) childView.findViewById(R.id.get_code);
        getCode.setOnClickListener(this);

        pswEt1 = (EditText) childView.findViewById(R.id.psw_et1);
        pswEt2 = (EditText) childView.findViewById(R.id.psw_et2);
        codeEt = (EditText) childView.findViewById(R.id.code_et);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.get_code:
                ShowProgressDialog();
                params = new HashMap<>();
                // Timestamp in whole seconds. It is sent as "timestamps" and also folded into the
                // signature, so both must come from this one reading.
                ts = System.currentTimeMillis() / 1000;

                params.put("mobile", mobile);
                params.put("timestamps", ts + "");
                // The signature is the MD5 of a fixed prefix, the mobile number and the timestamp,
                // joined with no separators. For mobile m and ts 1000, the hashed input is the
                // prefix followed by m followed by "1000".
                params.put("sign", MD5.encode("SIGN_SALT_PLACEHOLDER" + mobile + ts));
                params.put("check", "1");

                requestBean = new RequestBean(TAG, HttpUtils.Domain
                        + "api/v2/user/send_verify_code", params);
                httpHandler.basicPostString(requestBean, null, new Callback() {

                    @SuppressWarnings("deprecation")
                    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
                    @Override
                    public void onSuccess(BaseResult result) {
                        // setBackground exists only from API 16 (JELLY_BEAN), so older devices
                        // fall back to the deprecated setBackgroundDrawable. The countdown's reset
                        // uses the same check.
                        if (sdk < Build.VERSION_CODES.JELLY_BEAN) {
                            getCode.setBackgroundDrawable(getResources().getDrawable(
                                    R.drawable.circle_black_bg));
                        } else {
                            getCode.setBackground(getResources().getDrawable(
                                    R.drawable.circle_black_bg));
                        }
                        HideProgressDialog();

                        // Disabled here so a second tap cannot send another code before the first
                        // Handler message arrives one second later.
                        getCode.setClickable(false);
                        Log.e(this + "", result.getMessage());
                        sendMessageDelay(1);
                    }

                    @Override
                    public void onFail(String msg) {
                        HideProgressDialog();

                        // On failure the button stays usable, so the user can retry at once.
                        getCode.setClickable(true);
                        SToast.showCenterMedium(ResetPswNextActivity.this, msg);
                    }
                });

                break;

            case R.id.reset_tv:
                // Checks run in a fixed order: both passwords present, passwords equal after
                // trimming, then code present. The first failure shows its toast and returns
                // without sending a request.
                if (TextUtils.isEmpty(pswEt1.getText().toString().trim())
                        || TextUtils.isEmpty(pswEt2.getText().toString().trim())) {
                    SToast.showCenterMedium(ResetPswNextActivity.this, "密码不能为空");
                    return;
                }
                if (!pswEt1.getText().toString().trim().equals(pswEt2.getText().toString().trim())) {
                    SToast.showCenterMedium(ResetPswNextActivity.this, "两次输入的密码不一致");
                    return;
                }
                if (TextUtils.isEmpty(codeEt.getText().toString().trim())) {
                    SToast.showCenterMedium(ResetPswNextActivity.this, "验证码不能为空");
                    return;
                }

                ShowProgressDialog();
                ts = System.currentTimeMillis() / 1000;
                params = new HashMap<>();
                params.put("mobile", mobile);
                params.put("verifyCode", codeEt.getText().toString().trim());
                // Only the first password field is sent; by this point it equals the second.
                params.put("password", pswEt1.getText().toString().trim());

                requestBean = new RequestBean(TAG, HttpUtils.Domain
                        + "api/v2/user/forgot_password", params);

                httpHandler.basicPostString(requestBean, null, new Callback() {

                    @Override
                    public void onSuccess(BaseResult result) {
                        HideProgressDialog();

                        // The value returned by forgot_password is saved under the "token" key
                        // before MainActivity is opened and this screen finishes.
                        spUtils.addStringData("token", result.getValue());

                        Intent intent = new Intent(ResetPswNextActivity.this, MainActivity.class);
                        startActivity(intent);
                        finish();
                    }

                    @Override
                    public void onFail(String msg) {
                        HideProgressDialog();
                        SToast.showCenterMedium(ResetPswNextActivity.this, msg);
                    }

                });

                break;

            default:
                break;
        }
    }

    private RequestBean requestBean;

    /**
     * Each click rebuilds this as a new map, so keys from the code request never carry into the
     * reset request.
     */
    private HashMap<String, Object> params = new HashMap<>();

    /**
     * Seconds left in the resend countdown; set back to 59 when the countdown ends.
     */
    private int count = 59;

    /**
     * Read once when the activity is created, then compared against JELLY_BEAN to choose the
     * background setter.
     */
    private int sdk = android.os.Build.VERSION.SDK_INT;

    /**
     * Drives the resend countdown on the thread that created the activity; only messages with what
     * == 1 are acted on.
     */
    @SuppressWarnings("deprecation")
    Handler handler = new Handler() {

        @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {
                case 1:
                    // Each tick shows the current count, decrements it and schedules the next
                    // tick, so the label runs 59, 58 … 1 in one-second steps. The tick after 1
                    // finds count at 0, restores the label and background, resets count to 59 and
                    // re-enables the button, about 60 seconds after the code was sent.
                    if (count > 0) {
                        getCode.setClickable(false);
                        getCode.setText(count + "秒后重发");
                        count--;
                        sendMessageDelay(1);
                    } else {
                        getCode.setText("获取验证码");
                        if (sdk < Build.VERSION_CODES.JELLY_BEAN) {
                            getCode.setBackgroundDrawable(getResources().getDrawable(
                                    R.drawable.circle_red_bg1));
                        } else {
                            getCode.setBackground(getResources().getDrawable(
                                    R.drawable.circle_red_bg1));
                        }
                        count = 59;
                        getCode.setClickable(true);
                    }
                    break;

                default:
                    break;
            }
        }
    };

    /**
     * Posts a new message with the given what to handler after a fixed 1000 ms delay.
     */
    private void sendMessageDelay(int what) {
        Message msg = new Message();
        msg.what = what;
        handler.sendMessageDelayed(msg, 1000);
    }

    private long ts;

    @Override
    protected void onStop() {
        super.onStop();

        HideProgressDialog();
        // Both kinds of request share TAG, so this cancels whichever is pending and hides any
        // dialog a request in flight left open.
        reqUtils.cancelPendingRequests(TAG);
    }

}
