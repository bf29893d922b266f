/*
 * Runs the store-management screen. It shows section completion markers, the discount entry and
 * its review state, the bank-account status and a logout action. When the activity resumes, it
 * either fetches the seller profile from the server or reuses the one cached in
 * GlobalData.storeProfile. In both cases initData and setFinishText then fill the views from that
 * profile. initView, which is reached from setContentView, must run before onResume, because
 * initData and setFinishText read the views and the preferences it sets up. GlobalData fields are
 * state shared with other screens: infoChange or a null profile forces a refetch on the next
 * resume.
 */
package com.renrerex.batman.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.reflect.TypeToken;
import com.umeng.analytics.MobclickAgent;
import com.renrerex.batman.AppNavigationBaseActivity;
import com.renrerex.batman.MainApplication;
import com.renrerex.batman.R;
import com.renrerex.batman.utils.GlobalData;
import com.renrerex.batman.utils.PUtil;
import com.renrerex.captain.bean.store.StoreProfile;
import com.renrerex.captain.custom.MyDialog;
import com.renrerex.captain.custom.SToast;
import com.renrerex.captain.custom.pedant.SweetAlert.SweetAlertDialog;
import com.renrerex.captain.custom.pedant.SweetAlert.SweetInfoBean;
import com.renrerex.captain.http.RequestBean;
import com.renrerex.captain.http.impl.Callback;
import com.renrerex.captain.http.result.BaseResult;
import com.renrerex.captain.http.util.HttpUtils;
import com.renrerex.captain.http.util.ReqUtils;
import com.renrerex.captain.utils.BitmapUtil;
import com.renrerex.captain.utils.SPUtils;

import java.util.HashMap;

public class SetMessageActivity extends AppNavigationBaseActivity implements View.OnClickListener {
    /**
     * TAG is used as the tag of every RequestBean built here and as the key that onStop passes to
     * cancelPendingRequests, so it groups this screen's requests.
     */
    protected final String TAG = SetMessageActivity.class.getSimpleName();

    /**
     * A new HashMap is assigned before each analytics event that carries a "type" attribute, so
     * attributes from an earlier event never ride along with a later one.
     */
    HashMap<String, String> map = new HashMap<>();
    ReqUtils reqUtils = new ReqUtils();

    private EditText etDiscount;
    private TextView discountSubmit;

