/*
 * Edits and submits a store showcase made of a cover picture, a title, a description and two
 * picture lists, one for the store environment and one for products, each capped at five. When the
 * layout is set up, the saved offering is fetched and fills the form, with its pictures marked as
 * online URLs so they are not uploaded again. Saving runs in stages: a local cover is uploaded to
 * OSS first and its success posts message 5, which starts sendPic; an online cover starts sendPic
 * at once. sendPic uploads the remaining local pictures and posts message 1, which calls saveShare
 * to post the form. Work done on the thread pool reports to the screen only through handler
 * messages, while preview posts the unsaved form and opens a web view.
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
import com.renrerex.batman.utils.GlobalData;
import com.renrerex.batman.view.RVSelectPicView;
import com.renrerex.captain.bean.OfferingTemplate;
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
import com.renrerex.captain.utils.SPUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;

public class UploadShopActivity extends AppNavigationBaseActivity
{

	/**
	 * 单选图片
	 */
	public static final int REQUEST_IMAGE = 200;

	/**
	 * Every request from this screen carries this tag, so onStop can cancel the pending ones as a
	 * group.
	 */
	protected final String TAG = UploadShopActivity.class.getSimpleName();

	@Bind(R.id.iv_title_img)
	ImageView ivTitleImg;// 标题图片
	@Bind(R.id.et_title_name)
	EditText etTitleName;
	@Bind(R.id.et_desc)
	EditText etDesc;

	@Bind(R.id.tv_scan)
	TextView tvScan;// 预览
	@Bind(R.id.tv_scan_url)
	TextView tvScanUrl;// 查看文章

	@Bind(R.id.tv_save)
	TextView tvSave;// 确认提交

	@Bind(R.id.shop_list_layout)
	RelativeLayout shopListLayout;// 店铺环境图片列表

	@Bind(R.id.product_list_layout)
	RelativeLayout productListLayout;// 产品图片列表

	/**
	 * Set when storage permission is granted for the cover chooser. onActivityResult and message 7
	 * treat a chosen picture as the cover only while it is true, and any request code other than
	 * the picture codes clears it.
	 */
	private boolean selectCoverFlg = false;// 封面是否选择

	/**
	 * Holds the beans built from the template's product pictures in initData, which are handed to
	 * productSelectPicView.
	 */
	List<PublishShareBean> productBeans = new ArrayList<>();// 产品展示图片列表

	List<PublishShareBean> shopBeans = new ArrayList<>();// 店铺展示图片列表

	/**
	 * Shared request body for saveShare and preview; each rebuilds it from scratch, and preview's
	 * success passes it to the preview screen in the Intent extras.
	 */
	HashMap<String, Object> params = new HashMap<>();

	/**
	 * sendPic sets this to the store view's share paths, and progress messages 3 and 4 use its
	 * size as the total.
	 */
	private List<String> paths = new ArrayList<>();

	/**
	 * For the current sendPic run, sendNum counts finished uploads, sendFailNum failed ones and
	 * unSendhNum those still pending. sendPic resets all three before starting any upload.
	 */
	private int sendNum = 0;
	private int sendFailNum = 0;
	private int unSendhNum = 0;

	private boolean clickFlg = false;
	/**
	 * Makes message 5 start sendPic at most once. onResume and a failed upload clear it, so it holds
	 * only until the screen is shown again or the save can be retried.
	 */
	private boolean sendFlg = false;

	/**
	 * Uploads every local picture from both views, then triggers saveShare through message 1 or
	 * reports through 0 and 6. Template pictures are already online, so their URLs are removed
	 * before uploading.
	 */
	private Runnable sendPic = new Runnable() {

		@Override
		public void run() {

			// Copying into a new list lets the removals below change sharePaths without touching
			// the list the view returned.
			final List<String> sharePaths = new ArrayList<>(shopSelectPicView.getSharePaths());

			paths = shopSelectPicView.getSharePaths();

			// 去重
			sharePaths.removeAll(shopSharePaths);

			// Product paths are appended after the store paths, and then the product template URLs
			// are removed, so only local files remain to upload.
			sharePaths.addAll(productSelectPicView.getSharePaths());

			sharePaths.removeAll(productSharePaths);

			// Example: the store view holds template URL u1 plus local file a, and the product
			// view holds template URL u2 plus local file b. After the removals sharePaths is [a,
			// b], so unSendhNum is 2 and two uploads start.
			unSendhNum = sharePaths.size();
			sendNum = 0;
			sendFailNum = 0;

			// With nothing local to upload, message 1 goes straight on to saveShare.
			if (unSendhNum == 0) {
				handler.sendEmptyMessage(1);
			} else {
				// All uploads start together in this loop, and their callbacks can arrive in any
				// order, so completion is judged by the counters rather than by position. Files go
				// under ossPicPath, the same prefix that saveShare puts before each file name.
				for (int i = 0; i < sharePaths.size(); i++) {
					httpHandler.saveImage(sharePaths.get(i),
							"renrerex", ossPicPath, new OSSProgressCallback() {
								@Override
								public void onProgress(Object request, long currentSize, long totalSize) {
								}
							}, new OSSCompletedCallback<ResumableUploadRequest, ResumableUploadResult>() {
								@Override
								public void onSuccess(ResumableUploadRequest resumableUploadRequest,
										ResumableUploadResult resumableUploadResult) {
									sendNum++;
									unSendhNum--;

									// The last callback decides the outcome. Any earlier failure
									// sends 0, otherwise 1 saves the form.
									if (sendNum + sendFailNum == sharePaths.size()) {

										if (sendFailNum > 0) {
											handler.sendEmptyMessage(0);
										} else {
											handler.sendEmptyMessage(1);
										}
									} else {
										Message msg = new Message();
										// Message 4 shows how many uploads have finished so far;
										// the handler takes the total from paths.
										msg.what = 4;
										msg.arg1 = sendNum;

										handler.sendMessage(msg);
									}
								}

								@Override
								public void onFailure(ResumableUploadRequest resumableUploadRequest,
										ClientException clientException, ServiceException serviceException) {
									// A failure is counted and reported through message 6, which
									// hides the dialog, clears sendFlg and shows the error text.
									sendFailNum++;

									Message msg = new Message();
									msg.what = 6;
									// The text comes from the client exception when there is one,
									// otherwise from the service exception's raw message.
									if (clientException != null) {
										msg.obj = clientException.getMessage();
									} else {
										msg.obj = serviceException.getRawMessage();
									}

									handler.sendMessage(msg);
								}
							});
				}
			}
		}
	};
	/**
	 * These are snapshots of each view's beans taken by the save click after validation. saveShare
	 * reads these rather than the views, so the save click must fill them first.
	 */
	List<PublishShareBean> shopShareBeans = new ArrayList<>();
	List<PublishShareBean> productShareBeans = new ArrayList<>();

	private List<String> shopShareNames = new ArrayList<>();
	/**
	 * Holds the template picture URLs, which seed the picture views and also act as the filter
	 * that sendPic uses to skip pictures already online.
	 */
	private List<String> shopSharePaths = new ArrayList<>();
	private List<String> productShareNames = new ArrayList<>();
	private List<String> productSharePaths = new ArrayList<>();
	/**
	 * This is null when the fetch failed or after the form was cleared, and initData then leaves
	 * the form empty.
	 */
	private OfferingTemplate offeringTemplate;
	/**
	 * The cover is either an online template URL or a local file the user chose. It stays null
	 * until one exists, and the save click refuses to proceed without it.
	 */
	private PublishShareBean coverShareBean;

	private OssUtil ossUtil = new OssUtil();

	/**
	 * Read once in setContentView. Uploads use it as the remote folder and saveShare builds the
	 * server path as "/" + ossPicPath + file name, so both must see the same value.
	 */
	private String ossPicPath;

	private RVSelectPicView shopSelectPicView;
	private RVSelectPicView productSelectPicView;

	/**
	 * Holds a bitmap only while saveImgSingleTemp converts a picture; on success it is recycled
	 * and cleared.
	 */
	private Bitmap bitmap;

	private LinearLayout contentView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Android requires requestWindowFeature before any content is added to the window, which
		// is why it comes before super.onCreate.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		super.setNavigateLeftButtonIsShow(true);
		super.setNavigateRightButtonIsShow(true);
		super.setNavigateRightImageViewIsShow(false);
		super.setNavigateRightButtonText("清空");
		super.setNavigateMiddleTitle("宝贝橱窗展示");
	}

	@Override
	public void setContentView(LinearLayout container) {
		// ossPicPath is fixed before the form exists, so any later upload or save uses the same
		// prefix.
		ossPicPath = ossUtil.getOssPicPath();

		contentView = container;

		// This preferences file is read at the end of a successful save to decide whether to show
		// the follow-up dialog.
		spUtils = new SPUtils("launch_info", this);

		init();

		// The dialog stays up until the template request answers. Both outcomes run initData, so a
		// failed fetch still leaves an empty, usable form.
		ShowProgressDialog();

		// The fetch sends an empty body; this local map shadows the params field.
		final HashMap<String, Object> params = new HashMap<>();

		RequestBean requestBean = new RequestBean(TAG, HttpUtils.Domain + "api/v2/offering/get", params);

		httpHandler.basicPostString(requestBean, new TypeToken<OfferingTemplate>() {}.getType(), new Callback() {
			@Override
			public void onSuccess(BaseResult result) {
				offeringTemplate = (OfferingTemplate) result.getData();

				initData();

				HideProgressDialog();
			}

			@Override
			public void onFail(String msg) {
				SToast.showCenterLong(UploadShopActivity.this, msg);

				initData();

				HideProgressDialog();
			}
		});
	}

	/**
	 * Puts the layout into the container and binds the views. It then places two new picture
	 * views, each capped at five pictures, whose results come back under 201 for store and 202 for
	 * product. Clearing the form calls this again, so earlier children are removed first and the
	 * new views start empty.
	 */
	private void init() {
		contentView.removeAllViews();

		View childView = View.inflate(this, R.layout.activity_upload_shop, null);
		contentView.addView(childView);
		// Binding has to follow addView, because the required ids can only be found once the
		// layout is attached.
		ButterKnife.bind(this);

		shopSelectPicView = new RVSelectPicView(this);
		shopSelectPicView.setActivityForResultCode(201);
		shopSelectPicView.setMaxNum(5);
		shopListLayout.removeAllViews();
		shopListLayout.addView(shopSelectPicView);

		shopSelectPicView.setTitle("店铺环境图片及简介");

		productSelectPicView = new RVSelectPicView(this);
		productSelectPicView.setActivityForResultCode(202);
		productSelectPicView.setMaxNum(5);
		productListLayout.removeAllViews();
		productListLayout.addView(productSelectPicView);

		productSelectPicView.setTitle("主打产品图片及简介");

	}

	@Override
	protected void onResume() {
		super.onResume();

		clickFlg = false;
		// Clearing sendFlg here lets a save started after returning to this screen upload again.
		sendFlg = false;

		System.gc();
	}

	private void initData() {
		// With no template, the text fields are emptied and the cover shows the add-picture image;
		// the picture views keep whatever they hold.
		if (offeringTemplate == null) {
			etTitleName.setText("");
			etDesc.setText("");

			ivTitleImg.setBackgroundResource(R.mipmap.add_pic);
		} else {
			// The template cover becomes an online, selected bean, so saveImg skips uploading it
			// and saveShare strips its domain.
			coverShareBean = new PublishShareBean();
			coverShareBean.setIsOnlinePic(true);
			coverShareBean.setOnlinePicUrl(offeringTemplate.getPictureCover());
			coverShareBean.setSelected(true);
			coverShareBean.setHintEdit("");
			coverShareBean.setDescription("");

			etTitleName.setText(offeringTemplate.getTitle());
			etDesc.setText(offeringTemplate.getPictureCoverDescribe());

			// isOnlinePic was set just above, so the template cover is loaded here from its URL.
			if (coverShareBean.isOnlinePic()) {
				Picasso.with(this).load(coverShareBean.getOnlinePicUrl()).centerCrop()
						.placeholder(R.mipmap.common_defalt_bg)
						.resizeDimen(R.dimen.single_title_image_width, R.dimen.single_title_image_width)
						.into(ivTitleImg);
			}

			// Product picture i is paired with description i from a parallel list, so the
			// description list must be at least as long as the picture list. An empty description
			// gets a hint text instead.
			for (int i = 0; i < offeringTemplate.getProductPictures().size(); i++) {
				PublishShareBean productBean = new PublishShareBean();
				productBean.setDescription(offeringTemplate.getProductPictureDescribes().get(i));

				if (TextUtils.isEmpty(offeringTemplate.getProductPictureDescribes().get(i))) {
					productBean.setHintEdit("选填(主打产品图)");
				} else {
					productBean.setHintEdit("");
				}

				PhotoInfo photoInfo = new PhotoInfo();
				photoInfo.setSelected(true);

				productBean.setPhotoInfo(photoInfo);
				productBean.setSelected(true);
				productBean.setIsOnlinePic(true);
				productBean.setOnlinePicUrl(offeringTemplate.getProductPictures().get(i));
				productBeans.add(productBean);
				// Each template picture gets the placeholder name "name". Its URL also goes into
				// productSharePaths, which seeds the view and lets sendPic skip it.
				String name = "name";
				productShareNames.add(name);

				String path = offeringTemplate.getProductPictures().get(i);
				productSharePaths.add(path);

			}

			// The view receives the same list objects this activity keeps.
			productSelectPicView.setPublishShareBeans(productBeans, productSharePaths, productShareNames);

			// Store pictures are built the same way, with the store hint text.
			for (int i = 0; i < offeringTemplate.getStorePictures().size(); i++) {
				PublishShareBean shopBean = new PublishShareBean();
				shopBean.setDescription(offeringTemplate.getStorePictureDescribes().get(i));

				if (TextUtils.isEmpty(offeringTemplate.getStorePictureDescribes().get(i))) {
					shopBean.setHintEdit("选填(店铺环境图)");
				} else {
					shopBean.setHintEdit("");
				}
				PhotoInfo photoInfo = new PhotoInfo();
				photoInfo.setSelected(true);

				shopBean.setPhotoInfo(photoInfo);
				shopBean.setSelected(true);
				shopBean.setIsOnlinePic(true);
				shopBean.setOnlinePicUrl(offeringTemplate.getStorePictures().get(i));
				shopBeans.add(shopBean);
				String name = "name";
				shopShareNames.add(name);

				String path = offeringTemplate.getStorePictures().get(i);
				shopSharePaths.add(path);

			}

			shopSelectPicView.setPublishShareBeans(shopBeans, shopSharePaths, shopShareNames);

		}
	}

	@OnClick({R.id.tv_scan, R.id.tv_save, R.id.iv_title_img, R.id.tv_scan_url})
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.tv_scan:
				if (!clickFlg) {
					clickFlg = true;
				}
				preview();
				break;
			// The save checks run in order and stop at the first failure: a cover, a non-blank
			// title, a non-blank description, then at least one selected product picture and at
			// least one selected store picture. Only after all pass does saveImg start the
			// uploads.
			case R.id.tv_save:
				if (!clickFlg) {
					clickFlg = true;
				}
				if (coverShareBean == null) {
					SToast.showCenterLong(this, "请选择标题图片");
					return;
				}

				if (TextUtils.isEmpty(etTitleName.getText().toString().trim())) {
					SToast.showCenterLong(this, "标题不能为空");
					return;
				}

				if (TextUtils.isEmpty(etDesc.getText().toString().trim())) {
					SToast.showCenterLong(this, "店铺主营简介不能为空");
					return;
				}
				int productNum = 0;

				// saveShare later reads this snapshot to build product_pictures.
				productShareBeans = productSelectPicView.getPublishShareBeans();

				for (int i = 0; i < productShareBeans.size(); i++) {
					if (productShareBeans.get(i).isSelected()) {
						productNum++;
					}
				}

				if (productNum < 1) {
					SToast.showCenterLong(this, "店铺产品图至少一张哦！");
					return;
				}

				int shopNum = 0;

				shopShareBeans = shopSelectPicView.getPublishShareBeans();
				for (int i = 0; i < shopShareBeans.size(); i++) {
					if (shopShareBeans.get(i).isSelected()) {
						shopNum++;
					}
				}


				if (shopNum < 1) {
					SToast.showCenterLong(this, "店铺环境图至少一张哦！");
					return;
				}

				saveImg();

				break;
			case R.id.iv_title_img:
				// The cover chooser opens only after both storage permissions are granted, and
				// selectCoverFlg marks its result as the cover.
				application.permissionsManager.requestPermissionsIfNecessaryForResult(this, new String[]{
						Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE},
						new PermissionsResultAction() {
							@Override
							public void onGranted() {
								selectCoverFlg = true;
								selectPic();
							}

							@Override
							public void onDenied(String permission) {
								// On Android M and later, the message adds the steps text from
								// R.string.permission_str.
								if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
									SToast.showCenterMedium(UploadShopActivity.this,
											"没有SD卡相关权限,请按以下步骤操作 " + getResources().getString(R.string.permission_str));
								} else {
									SToast.showCenterMedium(UploadShopActivity.this, "没有SD卡相关权限");
								}
							}
						});

				break;
			case R.id.tv_scan_url:
				MobclickAgent.onEvent(this, "p_store_edit_sample");

				// The link comes from the global store profile; with no store there is no URL to
				// open.
				if (GlobalData.storeProfile.getStore() == null) {
					SToast.showCenterLong(this, "链接不存在");
					return;
				}

				Intent intent = new Intent(this, ScanWebViewActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("title", "查看文章");
				bundle.putString("type", "url");
				bundle.putString("url", GlobalData.storeProfile.getStore().getOfferingUrl());
				intent.putExtras(bundle);
				startActivity(intent);
				break;
		}
	}

	private void saveImg() {
		ShowProgressDialog();

		// An online cover needs no upload, so sendPic runs at once. A local cover is uploaded
		// first, and its success posts message 5, which sendFlg lets start sendPic only once per
		// save.
		if (coverShareBean.isOnlinePic()) {

			application.cachedThreadPool.execute(sendPic);

		} else {// 上传
			application.cachedThreadPool.execute(new Runnable() {
				@Override
				public void run() {

					// saveImgSingleTemp set this push path when the cover was chosen, so it points
					// to the converted .webp copy, not the original file.
					String filepath = coverShareBean.getPhotoInfo().getPushPath();
					httpHandler.saveImage(filepath, "renrerex", ossPicPath,
							new OSSProgressCallback() {
								@Override
								public void onProgress(Object request, long currentSize, long totalSize) {
								}
							}, new OSSCompletedCallback<ResumableUploadRequest, ResumableUploadResult>() {
								@Override
								public void onSuccess(ResumableUploadRequest resumableUploadRequest,
										ResumableUploadResult resumableUploadResult) {
									// A delay of zero posts the message right away to the
									// handler's thread.
									handler.sendEmptyMessageDelayed(5, 0);
								}

								@Override
								public void onFailure(ResumableUploadRequest resumableUploadRequest,
										ClientException clientException, ServiceException serviceException) {
									Message msg = new Message();
									msg.what = 6;
									if (clientException != null) {
										msg.obj = clientException.getMessage();
									} else {
										msg.obj = serviceException.getRawMessage();
									}

									handler.sendMessageDelayed(msg, 0);
								}
							});

				}
			});
		}
	}

	private void saveShare() {
		ShowProgressDialog();

		ArrayList<String> shopPictures = new ArrayList<>();
		ArrayList<String> productPictures = new ArrayList<>();

		params = new HashMap<>();

		params.put("title", etTitleName.getText().toString().trim());

		// Online pictures are sent as paths relative to the image domain. The configured base
		// domain is removed when present, otherwise HttpUtils.BASEIMAGEDOMAIN. Example: with
		// domain D and URL D + "/p/x.jpg", the value sent is "/p/x.jpg".
		if (coverShareBean.isOnlinePic()) {

			if (GlobalData.config != null && !TextUtils.isEmpty(GlobalData.config.getBaseImageDomain())) {
				params.put("picture_cover", coverShareBean.getOnlinePicUrl().replace(
						GlobalData.config.getBaseImageDomain(), ""));
			} else {
				params.put("picture_cover", coverShareBean.getOnlinePicUrl()
						.replace(HttpUtils.BASEIMAGEDOMAIN, ""));
			}

		} else {
			// A local picture is sent as the path it was uploaded to. Example: if ossPicPath were
			// "pic/" and the push path ended in "abc.webp", the value would be "/pic/abc.webp".
			params.put("picture_cover", "/" + ossPicPath
					+ FileUtils.getFileName(coverShareBean.getPhotoInfo().getPushPath()));
		}

		params.put("picture_cover_describe", etDesc.getText().toString().trim());

		// Only selected beans are sent, in the views' order, and each is handled the same way as
		// the cover.
		for (int i = 0; i < shopShareBeans.size(); i++) {
			if (shopShareBeans.get(i).isSelected()) {
				if (shopShareBeans.get(i).isOnlinePic()) {
					if (GlobalData.config != null && !TextUtils.isEmpty(GlobalData.config.getBaseImageDomain())) {
						shopPictures.add(shopShareBeans.get(i).getOnlinePicUrl()
								.replace(GlobalData.config.getBaseImageDomain(), ""));
					} else {
						shopPictures.add(shopShareBeans.get(i).getOnlinePicUrl()
								.replace(HttpUtils.BASEIMAGEDOMAIN, ""));
					}

				} else {
					shopPictures.add("/" + ossPicPath
							+ FileUtils.getFileName(shopShareBeans.get(i).getPhotoInfo().getPushPath()));
				}
			}
		}

		params.put("store_pictures", shopPictures);

		// Descriptions are taken straight from the view rather than from the snapshot beans.
		params.put("store_picture_describes", shopSelectPicView.getDescriptions());

		for (int i = 0; i < productShareBeans.size(); i++) {
			if (productShareBeans.get(i).isSelected()) {
				if (productShareBeans.get(i).isOnlinePic()) {
					if (GlobalData.config != null && !TextUtils.isEmpty(GlobalData.config.getBaseImageDomain())) {
						productPictures.add(productShareBeans.get(i).getOnlinePicUrl()
								.replace(GlobalData.config.getBaseImageDomain(), ""));
					} else {
						productPictures.add(productShareBeans.get(i).getOnlinePicUrl()
								.replace(HttpUtils.BASEIMAGEDOMAIN, ""));
					}

				} else {
					productPictures.add("/" + ossPicPath
							+ FileUtils.getFileName(productShareBeans.get(i).getPhotoInfo().getPushPath()));
				}
			}
		}

		params.put("product_pictures", productPictures);

		params.put("product_picture_describes", productSelectPicView.getDescriptions());

		RequestBean requestBean = new RequestBean(TAG, HttpUtils.Domain + "api/v2/offering/save", params);
		httpHandler.basicPostString(requestBean, new TypeToken<ShareResult>() {}.getType(), new Callback() {
			@Override
			public void onSuccess(BaseResult result) {
				GlobalData.infoChange = true;
				// Marks the offering as completed so other screens can see the change; a profile
				// without a store has nothing to mark.
				if (GlobalData.storeProfile.getStore() != null) {
					GlobalData.storeProfile.getStore().setOfferingCompleted(true);
				}

				SToast.showCenterLong(UploadShopActivity.this, "发布成功");
				HideProgressDialog();

				// The follow-up dialog shows only while isProductFinished is unset. Either button
				// sets the flag and finishes, so it appears once per stored preference; with the
				// flag set, the screen just closes.
				if (!spUtils.getBooleanData("isProductFinished")) // 弹出单品推荐引导弹框
				{
					SweetInfoBean sweetInfoBean = new SweetInfoBean();
					sweetInfoBean.setCancelButtonText("取消");
					sweetInfoBean.setConfirmButtonText("马上就去");
					sweetInfoBean.setContentText("提交成功！\n\r" + "快试试“单品推荐”把宝贝\n\r" + "分享到朋友圈吧！\n\r" + "小店宝也会马上进入审核\n\r"
							+ "通过后您的内容就会同时\n\r" + "出现在客户端啦!\n\r");

					MyDialog.normalDialog(UploadShopActivity.this, sweetInfoBean, new MyDialog.DialogClickListener() {

						@Override
						public void onPositiveClick(Object object) {

							Intent intent = new Intent(UploadShopActivity.this, SingleRecommendActivity.class);
							Bundle bundle = new Bundle();
							bundle.putInt("type", 0);
							bundle.putString("title", "单品推荐");
							intent.putExtras(bundle);
							startActivity(intent);
							spUtils.addBooleanData("isProductFinished", true);

							finish();
						}

						@Override
						public void onNegativeClick() {
							spUtils.addBooleanData("isProductFinished", true);
							finish();

						}

					});
				} else {
					finish();
				}

			}

			@Override
			public void onFail(String msg) {
				// On failure the screen stays open with its form intact.
				SToast.showCenterLong(UploadShopActivity.this, msg);

				HideProgressDialog();
			}
		});

	}

	/**
	 * Posts the current form without uploading, so pictures go as the views' share paths, local
	 * files included. The cover goes as its URL or its local push path, or "" when there is none.
	 * On success, the result, the same params and both path lists are passed to
	 * ScanWebViewActivity, started under request code 100.
	 */
	private void preview() {
		ShowProgressDialog();

		params = new HashMap<>();

		params.put("type", "4");
		params.put("title", etTitleName.getText().toString().trim());

		if (coverShareBean != null) {
			if (coverShareBean.isSelected()) {
				if (coverShareBean.isOnlinePic()) {
					params.put("picture_cover", coverShareBean.getOnlinePicUrl());
				} else {
					params.put("picture_cover", coverShareBean.getPhotoInfo().getPushPath());
				}

			} else {
				if (coverShareBean.isOnlinePic()) {
					params.put("picture_cover", coverShareBean.getOnlinePicUrl());
				} else {
					params.put("picture_cover", "");
				}

			}
		} else {
			params.put("picture_cover", "");
		}

		params.put("picture_cover_describe", etDesc.getText().toString().trim());

		params.put("store_pictures", shopSelectPicView.getSharePaths());

		params.put("store_picture_describes", shopSelectPicView.getDescriptions());

		params.put("product_pictures", productSelectPicView.getSharePaths());

		params.put("product_picture_describes", productSelectPicView.getDescriptions());

		RequestBean requestBean = new RequestBean(TAG, HttpUtils.Domain + "api/v2/preview/offering", params);
		httpHandler.basicPostString(requestBean, new TypeToken<PreviewHtml>() {}.getType(), new Callback() {
			@Override
			public void onSuccess(BaseResult result) {
				HideProgressDialog();

				PreviewHtml previewHtml = (PreviewHtml) result.getData();

				Intent intent = new Intent(UploadShopActivity.this, ScanWebViewActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("title", "预览");
				bundle.putString("type", "offering_html");
				bundle.putSerializable("params", params);
				// putStringArrayList needs an ArrayList, so this cast holds only while
				// getSharePaths returns one.
				bundle.putStringArrayList("shopPaths", (ArrayList<String>) shopSelectPicView.getSharePaths());
				bundle.putStringArrayList("productPaths", (ArrayList<String>) productSelectPicView.getSharePaths());
				bundle.putParcelable("preview", previewHtml);
				intent.putExtras(bundle);
				startActivityForResult(intent, 100);
			}

			@Override
			public void onFail(String msg) {
				HideProgressDialog();
				SToast.showCenterLong(UploadShopActivity.this, msg);
			}
		});

	}

	/**
	 * Opens the chooser in single-pick mode with the camera offered and nothing preselected; the
	 * result returns under REQUEST_IMAGE.
	 */
	private void selectPic() {
		Intent intent = new Intent(this, MultiImageSelectorActivity.class);
		// whether show camera
		intent.putExtra(MultiImageSelectorActivity.EXTRA_SHOW_CAMERA, true);
		// select mode
		intent.putExtra(MultiImageSelectorActivity.EXTRA_SELECT_MODE, MultiImageSelectorActivity.MODE_SINGLE);
		// default select images (support array list)
		intent.putStringArrayListExtra(MultiImageSelectorActivity.EXTRA_DEFAULT_SELECTED_LIST, new ArrayList<String>());
		startActivityForResult(intent, REQUEST_IMAGE);
	}

	/**
	 * Created while the activity is being built, so its messages run on that thread. Pool threads
	 * and upload callbacks use it to reach the views.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case -1:
					if (msg.obj != null) {
						SToast.showCenterLong(UploadShopActivity.this, msg.obj.toString());
					}
					break;
				case 0:
					// The run ended with a failed upload: the dialog goes and a new save may start
					// the uploads again.
					HideProgressDialog();
					sendFlg = false;
					SToast.showCenterLong(UploadShopActivity.this, "图片上传失败");
					break;
				case 1:
					// 保存分享

					saveShare();

					break;
				case 3:
					// Example: with arg1 of 2 and three store paths, the dialog shows (2/3).
					ShowProgressDialog("图片(" + msg.arg1 + "/" + paths.size() + ")加载中，请稍等...");
					break;
				case 4:
					ShowProgressDialog("图片(" + msg.arg1 + "/" + paths.size() + ")上传中，请稍等...");
					break;
				case 5:// 保存图片成功
					if (!sendFlg) {
						sendFlg = true;
						application.cachedThreadPool.execute(sendPic);
					}
					break;
				case 6:
					HideProgressDialog();
					sendFlg = false;
					SToast.showCenterLong(UploadShopActivity.this, msg.obj.toString());

					break;
				case 7:// 加载图片
					// Message 7 carries the PhotoInfo from saveImgSingleTemp, but the thumbnail is
					// loaded from the original absolute path.
					PhotoInfo info = (PhotoInfo) msg.obj;

					if (selectCoverFlg) {
						File imageFile = new File(info.getPathAbsolute());

						Picasso.with(_context).load(imageFile).centerCrop()
								.resizeDimen(R.dimen.single_title_image_width, R.dimen.single_title_image_width)
								.into(ivTitleImg);

					}

					HideProgressDialog();
					break;
				// Message 9 is sent when saveImgSingleTemp produced no bitmap.
				case 9:
					HideProgressDialog();
					SToast.showCenterLong(UploadShopActivity.this, "内存不足，图片处理失败，请清理后重新操作");
					break;
				default:
					break;
			}
		}
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// REQUEST_IMAGE comes from the cover chooser, while 201 and 202 come from the store and
		// product picture views.
		if (requestCode == REQUEST_IMAGE) {
			if (resultCode == RESULT_OK) {

				final List<String> pathList = data.getStringArrayListExtra(MultiImageSelectorActivity.EXTRA_RESULT);

				if (selectCoverFlg) {
					// Only a result of exactly one path replaces the cover; otherwise the earlier
					// coverShareBean is processed again.
					if (pathList.size() == 1) {

						coverShareBean = new PublishShareBean();
						PhotoInfo photoinfo = new PhotoInfo();
						photoinfo.setSelected(true);
						photoinfo.setPathAbsolute(pathList.get(0));
						coverShareBean.setPhotoInfo(photoinfo);
						coverShareBean.setIsOnlinePic(false);
						coverShareBean.setSelected(true);
					}

					ShowProgressDialog("正在为你处理图片...");

					// Decoding and WEBP conversion run on the pool, and the outcome comes back as
					// message 7 or 9.
					application.cachedThreadPool.execute(new Runnable() {
						@Override
						public void run() {

							if (saveImgSingleTemp(coverShareBean.getPhotoInfo())) {
								Message msg = new Message();
								msg.obj = coverShareBean.getPhotoInfo();
								msg.what = 7;
								handler.sendMessage(msg);
							} else {
								handler.sendEmptyMessage(9);
							}
						}
					});
				}

			}
		} else if (requestCode == 201) {
			if (resultCode == RESULT_OK) {
				final List<String> pathList = data.getStringArrayListExtra(MultiImageSelectorActivity.EXTRA_RESULT);

				shopSelectPicView.result(pathList);

			}

		} else if (requestCode == 202) {
			if (resultCode == RESULT_OK) {
				final List<String> pathList = data.getStringArrayListExtra(MultiImageSelectorActivity.EXTRA_RESULT);

				productSelectPicView.result(pathList);

			}

		} else {
			// Any other request code, including 100 from preview, clears selectCoverFlg.
			selectCoverFlg = false;

		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Decodes the picture and rotates it using its file path. It then writes a WEBP copy named by
	 * a random UUID under FileUtils.SHAREPATH and records that copy as the push path. Returns
	 * false when no bitmap results, leaving the push path unchanged.
	 */
	private boolean saveImgSingleTemp(PhotoInfo photoinfo) {

		String filepath = photoinfo.getPathAbsolute();
		String name = UUID.randomUUID() + ".webp";
		String path = FileUtils.SHAREPATH + name;

		bitmap = BitmapUtil.getBitmapFromUrl(filepath);

		bitmap = BitmapUtil.rotateBitmap(bitmap, filepath);

		if (bitmap != null) {

			FileUtils.saveAsWEBP(bitmap, FileUtils.SHAREPATH, name);

			photoinfo.setPushPath(path);

			// The file is already written, so the pixel memory can be freed at once.
			bitmap.recycle();
			bitmap = null;

			return true;
		} else {
			return false;
		}
	}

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
			public void onPositiveClick(Object object) {
				// The permission request answers on its own callback. The form reset below runs
				// without waiting for the temp files to be deleted.
				application.permissionsManager.requestPermissionsIfNecessaryForResult(UploadShopActivity.this,
						new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
								Manifest.permission.WRITE_EXTERNAL_STORAGE}, new PermissionsResultAction() {
							@Override
							public void onGranted() {
								File file = new File(FileUtils.SHAREPATH);
								FileUtils.deleteAllFiles(file);
							}

							@Override
							public void onDenied(String permission) {

								if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
									SToast.showCenterMedium(
											UploadShopActivity.this,
											"清楚临时文件失败，没有SD卡读写权限"
													+ ",请按以下步骤操作 "
													+ getResources().getString(R.string.permission_str));
								} else {
									SToast.showCenterMedium(UploadShopActivity.this, "清楚临时文件失败，没有SD卡读写权限");

								}
							}
						});

				// init replaces both picture views with empty ones. With the template and cover
				// nulled, initData then clears the text fields and resets the cover image.
				init();
				offeringTemplate = null;
				coverShareBean = null;

				initData();
			}

			@Override
			public void onNegativeClick() {

			}
		});
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Hides any dialog left up and cancels the requests still queued under TAG when the screen
		// stops.
		HideProgressDialog();
		reqUtils.cancelPendingRequests(TAG);
	}
}
