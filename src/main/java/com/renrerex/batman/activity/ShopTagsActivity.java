/*
 * Lets the user choose the store's tags in each fixed category and save them. Categories come from
 * the cached global config, or from a GET of the system config when none is cached. Each category
 * becomes a TagItemView seeded with the store's current tags of that type. The top-right button
 * either locks editing and offers a call to customer service, or checks each category's selection
 * count and posts every category in one request. After a successful save the global store profile
 * is updated, so later screens see the new tags without refetching.
 */
package com.renrerex.batman.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.anthonycr.grant.PermissionsResultAction;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.renrerex.batman.AppNavigationBaseActivity;
import com.renrerex.batman.R;
import com.renrerex.batman.custom.TagItemView;
import com.renrerex.batman.utils.GlobalData;
import com.renrerex.captain.bean.Config;
import com.renrerex.captain.bean.CustomerServiceInfo;
import com.renrerex.captain.bean.store.StoreTagItem;
import com.renrerex.captain.custom.MyDialog;
import com.renrerex.captain.custom.SToast;
import com.renrerex.captain.custom.pedant.SweetAlert.SweetInfoBean;
import com.renrerex.captain.http.RequestBean;
import com.renrerex.captain.http.result.BaseResult;
import com.renrerex.captain.http.util.HttpUtils;
import com.renrerex.captain.utils.SPUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ShopTagsActivity extends AppNavigationBaseActivity {
	protected final String TAG = ShopTagsActivity.class.getSimpleName();

	@Bind(R.id.tag_layout)
	LinearLayout tagLayout;
	/**
	 * One view per entry of storeTagItems, in the same order; the save path reads the selections
	 * back from these.
	 */
	private List<TagItemView> tagItemViews = new ArrayList<>();
	private List<StoreTagItem> storeTagItems = new ArrayList<>();
	/**
	 * Customer service contact from the config; its mobile number is shown and dialled when tag
	 * edits are locked.
	 */
	private CustomerServiceInfo csInfo;
	/**
	 * Preferences file "launch_info"; its isInfoFinished flag, together with the config, decides
	 * whether edits are locked.
	 */
	private SPUtils spLaunchInfo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before any content is added, so this comes before
		// super.onCreate.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		super.setNavigateLeftButtonIsShow(true);
		super.setNavigateRightButtonIsShow(true);
		super.setNavigateRightImageViewIsShow(false);
		super.setNavigateRightButtonText("完成");
		super.setNavigateMiddleTitle("店铺标签设置");
	}

	@Override
	public void setContentView(LinearLayout vg) {
		// Called with the base class's container; the view is added before ButterKnife.bind so
		// tag_layout can be found through the activity.
		View view = View.inflate(this, R.layout.activity_shop_tags, null);
		vg.addView(view);
		spLaunchInfo = new SPUtils("launch_info", this);
		ButterKnife.bind(this);
		storeTagItems = GlobalData.config.getFixedLabelArray();
		csInfo = GlobalData.config.getCustomerServiceInfo();
		// A null label array means the cached config has no categories, so the config is fetched
		// and the progress dialog stays up until the callback hides it.
		if (storeTagItems != null) {
			setTags();
		} else {
			ShowProgressDialog();
			getConfig();
		}
	}

	/**
	 * Appends one TagItemView per category to tagLayout, looking up the store's current tags in
	 * its tag map by the category type, and stores the StoreTagItem as the view tag so the save
	 * path can recover the type.
	 */
	private void setTags() {
		for (int i = 0; i < storeTagItems.size(); i++) {
			TagItemView tagItemView = new TagItemView(ShopTagsActivity.this);
			tagItemView.setAllGridViewData(storeTagItems.get(i));
			tagItemView.setTags(GlobalData.storeProfile.getStore().getTagsData()
					.get(storeTagItems.get(i).getType()));
			tagItemView.setTitle(storeTagItems.get(i).getTitle());
			tagItemView.setTvNoticeTag(storeTagItems.get(i).getNotice());
			tagItemView.setTag(storeTagItems.get(i));
			tagItemViews.add(tagItemView);
			tagLayout.addView(tagItemView);
		}
	}

	private void getConfig() {
		HashMap<String, Object> parameter = new HashMap<>();
		RequestBean requestBean = new RequestBean(TAG, HttpUtils.Domain + "api/system/config", parameter);

		httpHandler.basicGetString(
				requestBean,
				new TypeToken<Config>() {
				}.getType(),
				new com.renrerex.captain.http.impl.Callback() {
					@Override
					public void onSuccess(BaseResult result) {
						// Replaces the shared config for every screen, not just this one.
						GlobalData.config = (Config) result.getData();
						storeTagItems = GlobalData.config.getFixedLabelArray();
						csInfo = GlobalData.config.getCustomerServiceInfo();
						if (storeTagItems != null) {
							setTags();
						} else {
							SToast.showCenterMedium(ShopTagsActivity.this, "获取数据失败");
						}
						HideProgressDialog();
					}

					@Override
					public void onFail(String msg) {
						// A failed config fetch leaves nothing to edit, so the screen closes.
						HideProgressDialog();
						SToast.showCenterMedium(ShopTagsActivity.this, msg);
						finish();
					}
				}

		);
	}

	@Override
	public void TopRightButtonClick(View view) {
		// Edits are locked when the config requires an agent and the launch info is marked
		// finished; the dialog then offers a call instead of saving.
		if (GlobalData.config.getStoreTagAgentRequired() && spLaunchInfo.getBooleanData("isInfoFinished")) {
			//没有权限时 , 提示用户修改标签时 , 电话客服
			SweetInfoBean infoBean = new SweetInfoBean();
			infoBean.setCancelButtonText("取消");
			infoBean.setConfirmButtonText("拔打电话");
			infoBean.setContentText("标签修改请联系客服\n\rTEL：" + csInfo.getCustomerServiceMobile());
			MyDialog.normalDialog(ShopTagsActivity.this, infoBean, new MyDialog.DialogClickListener() {
				@Override
				public void onPositiveClick(Object o) {
					application.permissionsManager.requestPermissionsIfNecessaryForResult(ShopTagsActivity.this,new String[]{ Manifest.permission.CALL_PHONE},new PermissionsResultAction() {
						@Override
						public void onGranted() {
							Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + csInfo.getCustomerServiceMobile()));
							// The permission is checked again before ACTION_CALL, which the system
							// refuses without CALL_PHONE.
							if (ActivityCompat.checkSelfPermission(ShopTagsActivity.this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
								if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
									SToast.showCenterMedium(ShopTagsActivity.this, "没有拨打电话权限,请按以下步骤操作 " + getResources().getString(R.string.permission_str));
								} else {
									SToast.showCenterMedium(ShopTagsActivity.this, "没有拨打电话权限");
								}

							} else {
								startActivity(intent);
								finish();
							}
						}

						@Override
						public void onDenied(String permission) {
							if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
								SToast.showCenterMedium(ShopTagsActivity.this, "没有拨打电话权限,请按以下步骤操作 " + getResources().getString(R.string.permission_str));
							} else {
								SToast.showCenterMedium(ShopTagsActivity.this, "没有拨打电话权限");
							}
						}
					});
				}

				@Override
				public void onNegativeClick() {
					finish();
				}
			});
			return;
		}
		HashMap<String, Object> parameter = new HashMap<>();
		Gson gson = new Gson();
		//1.设置标签
		for (int i = 0; i < tagItemViews.size(); i++) {
			TagItemView tagItemView = tagItemViews.get(i);
			// Each category's required-tag count must lie within [min, max]. For example, with min
			// 1 and max 3, four selected tags show the range toast and return before any dialog or
			// request.
			if (tagItemView.getMustTags().size() > tagItemView.getStoreTagItem().getMax() ||
					tagItemView.getMustTags().size() < tagItemView.getStoreTagItem().getMin()) {
				SToast.showCenterMedium(ShopTagsActivity.this, "必选标签" + tagItemView.getStoreTagItem().getMin() + "-" + tagItemView.getStoreTagItem().getMax() + "个");
				return;
			} else {
				// The key is the category type and the value is the JSON text of that view's tags,
				// so one POST carries every category.
				parameter.put(((StoreTagItem) tagItemView.getTag()).getType(), gson.toJson(tagItemView.getTags()));
			}
		}
		ShowProgressDialog();
		RequestBean requestBean = new RequestBean(TAG, HttpUtils.Domain + "api/v2/store/save_tags", parameter);

		httpHandler.basicPostString(
				requestBean,
				null,
				new com.renrerex.captain.http.impl.Callback() {
					@Override
					public void onSuccess(BaseResult result) {
						HideProgressDialog();
						// Mirrors the saved selections into the global store profile, so setTags
						// shows them the next time this screen opens.
						for (int i = 0; i < tagItemViews.size(); i++) {
							TagItemView tagItemView = tagItemViews.get(i);
							GlobalData.storeProfile.getStore().getTagsData()
									.remove(((StoreTagItem) tagItemView.getTag()).getType());
							GlobalData.storeProfile.getStore().getTagsData()
									.put(((StoreTagItem) tagItemView.getTag()).getType(), tagItemView.getTags());
						}
						SToast.showCenterMedium(ShopTagsActivity.this, "保存成功");
						finish();
					}

					@Override
					public void onFail(String msg) {
						HideProgressDialog();
						SToast.showCenterMedium(ShopTagsActivity.this, msg);
					}
				}
		);
	}

	@Override
	protected void onStop() {
		super.onStop();
		HideProgressDialog();
		// Pending requests tagged with TAG are cancelled once the screen stops; onRestart fetches a
		// config that never arrived again.
		reqUtils.cancelPendingRequests(TAG);
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// storeTagItems is still null only while no config with a label array has arrived, so the
		// fetch is retried when the screen returns.
		if (storeTagItems == null) {
			ShowProgressDialog();
			getConfig();
		}
	}

}
