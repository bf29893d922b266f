/*
 * Handles the second step of changing the phone number. The user enters the new number, requests
 * an SMS code for it, and submits that code with the new number and the stored old one. On success
 * the new number replaces "mobile" in spUtils and becomes the application alias, and the activity
 * closes. The get-code button runs the same handler-driven 59-second countdown as the first step,
 * through count, handler and sendMessageDelay. Request data lives in fields that both buttons
 * share.
 */
package com.renrerex.batman.activity;

import android.annotation.TargetApi;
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

import com.renrerex.batman.AppNavigationBaseActivity;
import com.renrerex.batman.MainApplication;
import com.renrerex.batman.R;
import com.renrerex.captain.custom.SToast;
import com.renrerex.captain.http.RequestBean;
import com.renrerex.captain.http.impl.Callback;
import com.renrerex.captain.http.result.BaseResult;
import com.renrerex.captain.http.util.HttpUtils;
import com.renrerex.captain.utils.MD5;

import java.util.HashMap;

public class ChangeMobileNextActivity extends AppNavigationBaseActivity implements View.OnClickListener {
	protected final String TAG = ChangeMobileNextActivity.class.getSimpleName();
	private TextView getCode;
	private EditText mobileEdit;
	private EditText codeEt;
	private int count = 59;
	private RequestBean requestBean;
	/**
	 * Both buttons reuse this map and never clear it. A change_mobile request therefore also
	 * carries timestamps, sign and check_exist left from an earlier code request, while its mobile
	 * key is overwritten with the stored number.
	 */
	private HashMap<String, Object> params = new HashMap<>();
	private long ts;
	/**
	 * Cached API level, used to choose between setBackgroundDrawable and setBackground, which
	 * exists only from API 16.
	 */
	private int sdk = Build.VERSION.SDK_INT;
	Handler handler = new Handler(){
		@TargetApi(16)
		@Override
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
				case 1:
					// count starts at 59, so the ticks from 1 to 59 seconds after a successful
					// request show 59 down to 1. The tick at 60 seconds resets the button's text,
					// background and clickability and posts nothing further.
					if (count > 0) {
						getCode.setClickable(false);
						getCode.setText(count + "秒后重发");
						count--;
						sendMessageDelay(1);
					} else {
						getCode.setText("获取验证码");
						if (sdk < Build.VERSION_CODES.JELLY_BEAN) {
							getCode.setBackgroundDrawable(getResources().getDrawable(R.drawable.circle_red_bg1));
						} else {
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
		super.setNavigateMiddleTitle("更换手机号");
	}

	@Override
	public void setContentView(LinearLayout contentView) {
		View childView = View.inflate(this, R.layout.activity_change_mobile_next, null);
		initView(childView);
		contentView.addView(childView);
	}

	private void initView(View childView) {
		getCode = (TextView) childView.findViewById(R.id.get_code);
		getCode.setOnClickListener(this);
		childView.findViewById(R.id.sure_tv).setOnClickListener(this);
		mobileEdit = (EditText) childView.findViewById(R.id.mobile_edit);
		codeEt = (EditText) childView.findViewById(R.id.code_et);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.get_code:
				// An empty number is rejected here before any request is sent; the first step has
				// no such check.
				if (TextUtils.isEmpty(mobileEdit.getText().toString().trim())) {
					SToast.showCenterMedium(this,"手机号不能为空");
					break;
				}
				ShowProgressDialog();
				ts = System.currentTimeMillis() / 1000;
				params.put("mobile", mobileEdit.getText().toString().trim());
				params.put("timestamps", ts + "");
				// Signed as the MD5 of a fixed prefix, the trimmed number and ts. check_exist is
				// sent as "1" here, where the first step sends "0".
				params.put("sign",MD5.encode("YOUR_SIGN_SALT" + mobileEdit.getText().toString().trim() + ts));
				params.put("check_exist", "1");
				requestBean = new RequestBean(TAG, HttpUtils.Domain + "api/v2/user/send_verify_code", params);
				httpHandler.basicPostString(requestBean, null, new Callback() {
					@TargetApi(16)
					@Override
					public void onSuccess(BaseResult result) {
					if(sdk < Build.VERSION_CODES.JELLY_BEAN){
						getCode.setBackgroundDrawable(getResources().getDrawable(R.drawable.circle_black_bg));
					}
					else{
						getCode.setBackground(getResources().getDrawable(R.drawable.circle_black_bg));
					}
						HideProgressDialog();
						getCode.setClickable(false);
						sendMessageDelay(1);
					}

					@Override
					public void onFail(String msg) {
						HideProgressDialog();
						getCode.setClickable(true);
						SToast.showCenterMedium(ChangeMobileNextActivity.this, msg);
					}

				});
				break;
			case R.id.sure_tv:
				if (TextUtils.isEmpty(mobileEdit.getText().toString().trim())) {
					SToast.showCenterMedium(this,"手机号不能为空");
					break;
				}

				if (TextUtils.isEmpty(codeEt.getText().toString().trim())) {
					SToast.showCenterMedium(this,"验证码不能为空");
					break;
				}

				ShowProgressDialog();
				ts = System.currentTimeMillis() / 1000;
				params.put("verifyCode", codeEt.getText().toString().trim());
				params.put("newMobile",mobileEdit.getText().toString().trim());
				// The current number is read from local storage under "mobile", while the typed
				// number goes in as newMobile.
				params.put("mobile",spUtils.getStringData("mobile"));
				requestBean = new RequestBean(TAG, HttpUtils.Domain + "api/v2/user/change_mobile", params);
				httpHandler.basicPostString(requestBean, null, new Callback() {

					@Override
					public void onSuccess(BaseResult result) {
						HideProgressDialog();
						//把新手机号存入sp
						spUtils.addStringData("mobile",mobileEdit.getText().toString().trim());
						// The stored number and the alias are both written only after the server
						// accepts the change, using the field's text as it reads when the response
						// arrives.
						MainApplication.getInstance().setAlias(mobileEdit.getText().toString().trim());
						SToast.showCenterMedium(ChangeMobileNextActivity.this, "修改成功");
						finish();
					}

					@Override
					public void onFail(String msg) {
						HideProgressDialog();
						SToast.showCenterMedium(ChangeMobileNextActivity.this, msg);
					}
				});
				break;
		}
	}

	/**
	 * Posts a message with the given what code one second later; handleMessage acts only on 1.
	 */
	private void sendMessageDelay(int what) {
		Message msg = new Message();
		msg.what = what;
		handler.sendMessageDelayed(msg, 1000);
	}
}
