/*
 * Builds a form for publishing a sale event, checks it, and publishes it in three stages. The
 * cover image is uploaded first. Its success message starts one upload per gallery picture, and
 * when every gallery upload has succeeded, save() posts the form fields and picture paths to the
 * create endpoint. Background work runs on the application's thread pool and reports back through
 * handler messages whose numbers select the next step. params collects the request body and is
 * shared by preview, saveImg and save. The cover and the gallery both return under REQUEST_IMAGE,
 * and selectCoverFlg tells onActivityResult which of the two a result belongs to.
 */
package com.renrerex.batman.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.model.ResumableUploadRequest;
import com.alibaba.sdk.android.oss.model.ResumableUploadResult;
import com.anthonycr.grant.PermissionsResultAction;
import com.google.gson.reflect.TypeToken;
import com.squareup.picasso.Picasso;
import com.umeng.analytics.MobclickAgent;
import com.renrerex.batman.AppNavigationBaseActivity;
import com.renrerex.batman.R;
import com.renrerex.batman.custom.datetimepicker.date.DatePickerDialog;
import com.renrerex.batman.custom.datetimepicker.time.RadialPickerLayout;
import com.renrerex.batman.custom.datetimepicker.time.TimePickerDialog;
import com.renrerex.batman.utils.GlobalData;
import com.renrerex.batman.view.RVSelectPicView;
import com.renrerex.captain.bean.PhotoInfo;
import com.renrerex.captain.bean.PreviewHtml;
import com.renrerex.captain.bean.PublishShareBean;
import com.renrerex.captain.bean.ShareResult;
import com.renrerex.captain.custom.MyDialog;
import com.renrerex.captain.custom.SToast;
import com.renrerex.captain.custom.pedant.SweetAlert.SweetAlertDialog;
import com.renrerex.captain.custom.pedant.SweetAlert.SweetInfoBean;
import com.renrerex.captain.http.RequestBean;
import com.renrerex.captain.http.impl.Callback;
import com.renrerex.captain.http.result.BaseResult;
import com.renrerex.captain.http.util.HttpUtils;
import com.renrerex.captain.utils.BitmapUtil;
import com.renrerex.captain.utils.DateUtils;
import com.renrerex.captain.utils.FileUtils;
import com.renrerex.captain.utils.OssUtil;
import com.renrerex.captain.utils.Util;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;

/**
 * 发布、编辑得特卖专场页
 */
public class PublishSaleActivity extends AppNavigationBaseActivity implements View.OnClickListener {
	/**
	 * Also tags the HTTP requests made in save and preview, so that onStop can cancel them by this
	 * value.
	 */
	protected final String TAG = PublishSaleActivity.class.getSimpleName();

	/**
	 * Analytics attributes; putToUmen replaces this with a fresh map for each event.
	 */
	HashMap<String, String> map = new HashMap<>();

	/**
	 * Container handed over through setContentView; init empties it and refills it every time it
	 * runs.
	 */
	private LinearLayout contentView;

	@Bind(R.id.iv_title_img)
	ImageView ivTitleImg;
	@Bind(R.id.et_title_name)
	EditText etTitleName;
	@Bind(R.id.et_addr)
	EditText etAddr;

	@Bind(R.id.et_desc)
	EditText etDesc;
	@Bind(R.id.et_feature)
	EditText etFeature;
	@Bind(R.id.tv_scan)
	TextView tvScan;
	@Bind(R.id.et_sales_abstract)
	EditText etSalesAbstract;
	@Bind(R.id.tv_sales_date)
	TextView tvSalesDate;
	@Bind(R.id.tv_sales_start_time)
	TextView tvSalesStartTime;
	@Bind(R.id.tv_sales_end_time)
	TextView tvSalesEndTime;
	@Bind(R.id.et_sales_cost)
	EditText etSalesCost;
	@Bind(R.id.et_sales_place)
	EditText etSalesPlace;
	@Bind(R.id.et_sale_price_low)
	EditText etSalePriceLow;
	@Bind(R.id.et_sale_price_high)
	EditText etSalePriceHigh;
	@Bind(R.id.et_discount)
	EditText etDiscount;
    @Bind(R.id.list_layout)
    RelativeLayout listLayout;
    /**
     * Gallery picker placed inside listLayout; init replaces it with a new instance, which drops
     * any pictures chosen before.
     */
    private RVSelectPicView selectPicView;

	@Bind(R.id.sales_layout)
	LinearLayout salesLayout;

	@Bind(R.id.tv_save)
	TextView tvSave;

	/**
	 * Reloaded from selectPicView by infoCheck. save reads its selected entries, and the handler's
	 * progress text uses its size as the total.
	 */
	List<PublishShareBean> publishShareBeans = new ArrayList<>();

