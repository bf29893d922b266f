/*
 * Confirms a guest's check-in for a reservation. It loads the reservation detail using the id from
 * the intent, fills in the guest's name, mobile, birthday, wechat and a gift marker, then fetches
 * the avatar. Pressing the confirm button posts a signed check-in request; success shows a toast
 * and then a dialog whose confirm button closes the activity. Data flows from getData into the
 * reservation field, which getHeadPic and the views read afterwards.
 */
package com.renrerex.batman.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.renrerex.batman.AppNavigationBaseActivity;
import com.renrerex.batman.R;
import com.renrerex.batman.utils.GlobalData;
import com.renrerex.captain.bean.reservation.Reservation;
import com.renrerex.captain.custom.MyDialog;
import com.renrerex.captain.custom.SToast;
import com.renrerex.captain.custom.SelectableRoundedImageView;
import com.renrerex.captain.custom.pedant.SweetAlert.SweetInfoBean;
import com.renrerex.captain.http.RequestBean;
import com.renrerex.captain.http.impl.Callback;
import com.renrerex.captain.http.result.BaseResult;
import com.renrerex.captain.http.util.HttpUtils;
import com.renrerex.captain.utils.FileUtils;
import com.renrerex.captain.utils.MD5;

import java.util.HashMap;

public class CheckInfoActivity extends AppNavigationBaseActivity implements View.OnClickListener {
	protected final String TAG = CheckInfoActivity.class.getSimpleName();

	private SelectableRoundedImageView headImg;
	private TextView nameTv;
	private TextView mobileTv;
	private TextView birthdayTv;
	private TextView wechatTv;
	private String reservationId;
	private ImageView giftImg;
	private String type;
	/**
	 * Set only in the detail callback; getHeadPic needs it to be non-null, so it must run only
	 * after that callback.
	 */
	private Reservation reservation;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		super.setNavigateLeftButtonIsShow(true);
		super.setNavigateRightButtonIsShow(false);
		super.setNavigateRightImageViewIsShow(false);
		super.setNavigateMiddleTitle("确认信息");
	}

	@Override
	public void setContentView(LinearLayout contentView) {
		// Both extras default to an empty string when absent, but getExtras() itself must not
		// return null.
		reservationId = getIntent().getExtras().getString("reservation_id","");
		type = getIntent().getExtras().getString("type","");
		View childView = View.inflate(this, R.layout.activity_check_info, null);
		initView(childView);
		// The request starts before the view is attached. Its callbacks use views that initView
		// has already found, so initView must come first.
		getData();
		contentView.addView(childView);
	}

	private void getData(){
		ShowProgressDialog();
		HashMap<String,Object> params = new HashMap<>();
		params.put("reservation_id", reservationId);
		RequestBean requestBean = new RequestBean(TAG, HttpUtils.Domain + "api/v2/reservation/v231/detail", params);
		httpHandler.reservationDetailP(requestBean, new Callback() {

			@Override
			public void onSuccess(BaseResult result) {
				HideProgressDialog();
				// Every text field is read through getUser(), so a detail with no user would throw
				// here.
				reservation = (Reservation) result.getData();
				nameTv.setText(reservation.getUser().getUserName());
				mobileTv.setText(reservation.getUser().getMobile());
				birthdayTv.setText(reservation.getUser().getBirthday());
				wechatTv.setText(reservation.getUser().getWechat());
				// hasGift picks the image: has_gift when true, no_gift otherwise.
				if(reservation.isHasGift()){
					giftImg.setBackgroundResource(R.mipmap.has_gift);
				}
				else{
					giftImg.setBackgroundResource(R.mipmap.no_gift);
				}
				getHeadPic();
			}

			@Override
			public void onFail(String msg) {
				HideProgressDialog();
				SToast.showCenterMedium(CheckInfoActivity.this, msg);
			}
		});
	}

	private void getHeadPic(){
		ImageLoader imageLoader = reqUtils.getImageLoader();
		// Loads the avatar URL through the shared Volley ImageLoader. A failed load reaches the
		// empty onErrorResponse and leaves the head image as it was.
		imageLoader.get(reservation.getUser().getPicAvatar(), new ImageLoader.ImageListener() {
			@Override
			public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
				Bitmap photo = response.getBitmap();
				// Volley calls onResponse at once with a null bitmap when the image is not cached,
				// then again once it has loaded. Only a real bitmap is saved as WEBP under
				// CHEADPATH, named after the avatar URL, and shown.
				if (photo != null) {
					//保存头像到本地
					FileUtils.saveAsWEBP(photo, FileUtils.CHEADPATH, FileUtils.getFileName(reservation.getUser().getPicAvatar()));
					headImg.setImageBitmap(photo);
				}
			}

			@Override
			public void onErrorResponse(VolleyError error) {
			}
		});
	}

	private void initView(View childView) {
		headImg = (SelectableRoundedImageView) childView.findViewById(R.id.head_img);
		// The avatar is cropped to fill the view and drawn with the oval setting turned on.
		headImg.setScaleType(ImageView.ScaleType.CENTER_CROP);
		headImg.setOval(true);
		nameTv = (TextView) childView.findViewById(R.id.name_tv);
		mobileTv = (TextView) childView.findViewById(R.id.mobile_tv);
		birthdayTv = (TextView) childView.findViewById(R.id.birthday_tv);
		wechatTv = (TextView) childView.findViewById(R.id.wechat_tv);
		giftImg = (ImageView) childView.findViewById(R.id.gift_img);
		childView.findViewById(R.id.sure_tv).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.sure_tv:
				// Seconds since the epoch. It is sent as timestamps and also folded into the
				// signature, so both must use this same value.
				long ts = System.currentTimeMillis() / 1000;
				HashMap<String, Object> params = new HashMap<>();
				params.put("reservation_id", reservationId);
				params.put("timestamps", ts + "");
				// The signature is the MD5 of a fixed prefix, reservationId and ts, concatenated
				// in that order.
				params.put("sign", MD5.encode("YOUR_SIGN_SALT" + reservationId + ts));
				RequestBean requestBean = new RequestBean(TAG, HttpUtils.Domain + "api/v2/reservation/checkin", params);
				httpHandler.basicPostString(requestBean, null, new Callback() {
					@Override
					public void onSuccess(BaseResult result) {
						HideProgressDialog();
						SToast.showCenterMedium(CheckInfoActivity.this, "签到成功");
						SweetInfoBean sweetInfoBean = new SweetInfoBean();
						sweetInfoBean.setConfirmButtonText("确定");
						sweetInfoBean.setContentText("亲，记得稍后去评价这位客官哦~");
						sweetInfoBean.setTitleText("重要提示");
						// onNegativeClick is empty, so only the positive choice closes this
						// screen.
						MyDialog.normalDialog(CheckInfoActivity.this, sweetInfoBean, new MyDialog.DialogClickListener() {
							@Override
							public void onNegativeClick() {
							}

							@Override
							public void onPositiveClick(Object object) {
								finish();
							}
						});
					}

					@Override
					public void onFail(String msg) {
						HideProgressDialog();
						SToast.showCenterMedium(CheckInfoActivity.this, msg);
					}
				});
				break;
		}
	}

}
