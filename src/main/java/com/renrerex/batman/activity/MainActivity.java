/*
 * Runs the home screen of a logged-in seller. init checks the stored login flag, handles a
 * launching VIEW URI, builds the views and calls getConfig, whose success triggers the update
 * check and then the section request. The profile request stores its result in static GlobalData
 * fields, which onResume reads to decide whether to fetch the profile again or only redraw the
 * header. Sections are rebuilt inside linearLayout as banners and grids separated by gray lines.
 * convenientBanners holds the current banners so onResume and onPause can start and stop their
 * scrolling. Pull-to-refresh reruns the section, profile and task requests.
 */
package com.renrerex.batman.activity;

import android.Manifest;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.jpush.android.api.InstrumentedActivity;
import cn.jpush.android.api.JPushInterface;

import com.anthonycr.grant.PermissionsResultAction;
import com.bugtags.library.Bugtags;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.reflect.TypeToken;
import com.umeng.analytics.MobclickAgent;
import com.umeng.update.UmengUpdateAgent;
import com.renrerex.batman.MainApplication;
import com.renrerex.batman.R;
import com.renrerex.batman.adapter.HomepageGridViewAdapter;
import com.renrerex.batman.service.MyService;
import com.renrerex.batman.service.PatchService;
import com.renrerex.batman.utils.GlobalData;
import com.renrerex.batman.utils.PSchemeOperate;
import com.renrerex.batman.utils.PUtil;
import com.renrerex.captain.bean.Config;
import com.renrerex.captain.bean.SellerCheck;
import com.renrerex.captain.bean.main.PHomePageBean;
import com.renrerex.captain.bean.main.PSchemeConfigBean;
import com.renrerex.captain.bean.store.StoreProfile;
import com.renrerex.captain.custom.MyDialog;
import com.renrerex.captain.custom.MyDialog.DialogClickListener;
import com.renrerex.captain.custom.SToast;
import com.renrerex.captain.custom.convenientbanner.ConvenientBanner;
import com.renrerex.captain.custom.convenientbanner.ConvenientBanner.PageIndicatorAlign;
import com.renrerex.captain.custom.convenientbanner.holder.CBViewHolderCreator;
import com.renrerex.captain.custom.convenientbanner.holder.CustomBannerViewHolder;
import com.renrerex.captain.custom.convenientbanner.holder.CustomBannerViewHolder.onBannerItemClickListener;
import com.renrerex.captain.custom.gridview.AutoGridView;
import com.renrerex.captain.custom.pedant.SweetAlert.SweetAlertDialog;
import com.renrerex.captain.custom.pedant.SweetAlert.SweetInfoBean;
import com.renrerex.captain.http.RequestBean;
import com.renrerex.captain.http.handler.HttpHandler;
import com.renrerex.captain.http.impl.Callback;
import com.renrerex.captain.http.result.BaseResult;
import com.renrerex.captain.http.util.HttpUtils;
import com.renrerex.captain.http.util.ReqUtils;
import com.renrerex.captain.utils.BitmapUtil;
import com.renrerex.captain.utils.SPUtils;
import com.renrerex.captain.utils.UriUtil;
import com.renrerex.captain.utils.Util;
import com.renrerex.captain.view.MySwipeRefreshLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/*
 * This class MainActivity is used for homepage.
 */