	/**
	 * Both the cover picker and the gallery picker use this request code, so onActivityResult
	 * relies on selectCoverFlg to tell them apart.
	 */
	public final static int REQUEST_IMAGE = 200;
	/**
	 * Holds the decoded cover only while saveImgSingleTemp runs; it is recycled and set to null
	 * once the file is written.
	 */
	private Bitmap bitmap;
	/**
	 * infoCheck rejects the form until this bean carries a PhotoInfo. Its push path, the converted
	 * webp file, is what saveImg uploads.
	 */
	private PublishShareBean coverShareBean;
	private static int pos;
	private List<String> names = new ArrayList<>();
	private List<String> descriptions = new ArrayList<>();
	private ArrayList<String> defaultDataArray;
	private String capturePath;
	private Bundle bundle;
	/**
	 * Defaults to 3 and may be overridden by the intent extra. Only type 3 adds the sale-specific
	 * fields to params.
	 */
	private int type = 3;
	private String title;
	/**
	 * 特卖草稿
	 */
	HashMap<String, Object> params = new HashMap<>();

	/**
	 * Remote folder prefix taken from ossUtil. Uploads go there, and each stored picture path is
	 * written as a slash, this prefix and the file name.
	 */
	private String ossPicPath;

	/**
	 * Counters for one sendPic run: successes, failures and uploads not yet finished. Each run
	 * resets them at its start.
	 */
	private int sendNum = 0;
	private int sendFailNum = 0;
	private int unSendhNum = 0;

