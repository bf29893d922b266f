/*
 * Handles the first step of changing the phone number. The user requests an SMS code for a number,
 * then submits the number and code for server validation; on success the screen opens
 * ChangeMobileNextActivity and closes itself. A successful code request starts a once-per-second
 * countdown, driven by handler messages, that keeps the get-code button disabled until it resets.
 * Both requests are tagged with TAG so onStop can cancel any that are still pending.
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

import com.renrerex.batman.AppNavigationBaseActivity;
import com.renrerex.batman.R;
import com.renrerex.captain.custom.SToast;
import com.renrerex.captain.http.RequestBean;
import com.renrerex.captain.http.impl.Callback;
import com.renrerex.captain.http.result.BaseResult;
import com.renrerex.captain.http.util.HttpUtils;
import com.renrerex.captain.utils.MD5;

import java.util.HashMap;

public class ChangeMobileActivity extends AppNavigationBaseActivity implements View.OnClickListener {
	protected final String TAG = ChangeMobileActivity.class.getSimpleName();

	private EditText codeEt;
	private TextView getCode;
	private EditText mobileEdit;
	/**
	 * Seconds left in the resend countdown. handleMessage decrements it on each tick and puts it
	 * back to 59 once it reaches zero.
	 */
	private int count = 59;
	/**
	 * Created with no Looper argument, so it is bound to the thread that builds the activity (the
	 * main thread), and handleMessage can change views directly.
	 */
	Handler handler = new Handler(){
		@TargetApi(16)
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 1:
					// Trace after a successful code request: the ticks at 1s to 59s show 59 down
					// to 1 and each posts the next tick. At 60s count is 0, so the button is
					// reset, count returns to 59 and nothing more is posted.
					if (count > 0) {
						getCode.setClickable(false);
						getCode.setText(count + "秒后重发");
						count--;
						sendMessageDelay(1);
					} else {
						getCode.setText("验证手机");
						// setBackground exists only from API 16, so older devices use
						// setBackgroundDrawable instead; @TargetApi(16) above keeps lint from
						// flagging the newer call.
						if(Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN){
							getCode.setBackgroundDrawable(getResources().getDrawable(R.drawable.circle_red_bg1));
						}
						else{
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
		View childView = View.inflate(this, R.layout.activity_change_mobile, null);
		initView(childView);
		contentView.addView(childView);
	}

	private void initView(View childView) {
		mobileEdit = (EditText) childView.findViewById(R.id.mobile_edit);
		getCode = (TextView) childView.findViewById(R.id.get_code);
		getCode.setOnClickListener(this);
		childView.findViewById(R.id.next_tv).setOnClickListener(this);
		codeEt = (EditText) childView.findViewById(R.id.code_et);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.get_code:
				ShowProgressDialog();
				HashMap<String, Object> params = new HashMap<>();
				// Seconds since the epoch. The same value goes into timestamps and into the
				// signature, so the two match.
				long ts = System.currentTimeMillis() / 1000;
				params.put("mobile", mobileEdit.getText().toString().trim());
				params.put("timestamps", ts + "");
				// The signature is the MD5 of a fixed prefix, the trimmed mobile and ts,
				// concatenated in that order.
				params.put("sign", MD5.encode("YOUR_SIGN_SALT" + mobileEdit.getText().toString().trim() + ts));
				params.put("check_exist", "0");
				RequestBean requestBean = new RequestBean(TAG, HttpUtils.Domain + "api/v2/user/send_verify_code", params);
				httpHandler.basicPostString(requestBean, null, new Callback() {
					@TargetApi(16)
					@Override
					public void onSuccess(BaseResult result) {
						if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
							getCode.setBackgroundDrawable(getResources().getDrawable(R.drawable.circle_black_bg));
						} else {
							getCode.setBackground(getResources().getDrawable(R.drawable.circle_black_bg));
						}
						HideProgressDialog();
						getCode.setClickable(false);
						// Starts the countdown, whose first tick arrives one second later.
						sendMessageDelay(1);
					}

					@Override
					public void onFail(String msg) {
						HideProgressDialog();
						getCode.setClickable(true);
						SToast.showCenterMedium(ChangeMobileActivity.this, msg);
					}
				});
				break;
			case R.id.next_tv:
				// Each check breaks out of the switch after its toast, so no request is sent
				// unless both fields are filled.
				if(TextUtils.isEmpty(mobileEdit.getText().toString().trim())){
					SToast.showCenterMedium(this,"手机号不能为空");
					break;
				}

				if(TextUtils.isEmpty(codeEt.getText().toString().trim())){
					SToast.showCenterMedium(this,"验证码不能为空");
					break;
				}

				ShowProgressDialog();
				params = new HashMap<>();
				params.put("mobile", mobileEdit.getText().toString().trim());
				params.put("verifyCode", codeEt.getText().toString().trim());
				requestBean = new RequestBean(TAG, HttpUtils.Domain + "api/v2/user/validate_code", params);
				httpHandler.basicPostStringCheckLogin(requestBean, null, new Callback() {

					@Override
					public void onSuccess(BaseResult result) {
						HideProgressDialog();
						Intent intent = new Intent(ChangeMobileActivity.this,ChangeMobileNextActivity.class);
						startActivity(intent);
						// Because this activity is finished, going back from the next step does
						// not return here.
						finish();

					}

					@Override
					public void onFail(String msg) {
						HideProgressDialog();
						SToast.showCenterMedium(ChangeMobileActivity.this, msg);
					}
				});
				break;
		}
	}

	private void sendMessageDelay(int what) {
		Message msg = new Message();
		msg.what = what;
		handler.sendMessageDelayed(msg, 1000);
	}

	@Override
	protected void onStop() {
		super.onStop();
		HideProgressDialog();
		// Cancels requests still pending under this activity's TAG, which every RequestBean in
		// this class was built with.
		reqUtils.cancelPendingRequests(TAG);
	}

}