public class MainActivity extends InstrumentedActivity implements
		OnClickListener {
	/**
	 * Passed into every RequestBean built here and into cancelPendingRequests in onStop, so it
	 * groups this screen's requests.
	 */
	protected final String TAG = MainActivity.class.getSimpleName();
	/**
	 * The bound fields are package-private because MainActivity$$ViewBinder assigns them directly;
	 * ButterKnife.bind in init fills them and unbind in onDestroy clears them.
	 */
	@Bind(R.id.iv_task_notification)
	ImageView topRightImageView;
	@Bind(R.id.head_img)
	SimpleDraweeView headImage;
	@Bind(R.id.tv_store_name)
	TextView tvStoreName;
	@Bind(R.id.tv_username)
	TextView tvUserName;
	@Bind(R.id.tv_read_count)
	TextView tvReadCount;
	@Bind(R.id.tv_like_count)
	TextView tvLikeCount;
	@Bind(R.id.rl_head_info)
	RelativeLayout headInfoLayout;
	/**
	 * Null until setUserInfo inflates the guide stub; the home_guide click case can only fire once
	 * it exists.
	 */
	private View homeGuide;

	HashMap<String, String> map = new HashMap<String, String>();

	/**
	 * Found by id in initView rather than bound; getConfig and the section callback need both of
	 * them set first.
	 */
	MySwipeRefreshLayout swipeRefreshLayout;
	LinearLayout linearLayout;
	private HomepageGridViewAdapter gridViewAdapter;

	/**
	 * Auto-scroll interval given to startTurning, both when a banner is built and when onResume
	 * restarts it.
	 */
	private final int INTEVAL = 3000;
	/**
	 * Holds exactly the banners currently in linearLayout; getSchemeConfig stops and clears the
	 * old ones before adding new ones.
	 */
	List<ConvenientBanner> convenientBanners = new ArrayList<>();
	private ReqUtils reqUtils;
	private HttpHandler httpHandler;
	private MainApplication application;
	private SPUtils spUtils;
	/**
	 * spUtils reads the "login_info" store (login flag, city id); sp reads "launch_info" (guide
	 * flag and profile completeness flags).
	 */
	private SPUtils sp;
	private Intent intent;
	/**
	 * Built in initView; the show and hide helpers do nothing while it is null.
	 */
	protected SweetAlertDialog pDialog = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Android requires window features to be requested before setContentView adds the content,
		// or it throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE); // 去掉标题栏
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		init();
	}

	/**
	 * The order matters: views are bound before initView uses them, httpHandler exists before any
	 * request, and initView runs before getConfig because getConfig posts to swipeRefreshLayout.
	 */
	private void init() {
		ButterKnife.bind(this);
		JPushInterface.requestPermission(this);
		application = MainApplication.getInstance();
		httpHandler = new HttpHandler(application.getApplicationContext());
		application.tags.put("tag_all", "Tag_All");
		application.setTags();
		spUtils = new SPUtils("login_info", this);
		sp = new SPUtils("launch_info", this);
		// check user login
		boolean loginFlg = spUtils.getBooleanData("loginFlg");
		// Without a saved login flag, LoginActivity is started and this activity finishes.
		if (loginFlg == false) {
			intent = new Intent(MainActivity.this, LoginActivity.class);
			MainActivity.this.startActivity(intent);
			MainActivity.this.finish();
		}
		//If user login the App by URI, then operate the uri
		Intent myintent = getIntent();
		String action = myintent.getAction();
		// A launch through a VIEW intent passes its data string to PSchemeOperate; a missing data
		// string is skipped.
		if (Intent.ACTION_VIEW.equals(action)) {
			String url = myintent.getDataString();
			if (url != null) {

				PSchemeOperate.operate(this, url);

			}
		}
		MobclickAgent.openActivityDurationTrack(false);
		UmengUpdateAgent.setUpdateOnlyWifi(false);
		UmengUpdateAgent.update(this);
		// Resets the exit flag so the first back press after launch only warns.
		GlobalData.isExit = false;
		application.addActivity(this);
		reqUtils = new ReqUtils();
		initView();
		getConfig();
		// MyService is started only when Util.isFirstOpenApp reports a first open.
		if (Util.isFirstOpenApp(this, spUtils)) {
			appInfoService();
		}
		startAndFixService();
	}

	/**
	 * Initializes the patch manager with the current version name and loads patches, then asks for
	 * storage permissions. PatchService starts only on grant; a denial shows a toast, with extra
	 * instruction text on API 23 and up, where runtime permissions apply.
	 */
	private void startAndFixService() {
		application.mPatchManager.init(Util.systemInfoBean.getVersionName()); // current
																				// version.
		application.mPatchManager.loadPatch();
		application.permissionsManager.requestPermissionsIfNecessaryForResult(
				this, new String[] {
						Manifest.permission.WRITE_EXTERNAL_STORAGE,
						Manifest.permission.READ_EXTERNAL_STORAGE },
				new PermissionsResultAction() {
					@Override
					public void onGranted() {
						intent = new Intent(MainActivity.this,
								PatchService.class);
						startService(intent);
					}

					@Override
					public void onDenied(String permission) {
						if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
							SToast.showCenterMedium(
									MainActivity.this,
									"没有SD卡相关权限,请按以下步骤操作 "
											+ getResources()
													.getString(
															R.string.permission_str));

						} else {
							SToast.showCenterMedium(MainActivity.this,
									"没有SD卡相关权限");

						}

					}
				});

	}

	/**
	 * Starts MyService.
	 */
	private void appInfoService() {
		Intent intent = new Intent(this, MyService.class);
		startService(intent);
	}

	/**
	 * Forwards the result to the application's permissions manager, which is what invokes the
	 * onGranted or onDenied callback above.
	 */
	@Override
	public void onRequestPermissionsResult(int requestCode,
			String[] permissions, int[] grantResults) {
		application.permissionsManager
				.notifyPermissionsChange(permissions, grantResults);
	}

	//If user login the App by URI, then operate the uri
	@Override
	protected void onNewIntent(Intent intent) {
		// Handles VIEW URIs delivered to an existing instance, the same way init handles the
		// launching intent.
		String action = intent.getAction();
		if (Intent.ACTION_VIEW.equals(action)) {
			String url = intent.getDataString();
			if (url != null) {
				PSchemeOperate.operate(this, url);
			}
		}
	}

	// 获取首页的schemeconfig
	private void getSchemeConfig() {
		HashMap<String, Object> params = new HashMap<String, Object>();
		RequestBean requestBean = new RequestBean(TAG, HttpUtils.Domain
				+ "api/v2/store/get_scheme_config", params);
		httpHandler.basicGetString(requestBean,
				new TypeToken<List<PHomePageBean>>() {
				}.getType(), new Callback() {

					@Override
					public void onSuccess(BaseResult result) {
						// The data is a list of sections: type 0 builds a banner, type 1 a
						// four-column grid, and other types add nothing. For example, types [0, 1]
						// give line, banner, line, grid; an empty list leaves a single line.
						List<PHomePageBean> pHomePageBeanList = (List<PHomePageBean>) result
								.getData();
						// Clearing first makes a refresh replace the sections instead of appending
						// a second set.
						linearLayout.removeAllViews();
						// The removed banners stop turning and are forgotten, so onResume
						// restarts only the ones built below.
						for (int i = 0; i < convenientBanners.size(); i++) {
							convenientBanners.get(i).stopTurning();
						}
						convenientBanners.clear();
						addLineView();
						for (int i = 0; i < pHomePageBeanList.size(); i++) {
							PHomePageBean pHomePageBean = pHomePageBeanList
									.get(i);
							if (pHomePageBean.getType() == 0) {
								configBanner(pHomePageBean.getList());
							} else if (pHomePageBean.getType() == 1) {
								AutoGridView autoGridView = new AutoGridView(
										MainActivity.this);
								autoGridView.setNumColumns(4);
								autoGridView
										.setVerticalSpacing((int) MainActivity.this
												.getResources()
												.getDimension(
														R.dimen.homepagegridview_vertical_spacing));
								// Only the adapter of the last grid section stays in
								// gridViewAdapter.
								gridViewAdapter = new HomepageGridViewAdapter(
										MainActivity.this, autoGridView,
										pHomePageBean.getList());
								autoGridView.setAdapter(gridViewAdapter);
								linearLayout.addView(autoGridView);
							}
							// Separators go between sections, never after the last one.
							if (i != pHomePageBeanList.size() - 1) {
								addLineView();
							}
						}
						swipeRefreshLayout.post(new Runnable() {
							@Override
							public void run() {
								swipeRefreshLayout.setRefreshing(false);
							}

						});
						swipeRefreshLayout.setRefreshing(false);
					}

					@Override
					public void onFail(String msg) {
						SToast.showCenterLong(MainActivity.this, msg);
						swipeRefreshLayout.setRefreshing(false);
						MainActivity.this.finish();
					}
				});
	}

	// 添加 LineView
	private void addLineView() {
		// Line height is the density truncated to an int, times 10: density 2.75 gives 2 * 10 = 20
		// pixels, and density 0.75 gives 0.
		View view = new View(this);
		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				((int) Util.systemInfoBean.getDensity()) * 10);
		view.setLayoutParams(params);
		view.setBackgroundResource(R.color.light_gray);
		linearLayout.addView(view);
	}

	// 获取店铺信息profile
	private void getUserData() {
		// Shows the dialog, fetches the profile and, on success, stores it in GlobalData, copies
		// its busy days, saves its city id into login_info, refreshes the application tags and
		// redraws the header. Clearing infoChange lets onResume reuse the cached profile while
		// that flag stays false; a failure finishes the activity.
		ShowProgressDialog();
		HashMap<String, Object> params = new HashMap<String, Object>();
		RequestBean requestBean = new RequestBean(TAG, HttpUtils.Domain
				+ "api/v2/store/store_seller_profile", params);
		httpHandler.basicGetStringCheckLogin(requestBean,
				new TypeToken<StoreProfile>() {
				}.getType(), new Callback() {

					@Override
					public void onSuccess(BaseResult result) {
						HideProgressDialog();
						GlobalData.infoChange = false;
						GlobalData.storeProfile = (StoreProfile) result
								.getData();
						GlobalData.notWorkdayString = GlobalData.storeProfile
								.getStore().getBusyDays();
						PUtil.setCityId(spUtils, GlobalData.storeProfile
								.getStore().getCityId());
						application.setTags();
						setUserInfo();
						GlobalData.infoChange = false;
					}

					@Override
					public void onFail(String msg) {
						HideProgressDialog();
						SToast.showCenterLong(MainActivity.this, msg);
						MainActivity.this.finish();
					}
				});

	}

	/**
	 * ShowProgressDialog
	 */
	protected void ShowProgressDialog() {
		// Skipped once the activity is finishing, so no dialog is shown on a closing window.
		if (pDialog != null && !isFinishing()) {
			pDialog.show();
		}
	}

	/**
	 * HideProgressDialog
	 */
	protected void HideProgressDialog() {

		if (pDialog != null && !isFinishing()) {
			pDialog.dismiss();

		}
	}

	private void initView() {
		// The dialog exists only from here on, which is why init calls initView before getConfig
		// shows it.
		pDialog = new SweetAlertDialog(this, SweetAlertDialog.PROGRESS_TYPE);
		pDialog.getProgressHelper().setBarColor(Color.parseColor("#A5DC86"));
		pDialog.setTitleText("请稍等...");
		pDialog.setCancelable(false);
		// 点击头像进入个人信息
		headInfoLayout.setOnClickListener(this);
		// The header stays hidden until setUserInfo has profile data to show.
		headInfoLayout.setVisibility(View.GONE);
		topRightImageView.setOnClickListener(this);
		linearLayout = (LinearLayout) findViewById(R.id.container_layout);// container_layout
		swipeRefreshLayout = (MySwipeRefreshLayout) findViewById(R.id.swiperefresh_layout);// swiperefresh_layout
		swipeRefreshLayout.setmTouchSlop((int) getResources().getDimension(
				R.dimen.homepage_banner_height));
		swipeRefreshLayout.setColorSchemeResources(R.color.title_head_bg,
				android.R.color.holo_blue_bright,
				android.R.color.holo_green_light,
				android.R.color.holo_orange_light,
				android.R.color.holo_red_light);
		swipeRefreshLayout
				.setOnRefreshListener(new MySwipeRefreshLayout.OnRefreshListener() {
					@Override
					public void onRefresh() {
						// A refresh skips getConfig, so it neither reloads the config nor checks
						// for updates.
						getSchemeConfig();
						getUserData();
						getTaskCheck();
					}

				});
	}

	// 设置个人信息
	public void setUserInfo() {
        // show help guide
		if (sp.getBooleanData(GlobalData.HOMEGUIDEFLAG, true)
				&& !isUserInfoFinished()) {
			// show guide
			homeGuide = ((ViewStub) findViewById(R.id.vs_home_guide))
					.inflate();
			// The guide appears only while the stored guide flag, true by default, is still set
			// and the profile is incomplete. Storing false right after means it appears at most
			// once. USERINFOFLAG becomes true when the guide shows, false when the profile is
			// complete, and stays unchanged otherwise.
			homeGuide.setOnClickListener(this);
			sp.addBooleanData(GlobalData.HOMEGUIDEFLAG, false);
			GlobalData.USERINFOFLAG = true;
		} else if (isUserInfoFinished()) {
			GlobalData.USERINFOFLAG = false;

		}
		// Needs GlobalData.storeProfile with store and user set; onResume checks both before
		// calling.
		headInfoLayout.setVisibility(View.VISIBLE);
		tvStoreName.setText(GlobalData.storeProfile.getStore().getStoreName());
		tvUserName.setText(GlobalData.storeProfile.getUser().getUserName());
		tvReadCount.setText("今日生意" + " ¥"
				+ GlobalData.storeProfile.getStore().getTodayRevenueGet());
		tvLikeCount.setText("新增会员" + " "
				+ GlobalData.storeProfile.getStore().getTodayCustomerGet());

		BitmapUtil.setImage(headImage, GlobalData.storeProfile.getUser()
				.getPicAvatar(), "");

	}

	// 获取配置信息
	private void getConfig() {
		ShowProgressDialog();
		// Posting defers the spinner until the layout has been laid out.
		swipeRefreshLayout.post(new Runnable() {
			@Override
			public void run() {
				swipeRefreshLayout.setRefreshing(true);
			}

		});
		HashMap<String, Object> params = new HashMap<String, Object>();
		RequestBean requestBean = new RequestBean(TAG, HttpUtils.Domain
				+ "api/system/p_config", params);
		httpHandler.basicGetString(requestBean, new TypeToken<Config>() {
		}.getType(), new Callback() {

			@Override
			public void onSuccess(BaseResult result) {
				// The config is stored before showUpdateDialog reads it, and the section request
				// starts only after the config has arrived.
				GlobalData.config = (Config) result.getData();
				HideProgressDialog();
				showUpdateDialog();
				getSchemeConfig();
				swipeRefreshLayout.setRefreshing(false);
			}

			@Override
			public void onFail(String msg) {
				SToast.showCenterLong(MainActivity.this, msg);
				HideProgressDialog();
				swipeRefreshLayout.setRefreshing(false);
				MainActivity.this.finish();
			}
		});
	}

	private void showUpdateDialog() {
		// Returns without a dialog when the config, its list or the version name is missing. Since
		// onResume also calls this, the dialog returns on every resume while the version stays
		// listed.
		if (GlobalData.config == null
				|| GlobalData.config.getInvalidateVersionList() == null
				|| TextUtils.isEmpty(Util.systemInfoBean.getVersionName())) {
			return;
		}
		// For example, version "1.2" with the list ["1.1", "1.2"] shows the dialog; "1.3" does
		// not.
		if (GlobalData.config.getInvalidateVersionList().contains(
				Util.systemInfoBean.getVersionName())) {
			SweetInfoBean sweetInfoBean = new SweetInfoBean();
			sweetInfoBean.setContentText(GlobalData.config.getUpdateMessage());
            sweetInfoBean.setConfirmButtonText("升级");
			MyDialog.normalDialog(this, sweetInfoBean,
					new DialogClickListener() {

						@Override
						public void onPositiveClick(Object object) {
							// Confirming opens the config's update URL through a VIEW intent; the
							// negative button does nothing.
							Intent intent = new Intent(
									"android.intent.action.VIEW");
							intent.setData(Uri.parse(GlobalData.config
									.getUpdateUrl()));
							startActivity(intent);
						}

						@Override
						public void onNegativeClick() {

						}
					});

		}

	}

	/**
	 * @param list
	 *            轮换广告页
	 */
	public void configBanner(final List<PSchemeConfigBean> list) {
		// Builds one looping banner as tall as the banner dimension and appends it to
		// linearLayout. It registers the banner in convenientBanners so pause and resume can
		// control its scrolling.
		ConvenientBanner convenientBanner = new ConvenientBanner<PSchemeConfigBean>(
				this, false);
		convenientBanner.setCanLoop(true);
		ViewGroup.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				(int) getResources()
						.getDimension(R.dimen.homepage_banner_height));
		convenientBanner.setLayoutParams(layoutParams);
		for (int i = 0; i < list.size(); i++) {
			PSchemeConfigBean pSchemeConfigBean = list.get(i);
			String imgUrl = pSchemeConfigBean.getImageUrl();
			pSchemeConfigBean.setImageUrl(imgUrl);

		}
		final onBannerItemClickListener bannerItemClickListener = new onBannerItemClickListener() {

			@Override
			public void onItemClick(int position) {
				// position indexes the list captured by this closure, logging two analytics events
				// and routing that item's scheme path.
				MobclickAgent.onEvent(MainActivity.this, "home_click_banner");
				MobclickAgent.onEvent(MainActivity.this, list.get(position)
						.getUmengTag());
				PSchemeOperate.operate(MainActivity.this, list.get(position)
						.getSchemePath());
			}
		};
		CBViewHolderCreator<CustomBannerViewHolder> cbViewHolderCreator = new CBViewHolderCreator<CustomBannerViewHolder>() {
			@Override
			public CustomBannerViewHolder createHolder() {
				return new CustomBannerViewHolder(bannerItemClickListener);
			}
		};
		convenientBanner
				.setPages(cbViewHolderCreator, list)
				.setPageIndicator(
						new int[] { R.drawable.banner_index_gray,
								R.drawable.banner_index_red })
				.setPageIndicatorAlign(
						PageIndicatorAlign.CENTER_HORIZONTAL).startTurning(
						INTEVAL);
		linearLayout.addView(convenientBanner);

		convenientBanners.add(convenientBanner);
	}

	public static final String KEY_TITLE = "title";
	public static final String KEY_MESSAGE = "message";
	public static final String KEY_EXTRAS = "extras";
	public static final String MESSAGE_RECEIVED_ACTION = "com.renrerex.batman.MESSAGE_RECEIVED_ACTION";
	/**
	 * True between onResume and onPause.
	 */
	public static boolean isForeground = false;

	@Override
	protected void onResume() {
		super.onResume();
		showUpdateDialog();
		isForeground = true;
		MobclickAgent.onPageStart("p_homepage");
		MobclickAgent.onResume(this);
		Bugtags.onResume(this);
		Util.setShakeListener(this);
		// The profile is fetched when none is cached or infoChange is set; otherwise the cached
		// profile is redrawn if both user and store are present.
		if (GlobalData.storeProfile == null || GlobalData.infoChange) {
			getUserData();
		} else if (GlobalData.storeProfile != null) {
			if (GlobalData.storeProfile.getUser() != null
					&& GlobalData.storeProfile.getStore() != null) {
				setUserInfo();
			}
		}
		// The task icon is rechecked on every resume.
		getTaskCheck();
		// Banners stopped in onPause or before are restarted; running ones are left alone.
		if (convenientBanners != null) {
			for (int i = 0; i < convenientBanners.size(); i++) {
				if (!convenientBanners.get(i).isTurning()) {
					convenientBanners.get(i).startTurning(INTEVAL);
				}
			}
		}
	}

	/**
	 * A nonzero pending-task count shows the red-dot icon and zero shows the plain one. Null data
	 * or a failed request leaves the icon as it was.
	 */
	private void getTaskCheck() {
		HashMap<String, Object> params = new HashMap<String, Object>();
		RequestBean requestBean = new RequestBean(TAG, HttpUtils.Domain
				+ "api/v2/task/seller_check", params);
		httpHandler.basicGetString(requestBean,
				new TypeToken<SellerCheck>() {
				}.getType(), new Callback() {

					@Override
					public void onSuccess(BaseResult result) {
						SellerCheck sellerCheck = (SellerCheck) result
								.getData();
						if (sellerCheck != null) {
							if (sellerCheck.getPendingTasks() != 0) {
								topRightImageView
										.setImageDrawable(getResources()
												.getDrawable(
														R.mipmap.task_reminder_red_dot));
							} else {
								topRightImageView
										.setImageDrawable(getResources()
												.getDrawable(
														R.mipmap.task_reminder));
							}
						}
					}

					@Override
					public void onFail(String msg) {

					}
				});
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("p_homepage");
		MobclickAgent.onPause(this);
		Bugtags.onPause(this);
		isForeground = false;
		if (convenientBanners != null) {
			for (int i = 0; i < convenientBanners.size(); i++) {
				// Scrolling stops while the screen is not in the foreground.
				if (convenientBanners.get(i).isTurning()) {
					convenientBanners.get(i).stopTurning();
				}
			}
		}
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// Exit needs two back presses within 1500 ms: the first sets GlobalData.isExit and posts a
		// message that clears it. A press at 0 ms and another at 1000 ms exits; a second press at
		// 2000 ms counts as a first press again. Returns false for every key.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (!GlobalData.isExit) {
				GlobalData.isExit = true;
				SToast.showBottomShort(MainActivity.this, "再按一次离开小店宝");
				Message msg = new Message();
				msg.what = 0;
				handler.sendMessageDelayed(msg, 1500);
			} else {
				application.exit();
			}
		}
		return false;
	}

	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			// Only message 0, the delayed reset from onKeyUp, is handled.
			switch (msg.what) {
			case 0:
				GlobalData.isExit = false;
				break;

			default:
				break;
			}
		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_task_notification:
			MobclickAgent.onEvent(MainActivity.this, "home_click_message");
			intent = new Intent(MainActivity.this, TaskMessageActivity.class);
			startActivity(intent);
			break;
		// 设置成员信息
		case R.id.rl_head_info:
			// A fresh map is built on each click to carry the event parameter.
			map = new HashMap<String, String>();
			map.put("type", "设置");
			MobclickAgent.onEvent(this, "hp_click_ratio", map);
			MobclickAgent.onEvent(MainActivity.this, "home_click_setting");
			intent = new Intent(MainActivity.this, SetMessageActivity.class);
			startActivity(intent);
			break;
		case R.id.home_guide:
			// Hides the guide and opens the same settings screen as the header.
			homeGuide.setVisibility(View.GONE);
			intent = new Intent(MainActivity.this, SetMessageActivity.class);
			startActivity(intent);
			break;

		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Only request code 0 is handled, and only with RESULT_OK. Null data shows a failure
		// toast.
		switch (requestCode) {
		case 0:
			if (resultCode == RESULT_OK) {
				if (data == null) {
					SToast.showCenterLong(MainActivity.this, "扫码失败");
				} else {
					String result = data.getExtras().getString("result");
					String scheme = UriUtil.getScheme(result);
					String path = UriUtil.getPath(result);
					if (TextUtils.isEmpty(scheme)) {
						Intent intent = new Intent(this, BlankActivity.class);
						Bundle bundle = new Bundle();
						bundle.putString("result", result);
						intent.putExtras(bundle);
						startActivity(intent);
					} else if (("catwoman".equals(scheme)
							|| "blackwidow".equals(scheme))
							&& "/checkin".equals(path)) {
						String reservationId = UriUtil.getParameter(result,
								"reservation_id");
						Intent intent = new Intent(this,
								CheckInfoActivity.class);
						Bundle bundle = new Bundle();
						bundle.putString("reservation_id", reservationId);
						intent.putExtras(bundle);
						startActivity(intent);
					} else if ("shopal-c".equals(scheme)
							|| "shopal-p".equals(scheme)) {
						PSchemeOperate.operate(this, result);
					} else if (result.startsWith("http")
							|| result.startsWith("https")) {
						Intent intent = new Intent(this,
								ScanWebViewActivity.class);
						Bundle bundle = new Bundle();
						bundle.putString("url", result);
						bundle.putString("type", "url");
						bundle.putString("title", "");
						bundle.putString("pageName", "MainActivity");
						intent.putExtras(bundle);
						startActivity(intent);
					} else {
						Intent intent = new Intent(this, BlankActivity.class);
						Bundle bundle = new Bundle();
						bundle.putString("result", result);
						intent.putExtras(bundle);
						startActivity(intent);
					}
				}
			}
			break;
		default:
			break;
		}

	}

	private boolean isUserInfoFinished() {
		// Checks info, intro and product completion in that order and stops at the first failure,
		// storing each checked result in launch_info. For example, info true and intro false store
		// isInfoFinished true and isIntroFinished false, leave isProductFinished untouched and
		// return false. It returns true only when all three pass.
		boolean infoflag = true;
		if (PUtil.isInfoFinished()) {
			sp.addBooleanData("isInfoFinished", true);
			if (PUtil.isIntroFinished()) {
				sp.addBooleanData("isIntroFinished", true);
				if (PUtil.isProductFinished()) {
					sp.addBooleanData("isProductFinished", true);
				} else {
					sp.addBooleanData("isProductFinished", false);
					infoflag = false;
				}
			} else {
				sp.addBooleanData("isIntroFinished", false);
				infoflag = false;
			}
		} else {
			sp.addBooleanData("isInfoFinished", false);
			infoflag = false;
		}
		return infoflag;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Every touch goes to Bugtags before normal dispatch.
		Bugtags.onDispatchTouchEvent(this, ev);
		return super.dispatchTouchEvent(ev);
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// onStop cancels an unfinished load, so a return to a home without sections loads again.
		if (linearLayout.getChildCount() == 0) {
			getConfig();
		}
	}

	@Override
	public void onStop() {
		super.onStop();
		// Cancels every request tagged with TAG, including profile and task checks still in
		// flight.
		reqUtils.cancelPendingRequests(TAG);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Nulls the bound view fields after the activity is destroyed.
		ButterKnife.unbind(this);
	}

}