	/**
	 * Set by onClick and cleared again in onResume.
	 */
	private boolean clickFlg = false;
	/**
	 * Lets a cover upload success start the gallery uploads only once. Each save and onResume clear it again.
	 */
	private boolean sendFlg = false;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Requested before anything else, because Android accepts window features only before
		// content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		super.setNavigateLeftButtonIsShow(true);
		super.setNavigateRightButtonIsShow(true);
		super.setNavigateRightButtonText("清空");
		super.setNavigateRightImageViewIsShow(false);
		// title is assigned only in init, from the intent extras. Without extras, or if init has
		// not run yet, this passes null.
		super.setNavigateMiddleTitle(title);
	}

	/**
	 * Receives the base class's container instead of a layout id. It stores the container, reads
	 * the upload folder prefix and builds the form, so the form exists once this returns.
	 */
	@Override
	public void setContentView(LinearLayout layout) {
		ossPicPath = ossUtil.getOssPicPath();
		this.contentView = layout;
		init();
	}
	/**
	 * Rebuilds the whole form: inflates a fresh layout into contentView, binds the fields to it,
	 * installs a new picture selector and resets state through initData. TopRightButtonClick calls
	 * it again to clear the form, which is why it starts by removing the old views.
	 */
	private void init() {
		contentView.removeAllViews();

		View view = View.inflate(this,R.layout.activity_publish_sales,null);
		contentView.addView(view);
		// Binding has to follow addView, because the fields are looked up in the activity's view
		// tree.
		ButterKnife.bind(this);
		selectPicView = new RVSelectPicView(this);
		//设置多图选择回调码
		selectPicView.setActivityForResultCode(REQUEST_IMAGE);
		// Removes any selector left by an earlier init before the new one is added.
		listLayout.removeAllViews();
		listLayout.addView(selectPicView);
		// Without extras, type and title keep their current values (3 and null on the first run).
		if (getIntent().getExtras() != null) {
			bundle = getIntent().getExtras();
			type = bundle.getInt("type", 3);
			title = bundle.getString("title", "特卖专场");
		}
		initData();
		// The save and preview buttons go to this activity's onClick, not to the bound click
		// method.
		tvSave.setOnClickListener(this);
		tvScan.setOnClickListener(this);
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Analytics page name; onPause ends the same page.
		MobclickAgent.onPageStart("p_sharing_sale_edit");
		MobclickAgent.onResume(this);
		clickFlg = false;
		sendFlg = false;
		// 清除内存
		System.gc();
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("p_sharing_sale_edit");
		MobclickAgent.onPause(this);
	}

	/**
	 * Resets per-form state after init has bound the views; it runs both for the first build and
	 * for each clear.
	 */
	private void initData() {

		// Only the entry-fee field gets the zero-value warning.
		editFocusChange(etSalesCost);

		names = new ArrayList<>();
		descriptions = new ArrayList<>();
		pos = 0;
		selectCoverFlg = false;
		// A bean without PhotoInfo, so infoCheck refuses to submit until a new cover has been
		// processed.
		coverShareBean = new PublishShareBean();
		params = new HashMap<>();
		publishShareBeans = new ArrayList<>();
		capturePath = "";
	}

	/**
	 * True while the fee field holds focus, so the warning fires only when focus is actually lost.
	 */
	boolean costFocusFlg = false;

	/**
	 * When the field loses focus after having held it, a toast warns that free entry lowers
	 * visits. This happens if Util.isEmptyNumber does not flag the text and the text parses to
	 * zero. infoCheck later rejects a zero fee outright.
	 */
	private void editFocusChange(final EditText editText) {
		editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					costFocusFlg = true;
				} else if (costFocusFlg && !hasFocus) {
					costFocusFlg = false;

					if (!Util.isEmptyNumber(editText.getText().toString().trim()) && Double.parseDouble(editText.getText().toString().trim()) == 0) {
						SToast.showCenterMedium(PublishSaleActivity.this, "亲！免费入场会影响进店率哦");
					}
				}
			}
		});
	}

	/**
	 * The view binder binds this to the four views with debouncing. The cover image first asks for
	 * storage permissions, and only once they are granted is selectCoverFlg set and the
	 * single-image picker opened. The date and time views open pickers that write the chosen value
	 * straight into the view, where infoCheck and the params builders read it.
	 */
	@OnClick({R.id.iv_title_img, R.id.tv_sales_date, R.id.tv_sales_start_time, R.id.tv_sales_end_time})
	public void click(View view) {
		switch (view.getId()) {
			case R.id.iv_title_img:
				application.permissionsManager.requestPermissionsIfNecessaryForResult(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, new PermissionsResultAction() {
					@Override
					public void onGranted() {
						selectCoverFlg = true;
						selectHeadPic();
					}

					@Override
					public void onDenied(String permission) {
						// From Android 6.0 on, permissions are granted at runtime, so the toast
						// appends the text of permission_str.
						if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
							SToast.showCenterMedium(PublishSaleActivity.this, "没有SD卡相关权限,请按以下步骤操作 " + getResources().getString(R.string.permission_str));
						} else {
							SToast.showCenterMedium(PublishSaleActivity.this, "没有SD卡相关权限");
						}
					}
				});
				break;
			case R.id.tv_sales_date:
				selectDate(tvSalesDate);

				break;
			case R.id.tv_sales_start_time:
				selectTime(tvSalesStartTime);
				break;
			case R.id.tv_sales_end_time:
				selectTime(tvSalesEndTime);
				break;
		}
	}

	/**
	 * Opens the picker in single mode, with the camera offered and nothing preselected. The result
	 * returns under REQUEST_IMAGE while selectCoverFlg is true.
	 */
	private void selectHeadPic() {
		Intent intent = new Intent(PublishSaleActivity.this, MultiImageSelectorActivity.class);
		intent.putExtra(MultiImageSelectorActivity.EXTRA_SHOW_CAMERA, true);
		// 单选模式
		intent.putExtra(MultiImageSelectorActivity.EXTRA_SELECT_MODE, MultiImageSelectorActivity.MODE_SINGLE);
		// 默认选择
		intent.putStringArrayListExtra(MultiImageSelectorActivity.EXTRA_DEFAULT_SELECTED_LIST, new ArrayList<String>());
		startActivityForResult(intent, REQUEST_IMAGE);
	}

	/**
	 * 上传封面图，成功后上传展示图并保存
	 */
	private void saveImg() {
		// infoCheck also reloads publishShareBeans, which save relies on once the uploads finish.
		if (infoCheck()) {
			sendFlg = false;
			params.put("title", etTitleName.getText().toString().trim());
			// Only type 3 adds the sale fields. For other types, params holds just the title here,
			// plus whatever save adds later.
			if(type == 3) {
                // A blank address falls back to the store address from GlobalData. If no store
                // profile is loaded, activity_address keeps whatever value params already had.
                if (TextUtils.isEmpty(etAddr.getText().toString().trim())) {
                    if (null != GlobalData.storeProfile && null != GlobalData.storeProfile.getStore()) {
                        params.put("activity_address", GlobalData.storeProfile.getStore().getStoreAddress());
                    }
                } else {
                    params.put("activity_address", etAddr.getText().toString().trim());
                }
                // Start and end are built from the date text, a space and the time, so a date
                // shown as Y-1-5 with a start of 09:05 gives "Y-1-5 09:05".
                params.put("activity_end", tvSalesDate.getText().toString().trim() + " " + tvSalesEndTime.getText().toString().trim());
                params.put("activity_start", tvSalesDate.getText().toString().trim() + " " + tvSalesStartTime.getText().toString().trim());
                params.put("activity_abstract", etSalesAbstract.getText().toString().trim());
                params.put("activity_date", tvSalesDate.getText().toString().trim());
                params.put("unit_price", etSalesCost.getText().toString().trim());
                params.put("places", etSalesPlace.getText().toString().trim());
                params.put("activity_content", etDiscount.getText().toString().trim());
                // The two bounds are joined with a hyphen, so a low of 10 and a high of 50 give
                // "10-50".
                params.put("price_range", etSalePriceLow.getText().toString().trim() + "-" + etSalePriceHigh.getText().toString().trim());
            }
			// The dialog stays up through every upload. It is hidden by save's callbacks or by
			// handler messages -1 and 6.
			ShowProgressDialog();

			application.cachedThreadPool.execute(new Runnable() {
				@Override
				public void run() {
					// Uploads the converted cover file from a pool thread; the progress callback
					// does nothing.
					httpHandler.saveImage(coverShareBean.getPhotoInfo().getPushPath(), "renrerex", ossPicPath, new OSSProgressCallback() {
						@Override
						public void onProgress(Object o, long currentSize, long totalSize) {

						}
					}, new OSSCompletedCallback<ResumableUploadRequest, ResumableUploadResult>() {
						@Override
						public void onSuccess(ResumableUploadRequest resumableUploadRequest, ResumableUploadResult resumableUploadResult) {
							// The remote cover path is built from a slash, ossPicPath and the file
							// name taken from the upload's location. Message 5 then starts the
							// gallery uploads.
							params.put("pic_cover", "/" + ossPicPath + FileUtils.getFileName(resumableUploadResult.getLocation()));
							handler.sendEmptyMessage(5);
						}

						@Override
						public void onFailure(ResumableUploadRequest resumableUploadRequest, ClientException e, ServiceException e1) {
							// Uses the client error text if there is one, and otherwise the
							// service's raw message. Handler case 6 shows a fixed toast and does
							// not read it.
							Message message = new Message();
							message.what = 6;
							if (e != null) {
								message.obj = e.getMessage();
							} else {
								message.obj = e1.getRawMessage();
							}
							handler.sendMessage(message);
						}
					});
				}
			});
		}
	}

	/**
	 * Final step, reached only through handler message 1, after every gallery upload succeeded or
	 * when there were none. It adds type, description, features and picture lists to params and
	 * posts them to the create endpoint. On success it opens the share result page and closes this
	 * one; on failure it toasts the server's message and keeps the form.
	 */
	private void save() {
		params.put("type", "" + type);

		// 封面图发送完成以后，发送整忙特卖的请求
		ShowProgressDialog();

		List<String> des = new ArrayList<String>();
		// Each line of the trimmed description becomes one list element, so "a\nb" yields [a, b],
		// and an empty field yields a single empty string.
		String[] descLines = etDesc.getText().toString().trim().split("\n");
		for (int i = 0; i < descLines.length; i++) {
			des.add(descLines[i]);
		}
		params.put("description", des);
		params.put("specials", etFeature.getText().toString().trim());

		List<String> pictures = new ArrayList<>();

		// Only beans marked selected are sent, each written as a slash, ossPicPath and the file
		// name of its push path.
		for (int i = 0; i < publishShareBeans.size(); i++) {
			if (publishShareBeans.get(i).isSelected()) {// 判断是否选中
				pictures.add("/" + ossPicPath + FileUtils.getFileName(publishShareBeans.get(i).getPhotoInfo().getPushPath()));
			}
		}
		params.put("pictures", pictures);
		params.put("picture_descriptions", selectPicView.getDescriptions());

		// Tagged with TAG, so onStop can cancel the request if the page stops before the reply
		// arrives.
		RequestBean requestBean = new RequestBean(TAG, HttpUtils.Domain + "api/v2/campaign/create", params);

		httpHandler.basicPostString(requestBean, new TypeToken<ShareResult>() {
		}.getType(), new Callback() {
			@Override
			public void onSuccess(BaseResult baseResult) {
				HideProgressDialog();

				// popupShareResultActivity reads type back from params, where it was set at the
				// top of this method.
				popupShareResultActivity((ShareResult) baseResult.getData());
				finish();
			}

			@Override
			public void onFail(String s) {
				SToast.showCenterMedium(PublishSaleActivity.this, s);
				HideProgressDialog();
			}
		});
	}

	/**
	 * Starts on today's date and writes the chosen date without zero padding. Picker months count
	 * from 0, so monthOfYear 0 with day 5 is written as year-1-5.
	 */
	private void selectDate(final TextView textView) {
		Calendar calendar = Calendar.getInstance();
		DatePickerDialog datePickerDialog = DatePickerDialog.newInstance(new DatePickerDialog.OnDateSetListener() {
			@Override
			public void onDateSet(DatePickerDialog dialog, int year, int monthOfYear, int dayOfMonth) {
				textView.setText(year + "-" + (monthOfYear + 1) + "-" + dayOfMonth);
			}
		}, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH), true);
		datePickerDialog.setVibrate(true);
		datePickerDialog.setYearRange(1949, 2036);
		datePickerDialog.setCloseOnSingleTapDay(true);
		datePickerDialog.show(getSupportFragmentManager(), "datepicker");
	}

	/**
	 * Starts at the current hour and minute from DateUtils and writes the time zero-padded, so
	 * hour 9 and minute 5 give "09:05", and 14 and 30 give "14:30".
	 */
	private void selectTime(final TextView textview) {

		TimePickerDialog timePickerDialog = TimePickerDialog.newInstance(new TimePickerDialog.OnTimeSetListener() {

			@Override
			public void onTimeSet(RadialPickerLayout view, int hourOfDay, int minute) {

				textview.setText(new StringBuilder().append(hourOfDay < 10 ? "0" + hourOfDay : hourOfDay).append(":")
						.append((minute < 10) ? "0" + minute : minute).toString());

			}
		}, DateUtils.getHour(), DateUtils.getMinute(), true);
		timePickerDialog.show(getSupportFragmentManager(), "timepicker");
	}

	/**
	 * Builds the same params as saveImg and save, but without uploading anything: the cover and
	 * gallery entries hold local paths. The server returns preview HTML, which ScanWebViewActivity
	 * shows. type is put before infoCheck, so it stays in params even when the check fails.
	 */
	private void preview() {

		putToUmen("预览");
		params.put("type", "" + type);

		if (infoCheck()) {

			ShowProgressDialog();
			if (coverShareBean.getPhotoInfo() == null) {
				params.put("pic_cover", "");
			} else {

				// This is a local file path; a later saveImg replaces pic_cover with the remote
				// path once the cover upload succeeds.
				params.put("pic_cover", coverShareBean.getPhotoInfo().getPushPath());
			}

			params.put("title", etTitleName.getText().toString().trim());
			if(type == 3) {
				if (TextUtils.isEmpty(etAddr.getText().toString().trim())) {
					if (null != GlobalData.storeProfile && null != GlobalData.storeProfile.getStore()) {
						params.put("activity_address", GlobalData.storeProfile.getStore().getStoreAddress());
					}
				} else {
					params.put("activity_address", etAddr.getText().toString().trim());
				}
				params.put("activity_end", tvSalesDate.getText().toString().trim() + " " + tvSalesEndTime.getText().toString().trim());
				params.put("activity_start", tvSalesDate.getText().toString().trim() + " " + tvSalesStartTime.getText().toString().trim());
				params.put("activity_abstract", etSalesAbstract.getText().toString().trim());
				params.put("activity_date", tvSalesDate.getText().toString().trim());
				params.put("unit_price", etSalesCost.getText().toString().trim());
				params.put("places", etSalesPlace.getText().toString().trim());
				params.put("activity_content", etDiscount.getText().toString().trim());
				params.put("price_range", etSalePriceLow.getText().toString().trim() + "-" + etSalePriceHigh.getText().toString().trim());
			}
			List<String> des = new ArrayList<String>();
			String[] descLines = etDesc.getText().toString().trim().split("\n");
			for (int i = 0; i < descLines.length; i++) {
				des.add(descLines[i]);
			}
			params.put("description", des);
			params.put("specials", etFeature.getText().toString().trim());


			// Local paths from the selector, whereas save sends remote paths built from the
			// selected beans.
			params.put("pictures", selectPicView.getSharePaths());
			//将图片描述，编入HTML
			params.put("picture_descriptions", selectPicView.getDescriptions());

			RequestBean requestBean = new RequestBean(TAG, HttpUtils.Domain + "api/v2/preview/campaign", params);

			httpHandler.basicPostString(requestBean, new TypeToken<PreviewHtml>() {
			}.getType(), new Callback() {
				@Override
				public void onSuccess(BaseResult baseResult) {
					HideProgressDialog();

					PreviewHtml previewHtml = (PreviewHtml) baseResult.getData();

					Intent intent = new Intent(PublishSaleActivity.this, ScanWebViewActivity.class);
					Bundle bundle = new Bundle();
					bundle.putString("title", "预览");
					bundle.putString("pageName", "p_sharing_sale_preview");
					// html
					bundle.putString("type", "html");
					// The web page receives params, the local share paths and the preview under
					// these keys.
					bundle.putSerializable("params", params);
					bundle.putStringArrayList("sharePaths", (ArrayList<String>) selectPicView.getSharePaths());
					bundle.putParcelable("preview", previewHtml);
					intent.putExtras(bundle);
					// Request code 100 has no branch in onActivityResult, which only passes it on
					// to super.
					startActivityForResult(intent, 100);
				}

				@Override
				public void onFail(String s) {
					HideProgressDialog();
					SToast.showCenterMedium(PublishSaleActivity.this, s);
				}
			});
		}
	}

	/**
	 * Picker results arrive here. The cover branch runs only when selectCoverFlg was set by the
	 * permission callback in click.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == REQUEST_IMAGE) {
			if (resultCode == Activity.RESULT_OK) {

				List<String> pathList = data.getStringArrayListExtra(MultiImageSelectorActivity.EXTRA_RESULT);

				// A cover result with exactly one path replaces coverShareBean. With any other
				// count, the existing cover bean is converted again.
				if (selectCoverFlg) {
					if (pathList.size() == 1) {
						coverShareBean = new PublishShareBean();
						PhotoInfo photoInfo = new PhotoInfo();
						photoInfo.setSelected(true);
						photoInfo.setPathAbsolute(pathList.get(0));
						coverShareBean.setPhotoInfo(photoInfo);

						coverShareBean.setSelected(true);
					}

					// Decoding and writing the webp run off the main thread. The handler then
					// receives 7 to show the cover, or 9 if decoding failed.
					ShowProgressDialog("正在为你处理图片...");

					application.cachedThreadPool.execute(new Runnable() {
						@Override
						public void run() {
							if (saveImgSingleTemp(coverShareBean.getPhotoInfo())) {
								handler.sendEmptyMessage(7);
							} else {
								handler.sendEmptyMessage(9);
							}
						}
					});
				} else {
					// Any other REQUEST_IMAGE result belongs to the gallery selector.
					selectPicView.result(pathList);
				}
			} else {
				// A cancelled pick clears the flag, so the next gallery result is not taken for a
				// cover.
				selectCoverFlg = false;
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Runs on a pool thread. It decodes the original file, rotates it through BitmapUtil using its
	 * path, writes it as a .webp file with a random UUID name under FileUtils.SHAREPATH, and
	 * records that path as the upload path. It returns false and leaves the push path untouched
	 * when decoding gives null.
	 */
	private boolean saveImgSingleTemp(PhotoInfo photoInfo) {
		String filepath = photoInfo.getPathAbsolute();
		String name = UUID.randomUUID() + ".webp";
		String path = FileUtils.SHAREPATH + name;
		bitmap = BitmapUtil.rotateBitmap(BitmapUtil.getBitmapFromUrl(filepath), filepath);

		boolean ret = false;

		if (bitmap != null) {
			FileUtils.saveAsWEBP(bitmap, FileUtils.SHAREPATH, name);
			photoInfo.setPushPath(path);
			// Recycled right after writing, which frees the pixel memory before the next pick.
			bitmap.recycle();
			bitmap = null;
			ret = true;
		}
		return ret;
	}

	@Override
	public void TopLeftButtonClick(View v) {
		back();
	}

	/**
	 * Asks before leaving. On confirm it logs the action, deletes the temp folder if storage
	 * permission is or becomes granted, clears GlobalData.selectedPhotos and finishes at once,
	 * without waiting for the permission answer.
	 */
	private void back() {
		SweetInfoBean sweetInfoBean = new SweetInfoBean();
		sweetInfoBean.setTitleText("警告信息");
		sweetInfoBean.setContentText("返回后编辑的所有信息会丢失，是否返回？");
		sweetInfoBean.setCancelButtonText("取消");
		sweetInfoBean.setConfirmButtonText("确定");
		sweetInfoBean.setmAlertType(SweetAlertDialog.WARNING_TYPE);
		MyDialog.normalDialog(this, sweetInfoBean, new MyDialog.DialogClickListener() {
			@Override
			public void onPositiveClick(Object o) {
				putToUmen("返回");

				application.permissionsManager.requestPermissionsIfNecessaryForResult(PublishSaleActivity.this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, new PermissionsResultAction() {
					@Override
					public void onGranted() {
						File file = new File(FileUtils.SHAREPATH);
						// 删除目录
						FileUtils.deleteAllFiles(file);
					}

					@Override
					public void onDenied(String permission) {
						if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
							SToast.showCenterMedium(PublishSaleActivity.this, "清楚临时文件失败，没有SD卡读写权限,请按以下步骤操作 " + getResources().getString(R.string.permission_str));
						} else {
							SToast.showCenterMedium(PublishSaleActivity.this, "清楚临时文件失败，没有SD卡读写权限");
						}
					}
				});
				GlobalData.selectedPhotos = new ArrayList<>();
				PublishSaleActivity.this.finish();
			}

			@Override
			public void onNegativeClick() {

			}
		});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// The back key only opens the leave dialog, which finishes the activity on confirm.
		// super.onKeyDown is never called, and false is returned for every key.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			back();
		}
		return false;
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Hides the dialog and cancels requests tagged TAG, so no save or preview reply is handled
		// after the page stops.
		HideProgressDialog();
		reqUtils.cancelPendingRequests(TAG);
	}

	/**
	 * Clear button. After confirmation it deletes the temp folder when permitted and calls init,
	 * which inflates a blank form and resets state; unlike back, the activity stays open.
	 */
	@Override
	public void TopRightButtonClick(View v) {
		SweetInfoBean sweetInfoBean = new SweetInfoBean();
		sweetInfoBean.setTitleText("警告信息");
		sweetInfoBean.setContentText("是否清空?");
		sweetInfoBean.setCancelButtonText("取消");
		sweetInfoBean.setConfirmButtonText("确定");
		sweetInfoBean.setmAlertType(SweetAlertDialog.WARNING_TYPE);
		MyDialog.normalDialog(this, sweetInfoBean, new MyDialog.DialogClickListener() {
			@Override
			public void onPositiveClick(Object o) {
				putToUmen("清空");
				application.permissionsManager.requestPermissionsIfNecessaryForResult(PublishSaleActivity.this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, new PermissionsResultAction() {
					@Override
					public void onGranted() {
						File file = new File(FileUtils.SHAREPATH);
						// 删除目录
						FileUtils.deleteAllFiles(file);
					}

					@Override
					public void onDenied(String permission) {
						if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
							SToast.showCenterMedium(PublishSaleActivity.this, "清楚临时文件失败，没有SD卡读写权限,请按以下步骤操作 " + getResources().getString(R.string.permission_str));
						} else {
							SToast.showCenterMedium(PublishSaleActivity.this, "清楚临时文件失败，没有SD卡读写权限");
						}
					}
				});
				init();
			}

			@Override
			public void onNegativeClick() {

			}
		});
	}

	/**
	 * Handles the two buttons wired in init: preview shows a draft rendered by the server, and
	 * save starts the upload chain in saveImg.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.tv_scan:
				if (!clickFlg) {
					clickFlg = true;
				}
				preview();
				break;
			case R.id.tv_save:
				if (!clickFlg) {
					clickFlg = true;
				}
				saveImg();
				break;
		}
	}

	/**
	 * Sends an editing_click_ratio analytics event whose type attribute names the action, such as
	 * the preview, back or clear label.
	 */
	public void putToUmen(String typeName) {
		map = new HashMap<String, String>();
		map.put("type", typeName);
		MobclickAgent.onEvent(this, "editing_click_ratio", map);
	}

	/**
	 * Opens the share result page with the type parsed from params ("3" becomes 3), the server
	 * result and the recommendation text.
	 */
	public void popupShareResultActivity(ShareResult shareResult) {

		Intent intent = new Intent(PublishSaleActivity.this, ShareResultActivity.class);
		Bundle bundle = new Bundle();
		bundle.putInt("type", Integer.parseInt(params.get("type").toString()));
		bundle.putParcelable("result", shareResult);
		bundle.putString("content", etSalesAbstract.getText().toString().trim());
		intent.putExtras(bundle);
		startActivity(intent);
	}

	/**
	 * True from a granted cover permission until the cover result is handled or cancelled; while
	 * set, REQUEST_IMAGE results go to the cover.
	 */
	private boolean selectCoverFlg = false;

	/**
	 * Gallery upload stage, started by handler message 5. With no pictures it goes straight to
	 * save through message 1. Otherwise it starts one upload per share path. Each success either
	 * reports progress (message 4 with the success count) or, once successes plus failures reach
	 * the total, sends -1 if any upload failed, or 1 to save. Only onSuccess checks for
	 * completion. With three paths where the second fails, the first success sends 4 with 1, and
	 * the third sees 2 + 1 = 3 and sends -1.
	 */
	private Runnable sendPic = new Runnable() {

		@Override
		public void run() {

			final List<String> sharePaths = selectPicView.getSharePaths();

			unSendhNum = sharePaths.size();

			sendNum = 0;
			sendFailNum = 0;

			if (unSendhNum == 0) {

				handler.sendEmptyMessage(1);
			} else {

				for (int i = 0; i < sharePaths.size(); i++) {

					httpHandler.saveImage(sharePaths.get(i), "renrerex", ossPicPath, new OSSProgressCallback() {
						@Override
						public void onProgress(Object o, long currentSize, long totalSize) {

						}
					}, new OSSCompletedCallback<ResumableUploadRequest, ResumableUploadResult>() {
						@Override
						public void onSuccess(ResumableUploadRequest resumableUploadRequest, ResumableUploadResult resumableUploadResult) {
							sendNum++;
							unSendhNum--;
							if (sendNum + sendFailNum == sharePaths.size()) {
								if (sendFailNum > 0) {
									handler.sendEmptyMessage(-1);
								} else {
									handler.sendEmptyMessage(1);
								}
							} else {
								Message message = new Message();
								message.what = 4;
								message.arg1 = sendNum;
								handler.sendMessage(message);
							}
						}

						@Override
						public void onFailure(ResumableUploadRequest resumableUploadRequest, ClientException e, ServiceException e1) {
							// A failed picture sends 6, which hides the dialog with the
							// cover-failure toast, and is counted for the completion check in
							// onSuccess.
							sendFailNum++;
							Message message = new Message();
							message.what = 6;
							if (e != null) {
								message.obj = e.getMessage();
							} else {
								message.obj = e1.getRawMessage();
							}
							handler.sendMessage(message);
						}
					});
				}
			}
		}
	};

	/**
	 * Checks the fields in order and stops at the first problem, with a toast. The order is:
	 * cover, title, recommendation text, date, start and end time, price range, discount, entry
	 * fee, then at least three selected display pictures. Both prices must be numbers above zero,
	 * with low not above high: 50 and 20 fail as reversed, and 0 and 20 fail as not positive. As a
	 * side effect, it reloads publishShareBeans from the selector.
	 */
	public boolean infoCheck() {
		if (coverShareBean == null || coverShareBean.getPhotoInfo() == null) {
			SToast.showCenterMedium(this, "标题图片 您还没有选择哦！");
			return false;
		}

		if (TextUtils.isEmpty(etTitleName.getText().toString().trim())) {
			SToast.showCenterMedium(this, "标题名称 您还没有写哦！");
			return false;
		}

		if (TextUtils.isEmpty(etSalesAbstract.getText().toString().trim())) {
			SToast.showCenterMedium(this, "特卖活动的推荐理由 您还没有写哦！");
			return false;
		}

		if (TextUtils.isEmpty(tvSalesDate.getText().toString().trim())) {
			SToast.showCenterMedium(this, "活动日期 您还没有写哦！");
			return false;
		}

		if (TextUtils.isEmpty(tvSalesStartTime.getText().toString().trim())) {
			SToast.showCenterMedium(this, "活动开始时间 您还没有写哦！");
			return false;
		}
		if (TextUtils.isEmpty(tvSalesEndTime.getText().toString().trim())) {
			SToast.showCenterMedium(this, "活动结束时间 您还没有写哦！");
			return false;
		}

		if (Util.isEmptyNumber(etSalePriceLow.getText().toString().trim()) || Util.isEmptyNumber(etSalePriceHigh.getText().toString().trim())) {
			SToast.showCenterMedium(this, "价格区间 没有填写完整哦！");
			return false;
		} else if (Double.parseDouble(etSalePriceLow.getText().toString().trim()) > Double.parseDouble(etSalePriceHigh.getText().toString().trim())) {
			SToast.showCenterMedium(this, "价格区间 是不是写错啦！");
			return false;
		} else if (Double.parseDouble(etSalePriceLow.getText().toString().trim()) <= 0 || Double.parseDouble(etSalePriceHigh.getText().toString().trim()) <= 0) {
			SToast.showCenterMedium(this, "价格 要大于0的啦！");
			return false;
		}

		if (TextUtils.isEmpty(etDiscount.getText().toString().trim())) {
			SToast.showCenterMedium(this, "特卖折扣 您还没有写哦！");
			return false;
		}

		if (Util.isEmptyNumber(etSalesCost.getText().toString().trim())) {
			SToast.showCenterMedium(this, "入场费 您还没有写哦！");
			return false;
		}

		if (Double.parseDouble(etSalesCost.getText().toString().trim()) <= 0) {
			SToast.showCenterMedium(this, "入场费 要大于0的啦！");
			return false;
		}

		int num = 0;
		publishShareBeans = selectPicView.getPublishShareBeans();
		for (int i = 0; i < publishShareBeans.size(); i++) {
			if (publishShareBeans.get(i).isSelected()) {
				num++;
			}
		}
		if (num < 3) {
			SToast.showCenterMedium(this, "产品展示图要三张以上哦！");
			return false;
		}
		return true;
	}

	/**
	 * Field initializers run during construction, so this exists before setContentView reads
	 * ossPicPath from it.
	 */
	private OssUtil ossUtil = new OssUtil();

	/**
	 * Created on the thread that constructs the activity, the main thread, so every step it runs,
	 * save included, happens on the UI thread whichever thread sent the message. Codes used here:
	 * 1 save, 4 progress, 5 start gallery uploads, 6 upload failed, 7 cover ready, 9 cover
	 * processing failed, -1 gallery finished with failures.
	 */
	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case -1:
					HideProgressDialog();
					// The -1 sent by sendPic carries no text, so in that case it only hides the
					// dialog.
					if (msg.obj != null) {
						SToast.showCenterMedium(PublishSaleActivity.this, msg.obj.toString());
					}
					break;
				case 0:
					BaseResult baseResult = (BaseResult) msg.obj;
					SToast.showCenterMedium(PublishSaleActivity.this, "图片上传失败，原因:\n" + baseResult.getMessage());
					break;
				case 1:
					save();
					break;
				case 3:

					ShowProgressDialog("图片(" + msg.arg1 + "/" + publishShareBeans.size() + ")加载中，请稍等...");
					break;
				case 4:

					// arg1 is the number of finished uploads; the total is
					// publishShareBeans.size() as last loaded by infoCheck.
					ShowProgressDialog("图片(" + msg.arg1 + "/" + publishShareBeans.size() + ")上传中，请稍等...");
					break;
				case 5:// 封面图上传成功后上传特卖展示图片
					if (!sendFlg) {
						sendFlg = true;
						// Handing sendPic to the pool starts the gallery uploads off the main
						// thread.
						application.cachedThreadPool.execute(sendPic);
					}
					break;
				case 6:
					HideProgressDialog();
					SToast.showCenterMedium(PublishSaleActivity.this, "标题图片上传失败");
					break;
				case 7:

					PhotoInfo photoInfo = coverShareBean.getPhotoInfo();
					if (selectCoverFlg) {
						// Shows the original picked file, not the converted webp, center-cropped
						// to the item image size.
						File file = new File(photoInfo.getPathAbsolute());
						Picasso.with(_context).load(file).centerCrop().resizeDimen(R.dimen.publish_share_adpater_item_img_size, R.dimen.publish_share_adpater_item_img_size).into(ivTitleImg);
					}
					// Cleared here, so later REQUEST_IMAGE results go to the gallery selector.
					selectCoverFlg = false;
					HideProgressDialog();
					break;
				case 9:
					HideProgressDialog();
					SToast.showCenterMedium(PublishSaleActivity.this, "内存不足，图片处理失败，请清理后重新操作");
					break;
			}
		}
	};
}