    private TextView tvStoreInfo;
    private TextView tvStoreIntro;
    private TextView tvStoreProduct;
    private TextView tvStorePay;
    private TextView tvBdMobile;
    private LinearLayout cooperationDetail;
    private ImageView ivArrowFold;
    private TextView tvCooperationFold;
    private Button roleBtn;
    /**
     * Backed by the "launch_info" preferences file. It holds the guide flag and the three cached
     * completion flags that setFinishText writes and toSettingActivity reads.
     */
    private SPUtils spLaunchInfo;
    private View storeGuide;
    /**
     * A single field is reused for every navigation Intent; each click overwrites it before
     * calling startActivity.
     */
    private Intent intent;
    private SimpleDraweeView headImg;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The no-title window feature is requested before super.onCreate, because Android rejects
        // feature requests once content has been added to the window.
        super.requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        super.setNavigateLeftButtonIsShow(true);
        super.setNavigateRightButtonIsShow(false);
        super.setNavigateRightImageViewIsShow(false);
        super.setNavigateMiddleTitle("店铺管理");

    }

    @Override
    public void setContentView(LinearLayout contentView) {
        View childView = View.inflate(this, R.layout.activity_store_management, null);
        contentView.addView(childView);

        // Must be created before initView, which reads the guide flag from it.
        spLaunchInfo = new SPUtils("launch_info", this);
        initView();

    }

    public void initView() {

        // pDialog is created only here, and the Show/Hide overrides null-check it, so any progress
        // call made before this point does nothing.
        pDialog = new SweetAlertDialog(this, SweetAlertDialog.PROGRESS_TYPE);
        pDialog.getProgressHelper().setBarColor(Color.parseColor("#A5DC86"));
        pDialog.setTitleText("请稍等...");
        pDialog.setCancelable(false);

        tvBdMobile = (TextView) findViewById(R.id.tv_bd_phone);
        cooperationDetail = (LinearLayout) findViewById(R.id.ll_cooperation);
        // The section starts INVISIBLE rather than GONE because the toggle in onClick tests for
        // INVISIBLE; with any other starting state, the first tap would collapse it instead of
        // expanding it.
        cooperationDetail.setVisibility(View.INVISIBLE);

        ivArrowFold = (ImageView) findViewById(R.id.arrow_unfold);
        tvCooperationFold = (TextView) findViewById(R.id.tv_cooperation_fold);

        tvStoreInfo = (TextView) findViewById(R.id.tv_store_info);
        tvStoreIntro = (TextView) findViewById(R.id.tv_store_intro);
        tvStoreProduct = (TextView) findViewById(R.id.tv_store_product);
        tvStorePay = (TextView) findViewById(R.id.tv_store_pay);

        roleBtn = (Button) findViewById(R.id.bt_store_role);

        //设置向导
        if (spLaunchInfo.getBooleanData(GlobalData.STOREGUIDEFLAG, true) && GlobalData.USERINFOFLAG) {
            // The guide appears when the stored flag is true (true is the default when no flag is
            // stored) and GlobalData.USERINFOFLAG is set. The base layout is hidden until the
            // guide is tapped, and that tap is handled in onClick.
            storeGuide = ((ViewStub) findViewById(R.id.vs_store_guide)).inflate();
            storeGuide.setOnClickListener(this);
            SetMessageActivity.super.setLayoutIsShow(false);
        }

        // Every row is routed to this activity's onClick, which dispatches on the view id.
        findViewById(R.id.rl_store_intro).setOnClickListener(this);
        findViewById(R.id.rl_store_product).setOnClickListener(this);
        findViewById(R.id.rl_store_cooperation).setOnClickListener(this);
        findViewById(R.id.iv_store_phone).setOnClickListener(this);
        findViewById(R.id.store_commit).setOnClickListener(this);
        findViewById(R.id.rl_store_info).setOnClickListener(this);
        findViewById(R.id.bt_store_change).setOnClickListener(this);
        findViewById(R.id.rl_store_pay).setOnClickListener(this);
        roleBtn.setOnClickListener(this);

        // 店铺头像
        headImg = (SimpleDraweeView) findViewById(R.id.head_img);
        // CENTER_CROP fills the avatar view and trims whatever overflows, instead of letterboxing
        // the image.
        headImg.setScaleType(ImageView.ScaleType.CENTER_CROP);

        // 店铺账户信息
        etDiscount = (EditText) findViewById(R.id.et_discount);
        // store_commit already got a listener above; initData registers it again on each pass so
        // that status 1 can remove it.
        discountSubmit = (TextView) findViewById(R.id.store_commit);

    }

    /**
     * Each of the three sections counts as done if its cached flag is true or the PUtil check
     * passes, and the result is written back. Once the cached flag is true, the PUtil check is
     * skipped. For example, with isIntroFinished stored as true, the intro label shows "设置" in
     * store_text colour without calling PUtil.isIntroFinished.
     */
    public void setFinishText() {
        if (spLaunchInfo.getBooleanData("isInfoFinished") || PUtil.isInfoFinished()) {
            // The info section marks completion by hiding its label, whereas intro and product
            // swap their text and colour.
            tvStoreInfo.setVisibility(View.INVISIBLE);
            spLaunchInfo.addBooleanData("isInfoFinished", true);
        } else {
            tvStoreInfo.setVisibility(View.VISIBLE);
            spLaunchInfo.addBooleanData("isInfoFinished", false);
        }
        if (spLaunchInfo.getBooleanData("isIntroFinished") || PUtil.isIntroFinished()) {
            tvStoreIntro.setText("设置");
            tvStoreIntro.setTextColor(getResources().getColor(R.color.store_text));
            spLaunchInfo.addBooleanData("isIntroFinished", true);
        } else {
            tvStoreIntro.setText("未完善");
            tvStoreIntro.setTextColor(getResources().getColor(R.color.store_unfinished));
            spLaunchInfo.addBooleanData("isIntroFinished", false);
        }
        if (spLaunchInfo.getBooleanData("isProductFinished") || PUtil.isProductFinished()) {
            tvStoreProduct.setText("设置");
            tvStoreProduct.setTextColor(getResources().getColor(R.color.store_text));
            spLaunchInfo.addBooleanData("isProductFinished", true);
        } else {
            tvStoreProduct.setText("未完善");
            tvStoreProduct.setTextColor(getResources().getColor(R.color.store_unfinished));
            spLaunchInfo.addBooleanData("isProductFinished", false);
        }

    }

    /**
     * Requires GlobalData.storeProfile to be non-null with a store and a user. It is called from
     * onResume (cache path) and from getUserData's success callback.
     */
    public void initData() {
        getHeadPic();
        etDiscount.setText(GlobalData.storeProfile.getStore().getDiscount());
        discountSubmit.setOnClickListener(this);

        // Only a "developer" role reveals roleBtn, and the loop stops at the first match. This
        // code never hides the button.
        for (int i = 0; i < GlobalData.storeProfile.getUser().getRole().size(); i++) {
            if ("developer".equals(GlobalData.storeProfile.getUser().getRole().get(i))) {
                roleBtn.setVisibility(View.VISIBLE);
                break;
            }
        }

        // Status 0 asks for a submit, and status 1 locks the field and drops the submit listener
        // while the discount is under review. Statuses 2, 3 and any unknown value fall through to
        // the edit label.
        switch (GlobalData.storeProfile.getStore().getDiscountStatus()) {
            case 0:
                discountSubmit.setText("提交");
                break;
            case 1:
                discountSubmit.setText("审核中");
                etDiscount.setTextColor(Color.BLACK);
                discountSubmit.setTextColor(Color.BLACK);
                etDiscount.setFocusable(false);
                etDiscount.setFocusableInTouchMode(false);
                discountSubmit.setOnClickListener(null);
                break;
            case 2:
            case 3:
            default:
                discountSubmit.setText("修改");
        }
        // Each link of the config chain is null-checked, and an empty number is skipped. Otherwise
        // the phone label keeps whatever text the layout gave it.
        if (GlobalData.config != null && GlobalData.config.getCustomerServiceInfo() != null && !TextUtils.isEmpty(GlobalData.config.getCustomerServiceInfo().getBdContactMobile())) {
            tvBdMobile.setText(GlobalData.config.getCustomerServiceInfo().getBdContactMobile());
        }


        // Only status 1 gets the border colour and the "opened" label. Statuses 0 and any unmapped
        // value share the red "not opened" text, while 2 and 3 show review and rejection in red.
        switch (GlobalData.storeProfile.getStore().getBankAccountStatus()) {
            case 0:
                tvStorePay.setTextColor(getResources().getColor(R.color.red));
                tvStorePay.setText("未开通");
                break;
            case 1:
                tvStorePay.setTextColor(getResources().getColor(R.color.border));
                tvStorePay.setText("已开通");
                break;
            case 2:
                tvStorePay.setTextColor(getResources().getColor(R.color.red));
                tvStorePay.setText("审核中");
                break;
            case 3:
                tvStorePay.setTextColor(getResources().getColor(R.color.red));
                tvStorePay.setText("未通过");
                break;
            default:
                tvStorePay.setTextColor(getResources().getColor(R.color.red));
                tvStorePay.setText("未开通");
                break;
        }

    }

    /**
     * Sends a login-checked GET with no parameters and parses the body as StoreProfile through the
     * TypeToken. The order in onSuccess matters: storeProfile must be assigned before busy days,
     * city id, initData and setFinishText read it. On failure the screen closes, because it has no
     * profile to show.
     */
    private void getUserData() {
        ShowProgressDialog();
        HashMap<String, Object> params = new HashMap<>();

        RequestBean requestBean = new RequestBean(TAG, HttpUtils.Domain + "api/v2/store/store_seller_profile", params);
        httpHandler.basicGetStringCheckLogin(requestBean, new TypeToken<StoreProfile>() {
                }.getType(),
                new Callback() {
                    @Override
                    public void onSuccess(BaseResult object) {
                        HideProgressDialog();
                        // Clearing infoChange lets the next onResume use the cache instead of
                        // refetching.
                        GlobalData.infoChange = false;
                        GlobalData.storeProfile = (StoreProfile) object.getData();
                        // Busy days are copied into their own global so that other code can read
                        // them without going through the profile.
                        GlobalData.notWorkdayString = GlobalData.storeProfile.getStore().getBusyDays();
                        PUtil.setCityId(spLaunchInfo, GlobalData.storeProfile.getStore().getCityId());
                        application.setTags();
                        initData();
                        setFinishText();
                    }

                    @Override
                    public void onFail(String msg) {
                        HideProgressDialog();
                        SToast.showCenterMedium(SetMessageActivity.this, msg);
                        finish();
                    }
                }
        );
    }

    /**
     * If there is no profile or no user, the avatar keeps its current image.
     */
    private void getHeadPic() {
        if (GlobalData.storeProfile != null && GlobalData.storeProfile.getUser() != null)
            BitmapUtil.setImage(headImg, GlobalData.storeProfile.getUser().getPicAvatar(), "");
    }

    @Override
    protected void onResume() {
        // A refetch happens when another screen has set infoChange or the profile is null, which
        // logout makes it. Otherwise the cached profile is reused, and busy days are refreshed
        // from it as on the fetch path.
        if (GlobalData.infoChange || GlobalData.storeProfile == null) {
            getUserData();
        } else {
            GlobalData.notWorkdayString = GlobalData.storeProfile.getStore().getBusyDays();
            initData();
            setFinishText();
        }
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_store_info:
                map = new HashMap<>();
                map.put("type", "头像");
                MobclickAgent.onEvent(this, "setp_click_ratio", map);
                intent = new Intent(this, InfoSetActivity.class);
                startActivity(intent);
                break;
            case R.id.rl_store_intro:
                intent = new Intent(this, ShopFeatureActivity.class);
                startActivity(intent);
                break;
            case R.id.rl_store_product:
                MobclickAgent.onEvent(this, "P_store_edit");
                intent = new Intent(this, UploadShopActivity.class);
                startActivity(intent);
                break;
            case R.id.rl_store_pay:
                intent = new Intent(this, OnlinePayInfoActivity.class);
                startActivity(intent);
                break;
            case R.id.rl_store_cooperation:
                // The arrow icon and label text are flipped together with the visibility, so all
                // three always agree.
                if (cooperationDetail.getVisibility() == View.INVISIBLE) {
                    cooperationDetail.setVisibility(View.VISIBLE);
                    ivArrowFold.setImageResource(R.mipmap.arrow_up);
                    tvCooperationFold.setText("收起");
                } else {
                    cooperationDetail.setVisibility(View.INVISIBLE);
                    ivArrowFold.setImageResource(R.mipmap.arrow_gray_down);
                    tvCooperationFold.setText("展开");
                }
                break;
            case R.id.bt_store_role:
                intent = new Intent(this, DevelopActivity.class);
                startActivity(intent);
                break;
            //修改折扣
            case R.id.store_commit:
                // Asks for confirmation before submitting. Only the positive button calls
                // setDiscount; the negative handler does nothing.
                SweetInfoBean infoBean = new SweetInfoBean();
                infoBean.setCancelButtonText("取消");
                infoBean.setConfirmButtonText("确定");
                infoBean.setContentText("是否确定提交进店折扣?" + "\n\r\n\r通过后将显示在客户端宝店页面\n\r");
                MyDialog.normalDialog(this, infoBean, new MyDialog.DialogClickListener() {
                    @Override
                    public void onPositiveClick(Object tag) {
                        setDiscount();
                    }

                    @Override
                    public void onNegativeClick() {

                    }
                });
                break;
            case R.id.iv_store_phone:
                // Without the config's service info there is no number, and callMobile says so.
                MyDialog.callMobile(SetMessageActivity.this, "小店宝", GlobalData.config != null && GlobalData.config.getCustomerServiceInfo() != null ? GlobalData.config.getCustomerServiceInfo().getBdContactMobile() : null);
                break;
            case R.id.bt_store_change:
                // Sends the logout request. On success it clears the cached profile and the stored
                // login data, then opens LoginActivity before calling exit() and finish(). On
                // failure it only shows a toast, and the user stays signed in on this screen.
                ShowProgressDialog();
                HashMap<String, Object> params = new HashMap<>();

                RequestBean requestBean = new RequestBean(TAG, HttpUtils.Domain + "api/v2/user/logout", params);
                httpHandler.basicGetString(requestBean, null,
                        new Callback() {
                            @Override
                            public void onSuccess(BaseResult object) {
                                HideProgressDialog();
                                map = new HashMap<>();
                                map.put("type", "登出");
                                MobclickAgent.onEvent(SetMessageActivity.this, "setp_click_ratio", map);
                                // A null profile makes any later onResume on a store screen
                                // refetch instead of reading stale data.
                                GlobalData.storeProfile = null;

                                GlobalData.isExit = true;
                                spUtils.addStringData("mobile", "");
                                spUtils.addStringData("psw", "");
                                spUtils.addBooleanData("loginFlg", false);
                                spUtils.addStringData("expire_time", "1000");
                                spUtils.addStringData("qrcode_url", "");
                                // An empty alias is set on the application, the same way the
                                // stored mobile and password are blanked.
                                MainApplication.getInstance().setAlias("");
                                intent = new Intent(SetMessageActivity.this, LoginActivity.class);
                                startActivity(intent);
                                MainApplication.getInstance().exit();
                                finish();
                            }

                            @Override
                            public void onFail(String msg) {
                                HideProgressDialog();
                                SToast.showCenterMedium(SetMessageActivity.this, msg);
                            }
                        });
                break;
            case R.id.store_guide:
                // Dismissing the guide stores the flag as false so the stub is not inflated again,
                // brings the base layout back, and then sends the user to the first unfinished
                // section.
                storeGuide.setVisibility(View.GONE);
                spLaunchInfo.addBooleanData(GlobalData.STOREGUIDEFLAG, false);
                SetMessageActivity.super.setLayoutIsShow(true);
                toSettingActivity();
                break;
            default:
                break;
        }
    }

    /**
     * The input is trimmed, and an empty result stops the method with a toast and no request. For
     * example, "  " trims to "" and is rejected. Any other text is posted as-is; no range or
     * number check happens here.
     */
    private void setDiscount() {
        if (TextUtils.isEmpty(etDiscount.getText().toString().trim())) {
            SToast.showCenterMedium(this, "请填写折扣");
            return;
        }
        ShowProgressDialog();
        HashMap<String, Object> params = new HashMap<>();
        params.put("discount", etDiscount.getText().toString().trim());

        RequestBean requestBean = new RequestBean(TAG, HttpUtils.Domain + "api/v2/store/update_store_seller_discount", params);
        httpHandler.basicPostString(requestBean, null,
                new Callback() {
                    @Override
                    public void onSuccess(BaseResult object) {
                        HideProgressDialog();
                        // The cached profile is updated from the trimmed field text and set to
                        // status 1. A later initData from the cache path then takes the status 1
                        // branch and keeps the field locked without a refetch.
                        GlobalData.storeProfile.getStore().setDiscount(etDiscount.getText().toString().trim());
                        GlobalData.storeProfile.getStore().setDiscountStatus(1);
                        // The server puts a submitted discount under review (status 1).
                        // After a successful submit the field is locked and the submit listener is
                        // removed, the same as the status 1 branch in initData.
                        discountSubmit.setText("审核中");
                        etDiscount.setTextColor(Color.BLACK);
                        discountSubmit.setTextColor(Color.BLACK);
                        etDiscount.setFocusable(false);
                        etDiscount.setFocusableInTouchMode(false);
                        discountSubmit.setOnClickListener(null);
                        // An information-only dialog: it has just a confirm button, and both
                        // handlers are empty.
                        SweetInfoBean infoBean = new SweetInfoBean();
                        infoBean.setConfirmButtonText("确定");
                        infoBean.setContentText("提交成功！" + "\n\r\n\r小店宝会在24小时内审核更改"+"\n\r");
                        MyDialog.normalDialog(SetMessageActivity.this, infoBean, new MyDialog.DialogClickListener() {
                            @Override
                            public void onPositiveClick(Object tag) {

                            }

                            @Override
                            public void onNegativeClick() {

                            }
                        });
                    }

                    @Override
                    public void onFail(String msg) {
                        HideProgressDialog();
                        SToast.showCenterMedium(SetMessageActivity.this, msg);
                    }
                });
    }

    /**
     * Hides any visible progress dialog and cancels the pending requests tagged with TAG once the
     * screen stops.
     */
    @Override
    protected void onStop() {
        super.onStop();
        HideProgressDialog();
        reqUtils.cancelPendingRequests(TAG);
    }

    /**
     * Stays null until initView creates it, which is why each progress method below checks it
     * first.
     */
    protected SweetAlertDialog pDialog = null;

    @Override
    protected void ShowProgressDialog() {
        if (pDialog != null)
            pDialog.show();
    }

    @Override
    protected void ShowProgressDialog(final String msg) {
        if (pDialog != null) {
            pDialog.setTitleText(msg);
            pDialog.show();
        }
    }

    /**
     * Checks the cached flags in a fixed order (product, then intro, then info) and opens only the
     * first section still unfinished. If all three are true, it stays here. The flags come from
     * the last setFinishText run.
     */
    private void toSettingActivity() {
        if (!spLaunchInfo.getBooleanData("isProductFinished")) {
            intent = new Intent(this, UploadShopActivity.class);
            startActivity(intent);
        } else if (!spLaunchInfo.getBooleanData("isIntroFinished")) {
            intent = new Intent(this, ShopFeatureActivity.class);
            startActivity(intent);
        } else if (!spLaunchInfo.getBooleanData("isInfoFinished")) {
            intent = new Intent(this, InfoSetActivity.class);
            startActivity(intent);
        }
    }

    @Override
    protected void HideProgressDialog() {
        if (pDialog != null)
            pDialog.dismiss();
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }
}
