/*
 * Collects a discount campaign from the user: a cover picture, title, abstract, date range, price
 * range, discount text, description, features and at least three gallery pictures held by
 * RVSelectPicView. The user can then preview it or publish it. Publishing is a chain of steps:
 * infoCheck validates the form, saveImg uploads the compressed cover to OSS on a pool thread,
 * handler message 5 starts sendPic to upload the gallery, and message 1 runs save, which posts
 * everything to the create endpoint. Every step writes into the shared params map, and the Handler
 * carries each upload callback result back to the main thread. The back and clear actions delete
 * the temporary WebP folder that saveImgSingleTemp writes into.
 */
package com.renrerex.batman.activity;

import android.Manifest;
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
 * 类：发布特价信息
 */
public class PublishDiscountActivity extends AppNavigationBaseActivity implements View.OnClickListener {
	/**
	 * TAG also tags the HTTP requests, so onStop can cancel this screen's pending requests
	 * together.
	 */
	protected final String TAG = PublishDiscountActivity.class.getSimpleName();
	@Bind(R.id.et_feature) EditText etFeature;            // 商户特色
	@Bind(R.id.et_desc) EditText etDesc;                  //描述信息
	@Bind(R.id.et_title_name) EditText etTitleName;       //活动标题
	@Bind(R.id.iv_title_img) ImageView ivTitleImg;
	@Bind(R.id.et_discount_abstract) EditText etDiscountAbstract;   //活动简介
	@Bind(R.id.tv_discount_start_date) TextView tvDiscountStartDate; //开始日期
	@Bind(R.id.tv_discount_end_date) TextView tvDiscountEndDate;     //过期日期
	@Bind(R.id.et_price_scale_l) EditText etPriceScaleL;
	@Bind(R.id.et_price_scale_h) EditText etPriceScaleH;
	@Bind(R.id.et_discount_cost) EditText etDiscountCost;
	@Bind(R.id.discount_layout) LinearLayout discountLayout;
	@Bind(R.id.list_layout) RelativeLayout listLayout;
	@Bind(R.id.tv_save) TextView tvSave;
	@Bind(R.id.tv_scan) TextView tvScan;
	/**
	 * Holds the analytics event attributes; putToUmen replaces it on every call.
	 */
	HashMap<String, String> map = new HashMap<>();

	private String title;
	private LinearLayout contentView;
	private Bundle bundle;
	private Bitmap bitmap;
	/**
	 * infoCheck refills this list from selectPicView; save and preview then read only the entries
	 * marked selected.
	 */
	List<PublishShareBean> publishShareBeans = new ArrayList<>();    //图文
	/**
	 * initData leaves this bean without a PhotoInfo, and infoCheck treats that as "no cover
	 * chosen".
	 */
	private PublishShareBean coverShareBean; // 封面

	private List<String> descriptions = new ArrayList<>(); //图文描述
	/**
	 * The cover picker and the gallery view share REQUEST_IMAGE, so this flag is the only thing
	 * that tells onActivityResult where a result belongs.
	 */
	private boolean selectCoverFlg = false;   // 选择的是封面
	boolean costFocusFlg = false;

	private RVSelectPicView selectPicView;

	/**
	 * 发布类型，默认 2
	 */
	private int type = 2;

	public static final int REQUEST_IMAGE = 200;

