/*
 * First step of the password reset. The user enters a mobile number, which is sent to the
 * validate_mobile endpoint. On success the trimmed number is passed as the "mobile" extra to
 * ResetPswNextActivity, and this screen closes. The content is inflated into the container given
 * to setContentView, which also wires the next button to onClick. The request carries TAG, so
 * onStop can cancel it if it is still pending and can dismiss the progress dialog.
 */
package com.renrerex.batman.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.renrerex.batman.AppNavigationBaseActivity;
import com.renrerex.batman.R;
import com.renrerex.captain.custom.SToast;
import com.renrerex.captain.http.RequestBean;
import com.renrerex.captain.http.impl.Callback;
import com.renrerex.captain.http.result.BaseResult;
import com.renrerex.captain.http.util.HttpUtils;

import java.util.HashMap;

/**
 * 重置密码
 * 
 */
public class ResetPswActivity extends AppNavigationBaseActivity implements View.OnClickListener {

    protected final String TAG = ResetPswActivity.class.getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);

        super.setNavigateLeftButtonIsShow(true);
        super.setNavigateRightButtonIsShow(false);
        super.setNavigateRightImageViewIsShow(false);
        super.setNavigateMiddleTitle("密码重置");
    }

    /**
     * Inflates the reset layout and attaches it to the supplied container. initView runs first, so
     * the button listener and mobileEdit are set before any click can arrive.
     */
    public void setContentView(LinearLayout contentView) {
        View childView = View.inflate(this, R.layout.activity_reset_psw, null);
        initView(childView);

        contentView.addView(childView);
    }

    private EditText mobileEdit;

    private void initView(View childView) {
        childView.findViewById(R.id.reset_next).setOnClickListener(this);

        mobileEdit = (EditText) childView.findViewById(R.id.mobile_edit);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.reset_next:
                // Input that is only whitespace counts as empty, so "  " shows the toast and sends
                // no request.
                if (TextUtils.isEmpty(mobileEdit.getText().toString().trim())) {
                    SToast.showCenterMedium(this, "手机号不能为空");
                    return;
                }
                ShowProgressDialog();

                HashMap<String, Object> params = new HashMap<>();
                params.put("mobile", mobileEdit.getText().toString().trim());

                RequestBean requestBean = new RequestBean(TAG, HttpUtils.Domain
                        + "api/v2/user/validate_mobile", params);

                // The callback reads the field again instead of capturing a value. The number
                // forwarded is therefore whatever the field holds when the response arrives.
                httpHandler.basicGetString(requestBean, null, new Callback() {

                    @Override
                    public void onSuccess(BaseResult result) {
                        HideProgressDialog();

                        intent = new Intent(ResetPswActivity.this, ResetPswNextActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("mobile", mobileEdit.getText().toString().trim());
                        intent.putExtras(bundle);
                        startActivity(intent);
                        // Finishing removes this step from the back stack, so leaving the next
                        // screen does not return here.
                        finish();
                    }

                    @Override
                    public void onFail(String msg) {
                        HideProgressDialog();

                        SToast.showCenterMedium(ResetPswActivity.this, msg);
                    }

                });

                break;

            default:
                break;
        }
    }

    private Intent intent;

    @Override
    protected void onStop() {
        super.onStop();

        HideProgressDialog();
        // Requests are cancelled by the same tag that was given to RequestBean above, so pending
        // calls started from this screen are dropped when it stops.
        reqUtils.cancelPendingRequests(TAG);
    }

}