	/**
	 * Accumulates every request field. The upload callback adds pic_cover here, and save and
	 * preview add the remaining fields before posting.
	 */
	HashMap<String, Object> params = new HashMap<>();
	/**
	 * Remote folder prefix for uploads; each server path is built as "/" + ossPicPath + the file
	 * name.
	 */
	private String ossPicPath;
	private OssUtil ossUtil = new OssUtil();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// requestWindowFeature has to run before any content is added, which is why it comes ahead
		// of super.onCreate.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		super.setNavigateLeftButtonIsShow(true);
		super.setNavigateRightButtonIsShow(true);
		super.setNavigateRightButtonText("清空");
		super.setNavigateRightImageViewIsShow(false);
		super.setNavigateMiddleTitle(title);
	}

	@Override
	public void setContentView(LinearLayout container) {
		ossPicPath = ossUtil.getOssPicPath();
		this.contentView = container;
		init();
	}

	/**
	 * Rebuilds the whole form from a freshly inflated layout. The clear action also calls this,
	 * which empties every field. type and title are read again from the intent extras, defaulting
	 * to 2 and "发布折扣".
	 */
	private void init() {
		this.contentView.removeAllViews();
		View childView = View.inflate(this, R.layout.activity_publish_discount, null);
		this.contentView.addView(childView);
		// Binding has to follow addView, because the binder searches the views that are already
		// attached to the activity.
		ButterKnife.bind(this);
		selectPicView = new RVSelectPicView(this);
		selectPicView.setActivityForResultCode(REQUEST_IMAGE);
		// The container is emptied so that a repeated init does not stack a second picture view.
		listLayout.removeAllViews();
		listLayout.addView(selectPicView);
		if (getIntent().getExtras() != null) {
			bundle = getIntent().getExtras();
			type = bundle.getInt("type", 2);
			title = bundle.getString("title", "发布折扣");

		}
		// Runs after binding so that the state of a cleared form matches its empty views.
		initData();
		tvSave.setOnClickListener(this);
		tvScan.setOnClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("p_sharing_discount_edit"); //统计页面
		MobclickAgent.onResume(this);
		// Resetting sendFlg here lets a save made after returning from preview start the gallery
		// upload again.
		clickFlg = false;
		sendFlg = false;
		System.gc();
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("p_sharing_discount_edit");
		MobclickAgent.onPause(this);
	}

	private void initData() {
		// Every collection is replaced rather than cleared, so nothing from the previous form
		// survives init.
		descriptions = new ArrayList<>();
		selectCoverFlg = false;
		coverShareBean = new PublishShareBean();
		params = new HashMap<>();
		publishShareBeans = new ArrayList<>();
	}

	/**
	 * Shows a hint when the field loses focus holding a value equal to zero, e.g. "0" or "0.00".
	 * Empty text and a lone "." are skipped, since parseDouble would throw on them.
	 */
	private void editFocusChange(final EditText editText) {
		editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {// 此处为得到焦点时的处理内容
					// Marks that the field really held focus, so the zero-price hint is shown only
					// on a genuine focus loss.
					costFocusFlg = true;
				} else {// 此处为失去焦点时的处理内容
					if (costFocusFlg) {
						if (!hasFocus) {
							costFocusFlg = false;
							if (!Util.isEmptyNumber(editText.getText().toString().trim()) && Double.parseDouble(editText.getText().toString().trim()) == 0) {
								SToast.showCenterMedium(PublishDiscountActivity.this, "亲！免费入场会影响进店率哦");
							}
						}
					}
				}
			}
		});
	}

	@OnClick(
			        {R.id.iv_title_img, R.id.tv_discount_start_date, R.id.tv_discount_end_date})
	public void click(View view) {

		switch (view.getId()) {
			case R.id.iv_title_img:
				application.permissionsManager.requestPermissionsIfNecessaryForResult(this, new String[] {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, new PermissionsResultAction() {
					@Override
					public void onGranted() {
						selectCoverFlg = true;
						selectHeadPic();
					}

					@Override
					public void onDenied(String permission) {
						if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
							SToast.showCenterMedium(PublishDiscountActivity.this, "没有SD卡相关权限,请按以下步骤操作 " + getResources().getString(R.string.permission_str));
						} else {
							SToast.showCenterMedium(PublishDiscountActivity.this, "没有SD卡相关权限");
						}
					}
				});

				break;
			case R.id.tv_discount_start_date:
				selectDate(tvDiscountStartDate);
				break;
			case R.id.tv_discount_end_date:
				selectDate(tvDiscountEndDate);
				break;
			default:
				break;
		}
	}

	/**
	 * Opens the picker in single mode with the camera allowed and an empty default selection; the
	 * chosen path comes back in onActivityResult under REQUEST_IMAGE.
	 */
	private void selectHeadPic() {
		Intent intent = new Intent(this, MultiImageSelectorActivity.class);
		// 是否显示调用相机拍照
		intent.putExtra(MultiImageSelectorActivity.EXTRA_SHOW_CAMERA, true);
		// 选择模式
		intent.putExtra(MultiImageSelectorActivity.EXTRA_SELECT_MODE, MultiImageSelectorActivity.MODE_SINGLE);
		// 默认选择
		ArrayList<String> list = new ArrayList<>();
		intent.putStringArrayListExtra(MultiImageSelectorActivity.EXTRA_DEFAULT_SELECTED_LIST, list);
		startActivityForResult(intent, REQUEST_IMAGE);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.tv_save:
				if (!clickFlg) {
					clickFlg = true;
				}
				saveImg();
				break;
			case R.id.tv_scan:
				if (!clickFlg) {
					clickFlg = true;
				}
				preview();
				break;
			default:
				break;
		}
	}

	private boolean clickFlg = false; // 点击标志位
	private boolean sendFlg = false;// 即将发送的标志位

	/**
	 * Returns at once if infoCheck fails. Otherwise it fills the text fields into params (the
	 * campaign fields only for type 2) and uploads the cover on a pool thread. On success the
	 * cover path goes into params and message 5 is posted. On failure message 6 is posted,
	 * carrying the client error message or, when there is no client exception, the server's raw
	 * message.
	 */
	private void saveImg() {
		if (infoCheck()) {
			// Cleared before the upload so that message 5 from this save is allowed to start
			// sendPic.
			sendFlg = false;

			params.put("title", etTitleName.getText().toString().trim()); // 标题名称
			if (type == 2) {
				// The date text is in selectDate's year-month-day form without zero padding; a
				// midnight time is appended to it.
				params.put("activity_start", tvDiscountStartDate.getText().toString().trim() + " 00:00:00"); // 优惠开始时间
				params.put("activity_end", tvDiscountEndDate.getText().toString().trim() + " 00:00:00");    // 优惠结束时间
				params.put("activity_abstract", etDiscountAbstract.getText().toString().trim());            // 优惠简介
				params.put("activity_content", etDiscountCost.getText().toString().trim());                 // 优惠内容
				// Joins the two prices with a full-width dash, so "10" and "50" become "10－50".
				params.put("price_range", etPriceScaleL.getText().toString().trim() + "－" + etPriceScaleH.getText().toString().trim()); // 价格区间段
			}
			ShowProgressDialog();
			application.cachedThreadPool.execute(new Runnable() {
				@Override
				public void run() {//上传文章封面
					// Uploads the push path, which is the WebP copy written by saveImgSingleTemp,
					// not the original picture.
					httpHandler.saveImage(coverShareBean.getPhotoInfo().getPushPath(), "renrerex", ossPicPath, new OSSProgressCallback() {
						@Override
						public void onProgress(Object request, long currentSize, long totalSize) {
						}
					}, new OSSCompletedCallback<ResumableUploadRequest, ResumableUploadResult>() {
						@Override
						public void onSuccess(ResumableUploadRequest resumableUploadRequest, ResumableUploadResult resumableUploadResult) {
							// Only the file name of the returned location is kept, so pic_cover
							// becomes "/" + ossPicPath + that name.
							params.put("pic_cover", "/" + ossPicPath + FileUtils.getFileName(resumableUploadResult.getLocation()));//获取图片上传后返回的地址
							handler.sendEmptyMessage(5);//提交内容
						}

						@Override
						public void onFailure(ResumableUploadRequest resumableUploadRequest, ClientException cE, ServiceException sE) {
							Message msg = new Message();
							msg.what = 6;
							if (cE != null) {
								msg.obj = cE.getMessage();
							} else {
								msg.obj = sE.getRawMessage();
							}
							handler.sendMessage(msg);
						}
					});
				}
			});
		}
	}

	/**
	 * Reached through handler message 1 once the gallery uploads have finished. It adds type, the
	 * description lines, the features, the pictures and their descriptions, then posts to
	 * api/v2/campaign/create. On success it opens the share result screen and finishes; on failure
	 * it shows the message and keeps the form.
	 */
	private void save() {
		params.put("type", type + "");
		ShowProgressDialog();
		List<String> descriptionLines = new ArrayList<>();
		// Splits the description on newlines after trimming; an empty field gives a list holding a
		// single empty string.
		String[] lines = etDesc.getText().toString().trim().split("\n");
		for (int i = 0; i < lines.length; i++) {
			descriptionLines.add(lines[i]);
		}
		params.put("description", descriptionLines);             // 描述信息，按行拆分
		params.put("specials", etFeature.getText().toString().trim());    // 商户特色
		List<String> pictures = new ArrayList<>();  // 图文
		// Only selected beans count; each one contributes "/" + ossPicPath + the file name of its
		// push path.
		for (int i = 0; i < publishShareBeans.size(); i++) {
			if (publishShareBeans.get(i).isSelected()) {
				pictures.add("/" + ossPicPath + FileUtils.getFileName(publishShareBeans.get(i).getPhotoInfo().getPushPath()));
			}
		}
		params.put("pictures", pictures);
		params.put("picture_descriptions", selectPicView.getDescriptions());

		RequestBean requestBean = new RequestBean(TAG, HttpUtils.Domain + "api/v2/campaign/create", params);
		httpHandler.basicPostString(requestBean, new TypeToken<ShareResult>() {
		}.getType(), new Callback() {
			@Override
			public void onSuccess(BaseResult result) {
				HideProgressDialog();
				popupShareResultActivity((ShareResult) result.getData());
				finish();
			}

			@Override
			public void onFail(String message) {
				SToast.showCenterMedium(PublishDiscountActivity.this, message);
				HideProgressDialog();
			}
		});
	}

	/**
	 * Opens a date picker that starts on today's date and writes the chosen date into the given
	 * label. The years offered run from 1949 to 2036, and a single tap on a day closes the dialog.
	 */
	private void selectDate(final TextView v) {

		// 获取当前系统时间
		Calendar calendar = Calendar.getInstance();

		DatePickerDialog datePickerDialog = DatePickerDialog.newInstance(new DatePickerDialog.OnDateSetListener() {
			@Override
			public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
				// The picker's month is zero-based, so +1 is added: month 0, day 5 gives
				// "year-1-5", with no zero padding.
				v.setText(year + "-" + (monthOfYear + 1) + "-" + dayOfMonth);
					}
				}, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH), true);
				// 设置震动
				datePickerDialog.setVibrate(true);
				// 设置显示年份的范围
				datePickerDialog.setYearRange(1949, 2036);
				// 设置相交单日是否会被关闭
				datePickerDialog.setCloseOnSingleTapDay(true);
				datePickerDialog.show(getSupportFragmentManager(), "datepicker");



	}

	/**
	 * Builds the same fields as saveImg and save, but without uploading anything. pic_cover is the
	 * local push path and pictures are the local share paths. On success it opens
	 * ScanWebViewActivity with the returned HTML, params and share paths, using request code 100.
	 * The analytics event and type are recorded before validation, so they happen even when
	 * infoCheck fails.
	 */
	private void preview() {
		putToUmen("预览");
		params.put("type", type + "");

		if (infoCheck()) {
			ShowProgressDialog();
			if (coverShareBean.getPhotoInfo() == null) {
				params.put("pic_cover", "");
			} else {
				params.put("pic_cover", coverShareBean.getPhotoInfo().getPushPath());
			}

			params.put("title", etTitleName.getText().toString().trim());
			if (type == 2) {
				params.put("activity_address", "");
				params.put("activity_start", tvDiscountStartDate.getText().toString().trim() + " 00:00:00"); // 优惠开始时间
				params.put("activity_end", tvDiscountEndDate.getText().toString().trim() + " 00:00:00");    // 优惠结束时间
				params.put("activity_abstract", etDiscountAbstract.getText().toString().trim());            // 优惠简介
				params.put("activity_content", etDiscountCost.getText().toString().trim());                 // 优惠内容
				params.put("price_range", etPriceScaleL.getText().toString().trim() + "－" + etPriceScaleH.getText().toString().trim()); // 价格区间段
			}


			List<String> descriptionLines = new ArrayList<>();
			String[] lines = etDesc.getText().toString().trim().split("\n");
			for (int i = 0; i < lines.length; i++) {
				descriptionLines.add(lines[i]);
			}
			params.put("description", descriptionLines);             // 描述信息，按行拆分
			params.put("specials", etFeature.getText().toString().trim());    // 商户特色
			params.put("pictures", selectPicView.getSharePaths());
			descriptions = new ArrayList<>();
			for (int i = 0; i < publishShareBeans.size(); i++) {
				if (publishShareBeans.get(i).isSelected()) {
					descriptions.add(publishShareBeans.get(i).getDescription());
				}
			}
			params.put("picture_descriptions", selectPicView.getDescriptions());

			RequestBean requestBean = new RequestBean(TAG, HttpUtils.Domain + "api/v2/preview/campaign", params);
			httpHandler.basicPostString(requestBean, new TypeToken<PreviewHtml>() {
			}.getType(), new Callback() {
				@Override
				public void onSuccess(BaseResult result) {
					HideProgressDialog();
					PreviewHtml previewHtml = (PreviewHtml) result.getData();
					Intent intent = new Intent(PublishDiscountActivity.this, ScanWebViewActivity.class);
					Bundle bundle = new Bundle();
					bundle.putString("title", "预览");
					bundle.putString("type", "html");
					bundle.putString("pageName", "p_sharing_discount_preview");
					// HashMap is Serializable, so the whole request map can travel to the preview
					// screen inside the bundle.
					bundle.putSerializable("params", params);
					bundle.putStringArrayList("sharePaths", (ArrayList<String>) selectPicView.getSharePaths());
					bundle.putParcelable("preview", previewHtml);
					intent.putExtras(bundle);
					startActivityForResult(intent, 100);
				}

				@Override
				public void onFail(String message) {
					HideProgressDialog();
					SToast.showCenterMedium(PublishDiscountActivity.this, message);
				}
			});
		}
	}

	/**
	 * Handles only REQUEST_IMAGE. A cover result is compressed on a pool thread, and the outcome
	 * arrives as message 7 on success or 9 on failure. A gallery result is handed to
	 * selectPicView. A cancelled picker clears the cover flag.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == REQUEST_IMAGE) { // 返回图片
			if (resultCode == RESULT_OK) {
				// Get the result list of select image paths
				List<String> pathList = data.getStringArrayListExtra(MultiImageSelectorActivity.EXTRA_RESULT); // 新的path list
				if (selectCoverFlg) {
					// Anything other than exactly one path keeps the previous cover bean, and that
					// bean is processed again.
					if (pathList.size() == 1) {
						coverShareBean = new PublishShareBean();
						PhotoInfo photoInfo = new PhotoInfo();
						photoInfo.setSelected(true);
						photoInfo.setPathAbsolute(pathList.get(0));
						coverShareBean.setPhotoInfo(photoInfo);
						coverShareBean.setSelected(true);
					}
					ShowProgressDialog("正在为你处理图片...");
					application.cachedThreadPool.execute(new Runnable() {
						@Override
						public void run() {
							boolean saveFlg = saveImgSingleTemp(coverShareBean.getPhotoInfo());
							if (saveFlg) {
								handler.sendEmptyMessage(7);
							} else {
								handler.sendEmptyMessage(9);
							}
						}
					});
				} else {
					selectPicView.result(pathList);
				}
			} else {
				// Cleared on cancel so that the next picker result is not taken for the cover.
				selectCoverFlg = false;
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Runs the upload steps on the main thread. -1 means a gallery upload failed; 1 runs save; 3
	 * and 4 show progress; 5 starts the gallery upload; 6 reports an upload failure; 7 shows the
	 * processed cover; 9 reports a failed compression.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case -1:
					HideProgressDialog();
					if (msg.obj != null) SToast.showCenterMedium(PublishDiscountActivity.this, msg.obj.toString());
					break;
				case 0:
					BaseResult result = (BaseResult) msg.obj;
					SToast.showCenterMedium(PublishDiscountActivity.this, "图片上传失败，原因:\n" + result.getMessage());

					break;
				case 1:
					save();
					break;
				case 3:
					// arg1 is the current count and the total is the number of beans, so arg1 2
					// with five beans shows "图片(2/5)".
					ShowProgressDialog("图片(" + msg.arg1 + "/" + publishShareBeans.size() + ")加载中，请稍等...");
					break;
				case 4:
					ShowProgressDialog("图片(" + msg.arg1 + "/" + publishShareBeans.size() + ")上传中，请稍等...");
					break;
				case 5:
					// Lets the gallery upload start only once per save; each save and onResume clear it.
					if (!sendFlg) {
						sendFlg = true;
						application.cachedThreadPool.execute(sendPic);
					}

					break;
				case 6:
					HideProgressDialog();
					SToast.showCenterMedium(PublishDiscountActivity.this, "头像上传失败");
					break;
				case 7:
					PhotoInfo photoInfo = coverShareBean.getPhotoInfo();
					// The thumbnail is loaded only while the cover flag is still set. The flag is
					// then cleared so that later picker results go to the gallery.
					if (selectCoverFlg) {
						File coverFile = new File(photoInfo.getPathAbsolute());
						Picasso.with(_context).load(coverFile).centerCrop().resizeDimen(R.dimen.publish_share_adpater_item_img_size, R.dimen.publish_share_adpater_item_img_size).into(ivTitleImg);
					}
					selectCoverFlg = false;
					HideProgressDialog();
					break;
				case 9:
					HideProgressDialog();
					SToast.showCenterMedium(PublishDiscountActivity.this, "内存不足，图片处理失败，请清理后重新操作");
					break;

				default:
					break;
			}
		}
	};

	/**
	 * Runs on a pool thread. It decodes the picture, rotates it with BitmapUtil.rotateBitmap using
	 * the source path, and saves it as WebP in SHAREPATH. It returns false when no bitmap results,
	 * and the push path is then left unchanged.
	 */
	private boolean saveImgSingleTemp(PhotoInfo photoInfo) {
		String filepath = photoInfo.getPathAbsolute(); // 获取原图
		// A random UUID name keeps every processed copy distinct, so repeated picks never
		// overwrite one another.
		String newName = UUID.randomUUID() + ".webp";

		String newPath = FileUtils.SHAREPATH + newName;//新文件路径

		bitmap = BitmapUtil.getBitmapFromUrl(filepath);//按原尺寸压缩本地图片
		bitmap = BitmapUtil.rotateBitmap(bitmap, filepath);
		if (bitmap != null) {
			FileUtils.saveAsWEBP(bitmap, FileUtils.SHAREPATH, newName); //真正开始压缩
			photoInfo.setPushPath(newPath);
			// The bitmap is recycled at once to free its pixel memory before the next picture is
			// processed.
			bitmap.recycle();
			bitmap = null;
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Runs on a pool thread and starts one upload per share path. When there are no paths it posts
	 * 1 straight away. Each success updates the counters. Once successes plus failures reach the
	 * path count, it posts -1 if anything failed and 1 otherwise; until then it posts progress
	 * message 4.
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
				return;
			}
			for (int i = 0; i < sharePaths.size(); i++) {
				httpHandler.saveImage(sharePaths.get(i), "renrerex", ossPicPath, new OSSProgressCallback() {
					@Override
					public void onProgress(Object request, long currentSize, long totalSize) {
					}
				}, new OSSCompletedCallback<ResumableUploadRequest, ResumableUploadResult>() {
					@Override
					public void onSuccess(ResumableUploadRequest resumableUploadRequest, ResumableUploadResult resumableUploadResult) {
						sendNum++;
						unSendhNum--;
						// With three paths that all succeed, the first two callbacks post 4 with
						// arg1 1 and then 2, and the third finds 3 + 0 == 3 and posts 1, which
						// runs save.
						if ((sendNum + sendFailNum == sharePaths.size())) {
							if (sendFailNum > 0) {
								handler.sendEmptyMessage(-1);
							} else {
								handler.sendEmptyMessage(1);
							}
						} else {
							Message msg = new Message();
							msg.what = 4;
							msg.arg1 = sendNum;
							handler.sendMessage(msg);
						}
					}

					@Override
					public void onFailure(ResumableUploadRequest resumableUploadRequest, ClientException cE, ServiceException sE) {
						// Each failure also posts 6, which hides the progress dialog and shows an
						// upload error.
						sendFailNum++;
						Message msg = new Message();
						msg.what = 6;
						if (cE != null) {
							msg.obj = cE.getMessage();
						} else {
							msg.obj = sE.getRawMessage();
						}
						handler.sendMessage(msg);
					}
				});
			}
		}
	};

	@Override
	public void TopLeftButtonClick(View v) {
		back();
	}

	/**
	 * Asks the user to confirm leaving. On confirm it logs the event, requests storage permission
	 * to delete every file in SHAREPATH, resets GlobalData.selectedPhotos and finishes. finish is
	 * called right after the permission request is made, not when that request completes.
	 */
	private void back() {
		SweetInfoBean info = new SweetInfoBean();
		info.setTitleText("警告信息");
		info.setContentText("返回后编辑的所有信息会丢失，是否返回？");
		info.setCancelButtonText("取消");
		info.setConfirmButtonText("确定");
		info.setmAlertType(SweetAlertDialog.WARNING_TYPE);
		MyDialog.normalDialog(PublishDiscountActivity.this, info, new MyDialog.DialogClickListener() {
			@Override
			public void onPositiveClick(Object data) {
				putToUmen("返回");
				application.permissionsManager.requestPermissionsIfNecessaryForResult(PublishDiscountActivity.this, new String[] {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, new PermissionsResultAction() {
					@Override
					public void onGranted() {
						File file = new File(FileUtils.SHAREPATH);
						FileUtils.deleteAllFiles(file);
					}

					@Override
					public void onDenied(String permission) {
						if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
							SToast.showCenterMedium(PublishDiscountActivity.this, "清楚临时文件失败，没有SD卡读写权限,请按以下步骤操作 " + getResources().getString(R.string.permission_str));
						} else {
							SToast.showCenterMedium(PublishDiscountActivity.this, "清楚临时文件失败，没有SD卡读写权限");
						}
					}
				});
				//清空数据
				GlobalData.selectedPhotos = new ArrayList<>();
				finish();
			}

			@Override
			public void onNegativeClick() {

			}
		});


	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back always goes through the confirmation dialog; super is never called, so this screen
		// handles the key itself.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			back();
		}
		return false;
	}

	@Override
	protected void onStop() {
		super.onStop();
		HideProgressDialog();
		// Cancels the requests tagged with TAG, so this screen's requests still pending are
		// dropped when it stops.
		reqUtils.cancelPendingRequests(TAG);
	}
	/**
	 * Shared between sendPic and its upload callbacks; sendPic resets them at the start of each
	 * run.
	 */
	private int sendNum = 0; // 成功发送的个数
	private int sendFailNum = 0; // 错误的发送个数
	private int unSendhNum = 0; // 待发送个数

	@Override
	public void TopRightButtonClick(View view) {
		SweetInfoBean info = new SweetInfoBean();
		info.setTitleText("警告信息");
		info.setContentText("是否清空?");
		info.setCancelButtonText("取消");
		info.setConfirmButtonText("确定");
		info.setmAlertType(SweetAlertDialog.WARNING_TYPE);
		MyDialog.normalDialog(PublishDiscountActivity.this, info, new MyDialog.DialogClickListener() {
			@Override
			public void onPositiveClick(Object data) {
				putToUmen("清空");
				application.permissionsManager.requestPermissionsIfNecessaryForResult(PublishDiscountActivity.this, new String[] {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, new PermissionsResultAction() {
					@Override
					public void onGranted() {
						File file = new File(FileUtils.SHAREPATH);
						FileUtils.deleteAllFiles(file);
					}

					@Override
					public void onDenied(String permission) {
						SToast.showCenterMedium(PublishDiscountActivity.this, "清楚临时文件失败，没有SD卡读写权限,请按以下步骤操作 " + getResources().getString(R.string.permission_str));
					}
				});
				init();
			}

			@Override
			public void onNegativeClick() {

			}
		});
	}

	public void putToUmen(String type) {
		// A new map is created on each call, so every event carries only the single type
		// attribute, such as "预览".
		map = new HashMap<>();
		map.put("type", type);
		MobclickAgent.onEvent(this, "editing_click_ratio", map);
	}

	public void popupShareResultActivity(ShareResult result) {

		Intent intent = new Intent(this, ShareResultActivity.class);
		Bundle bundle = new Bundle();
		// save stores type as a string before posting, so this parses a value such as "2" back
		// into an int.
		bundle.putInt("type", Integer.parseInt(params.get("type").toString()));
		bundle.putParcelable("result", result);
		bundle.putString("content", etDiscountAbstract.getText().toString().trim());
		intent.putExtras(bundle);
		startActivity(intent);
	}

	// 信息检查
	public boolean infoCheck() {
		// Checks the fields in a fixed order, shows a toast for the first one that fails and
		// returns false. Both prices must be numbers, low must be strictly below high, and both
		// must be non-negative: 50 and 50 fail the order check, and -5 and 10 fail the sign check.
		if (coverShareBean == null || coverShareBean.getPhotoInfo() == null) {
			SToast.showCenterMedium(PublishDiscountActivity.this, "标题图片 您还没有选择哦！");
			return false;
		} else if (TextUtils.isEmpty(etTitleName.getText().toString().trim())) {
			SToast.showCenterMedium(PublishDiscountActivity.this, "标题名称 你还没有写哦！");
			return false;
		} else if (TextUtils.isEmpty(etDiscountAbstract.getText().toString().trim())) {
			SToast.showCenterMedium(PublishDiscountActivity.this, "简介说明 您还没有填哦！");
			return false;
		} else if (TextUtils.isEmpty(tvDiscountStartDate.getText().toString().trim())) {
			SToast.showCenterMedium(PublishDiscountActivity.this, "活动开始日期 要写的啦！");
			return false;
		} else if (TextUtils.isEmpty(tvDiscountEndDate.getText().toString().trim())) {
			SToast.showCenterMedium(PublishDiscountActivity.this, "活动结束日期 要写的啦！");
			return false;
		} else if (Util.isEmptyNumber(etPriceScaleL.getText().toString().trim()) || Util.isEmptyNumber(etPriceScaleH.getText().toString().trim())) {
			SToast.showCenterMedium(PublishDiscountActivity.this, "原价区间 没有填写完整啦！");
			return false;
		} else if (Double.parseDouble(etPriceScaleL.getText().toString().trim()) >= Double.parseDouble(etPriceScaleH.getText().toString().trim())) {
			SToast.showCenterMedium(PublishDiscountActivity.this, "原价区间 写错了啦！");
			return false;
		} else if (Double.parseDouble(etPriceScaleL.getText().toString().trim()) < 0 || Double.parseDouble(etPriceScaleH.getText().toString().trim()) < 0) {
			SToast.showCenterMedium(PublishDiscountActivity.this, "价格 不能小于0啦！");
			return false;
		} else if (TextUtils.isEmpty(etDiscountCost.getText().toString().trim())) {
			SToast.showCenterMedium(PublishDiscountActivity.this, "折扣优惠 还没有填哦！");
			return false;
		} else {
			int k = 0;
			// Refreshes the shared list from the picture view; save and preview rely on this
			// refresh.
			publishShareBeans = selectPicView.getPublishShareBeans();
			for (int i = 0; i < publishShareBeans.size(); i++) {
				if (publishShareBeans.get(i).isSelected()) {
					k++;
				}
			}
			// Only selected beans are counted, so two selected pictures out of five still fail
			// this check.
			if (k < 3) {
				SToast.showCenterMedium(PublishDiscountActivity.this, "产品展示图要三张以上哦！");
				return false;
			} else
				return true;
		}

	}
}
