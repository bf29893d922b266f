/*
 * Lets a store manager edit six text descriptions, prefilled from the shared profile in
 * GlobalData, and posts them to the server. Setup happens in setContentView in a fixed order: the
 * layout is inflated into the base container, the views are bound, length counters are attached,
 * and profile text is loaded. Saving checks five required fields and sends one POST. On success it
 * copies the values back into GlobalData and closes, showing a one-time prompt toward
 * SingleRecommendActivity first. The back key and the left nav button share one exit path that
 * asks for confirmation when description fields hold text.
 */
package com.renrerex.batman.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.renrerex.batman.AppNavigationBaseActivity;
import com.renrerex.batman.R;
import com.renrerex.batman.utils.GlobalData;
import com.renrerex.captain.custom.EditChangeListener;
import com.renrerex.captain.custom.MyDialog;
import com.renrerex.captain.custom.SToast;
import com.renrerex.captain.custom.pedant.SweetAlert.SweetAlertDialog;
import com.renrerex.captain.custom.pedant.SweetAlert.SweetInfoBean;
import com.renrerex.captain.http.RequestBean;
import com.renrerex.captain.http.impl.Callback;
import com.renrerex.captain.http.result.BaseResult;
import com.renrerex.captain.http.util.HttpUtils;
import com.renrerex.captain.utils.SPUtils;

import java.util.HashMap;

public class ShopFeatureActivity extends AppNavigationBaseActivity {

    /**
     * TAG is passed to RequestBean as the tag of the save request.
     */
    protected final String TAG = ShopFeatureActivity.class.getSimpleName();
    @Bind(R.id.et_service)
    EditText etService;
    @Bind(R.id.tv_service_txt_length)
    TextView tvServiceTxtLength;
    @Bind(R.id.et_feature)
    EditText etFeature;
    @Bind(R.id.tv_feature_txt_length)
    TextView tvFeatureTxtLength;
    @Bind(R.id.et_env)
    EditText etEnv;
    @Bind(R.id.tv_env_txt_length)
    TextView tvEnvTxtLength;
    @Bind(R.id.et_around)
    EditText etAround;
    @Bind(R.id.tv_around_txt_length)
    TextView tvAroundTxtLength;
    @Bind(R.id.tv_scan_url)
    TextView tvScanUrl;
    @Bind(R.id.et_seller)
    EditText etSeller;
    @Bind(R.id.et_star)
    EditText etStar;
    @Bind(R.id.tv_star_txt_length)
    TextView tvStarTxtLength;


    @Bind(R.id.tv_save)
    TextView tvSave;
    /**
     * This container is handed in through setContentView, and the screen's layout is added into
     * it, so it must be set before initView runs.
     */
    LinearLayout contentView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features have to be requested before any content is set, so this comes ahead of
        // super.onCreate.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        super.setNavigateLeftButtonIsShow(true);
        super.setNavigateRightButtonIsShow(true);
        super.setNavigateRightImageViewIsShow(false);
        // The right nav button shows text instead of an image and runs TopRightButtonClick, which
        // clears every field.
        super.setNavigateRightButtonText("清空");
        super.setNavigateMiddleTitle("店长说明和店铺特色");
    }

    @Override
    public void setContentView(LinearLayout v) {
        // contentView must be assigned before initView, which inflates into it. initData must
        // follow initView, since it writes into the fields that initView binds.
        this.contentView = v;
        spUtils = new SPUtils("launch_info",this);
        initView();
        initData();
    }

    private void initView() {
        View childView = View.inflate(this, R.layout.activity_shop_feature, null);
        contentView.addView(childView);
        // Binding after the child view is added lets the required lookups find their IDs; binding
        // earlier would throw.
        ButterKnife.bind(this);
        etSeller.setText("");
        etStar.setText("");
        etService.setText("");
        etFeature.setText("");
        etEnv.setText("");
        etAround.setText("");

        // The watchers are attached before initData loads profile text, so its setText calls fire
        // them and the counters start out matching the loaded text. etSeller gets no counter, and
        // each of the other five is paired with its counter view and the value 140.
        etStar.addTextChangedListener(new EditChangeListener(etStar, tvStarTxtLength, 140));
        etService.addTextChangedListener(new EditChangeListener(etService, tvServiceTxtLength, 140));
        etFeature.addTextChangedListener(new EditChangeListener(etFeature, tvFeatureTxtLength, 140));
        etEnv.addTextChangedListener(new EditChangeListener(etEnv, tvEnvTxtLength,  140));
        etAround.addTextChangedListener(new EditChangeListener(etAround, tvAroundTxtLength,  140));
    }

    private void initData() {

        // storeProfile itself is dereferenced without a check, so it must be set before this
        // screen opens. A null store or user just leaves those fields blank, as initView left
        // them.
        if (GlobalData.storeProfile.getStore() != null) {
            etAround.setText(GlobalData.storeProfile.getStore().getDescriptionSurround());
            etEnv.setText(GlobalData.storeProfile.getStore().getDescriptionEnvironment());
            etFeature.setText(GlobalData.storeProfile.getStore().getDescriptionFeature());
            etService.setText(GlobalData.storeProfile.getStore().getDescriptionService());
            etStar.setText(GlobalData.storeProfile.getStore().getDescExclusive());
        }
        if (GlobalData.storeProfile.getUser() != null) {
            etSeller.setText(GlobalData.storeProfile.getUser().getDescription());
        }
    }


    @OnClick({R.id.tv_scan_url, R.id.tv_save})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_save:
                saveInfo();
                break;
            // Without a loaded store there is no example URL, so a toast is shown instead of
            // opening the web view.
            case R.id.tv_scan_url:
                if (GlobalData.storeProfile.getStore() == null) {
                    SToast.showCenterMedium(this, "示例获取失败");
                } else {
                    // ScanWebViewActivity gets a title, the type "url", and the store's feature
                    // URL as extras.
                    Intent intent = new Intent(ShopFeatureActivity.this, ScanWebViewActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("title", "查看示例");
                    bundle.putString("type", "url");
                    bundle.putString("url", GlobalData.storeProfile.getStore().getFeatureUrl());
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
                break;
        }
    }

    private void saveInfo() {
        // The checks run in this order and stop at the first failure, so with seller and service
        // both blank only the seller message appears. trim makes whitespace-only input count as
        // empty. etStar is not checked, so it may be sent empty.
        if (TextUtils.isEmpty(etSeller.getText().toString().trim())) {
            SToast.showCenterMedium(this, "店长介绍不能为空");
        } else if (TextUtils.isEmpty(etService.getText().toString().trim())) {
            SToast.showCenterMedium(this, "掌柜的服务不能为空");
        } else if (TextUtils.isEmpty(etFeature.getText().toString().trim())) {
            SToast.showCenterMedium(this, "宝店特色不能为空");
        } else if (TextUtils.isEmpty(etEnv.getText().toString().trim())) {
            SToast.showCenterMedium(this, "位置环境不能为空");
        } else if (TextUtils.isEmpty(etAround.getText().toString().trim())) {
            SToast.showCenterMedium(this, "周边不能为空");
        } else {
            ShowProgressDialog();
            // Each value is trimmed the same way as in the checks above, so what is sent matches
            // what was validated.
            HashMap<String, Object> params = new HashMap<>();
            params.put("description", etSeller.getText().toString().trim());
            params.put("desc_exclusive", etStar.getText().toString().trim());
            params.put("desc_service", etService.getText().toString().trim());
            params.put("desc_feature", etFeature.getText().toString().trim());
            params.put("environment", etEnv.getText().toString().trim());
            params.put("desc_surround", etAround.getText().toString().trim());

            RequestBean requestBean = new RequestBean(TAG, HttpUtils.Domain + "api/v2/store/update_store_seller_feature", params);
            httpHandler.basicPostString(requestBean, null, new Callback() {
                @Override
                public void onSuccess(BaseResult result) {
                    HideProgressDialog();
                    // Sets the shared infoChange flag so code reading GlobalData can tell the
                    // profile was edited.
                    GlobalData.infoChange = true;

                    SToast.showCenterMedium(ShopFeatureActivity.this, "保存成功");
                    // Copying the saved values into the cached profile keeps it matching what was
                    // sent without a reload; a null store or user skips that part.
                    if(GlobalData.storeProfile.getStore() != null){
                        GlobalData.storeProfile.getStore().setDescriptionEnvironment(etEnv.getText().toString().trim());
                        GlobalData.storeProfile.getStore().setDescriptionFeature(etFeature.getText().toString().trim());
                        GlobalData.storeProfile.getStore().setDescriptionService(etService.getText().toString().trim());
                        GlobalData.storeProfile.getStore().setDescriptionSurround(etAround.getText().toString().trim());
                        GlobalData.storeProfile.getStore().setDescExclusive(etStar.getText().toString().trim());
                    }

                    if(GlobalData.storeProfile.getUser() != null){
                        GlobalData.storeProfile.getUser().setDescription(etSeller.getText().toString().trim());
                    }
                    // Until isIntroFinished reads true, a successful save shows the prompt instead
                    // of closing at once. Both buttons store the flag as true, so after either is
                    // pressed later saves just close.
                    if(!spUtils.getBooleanData("isIntroFinished")){

                        SweetInfoBean sweetInfoBean = new SweetInfoBean();
                        sweetInfoBean.setCancelButtonText("取消");
                        sweetInfoBean.setConfirmButtonText("马上就去");
                        sweetInfoBean.setContentText("提交成功！\n\r快试试“单品推荐”把宝贝\n\r分享到朋友圈吧！\n\r小店宝也会马上进入审核\n\r通过后您的内容就会同时\n\r出现在客户端啦!\n\r");
                        MyDialog.normalDialog(ShopFeatureActivity.this, sweetInfoBean, new MyDialog.DialogClickListener() {
                            @Override
                            public void onPositiveClick(Object object) {
                                // jump to activity about 单品推荐

                                Intent intent = new Intent(ShopFeatureActivity.this, SingleRecommendActivity.class);
                                Bundle bundle = new Bundle();
                                // type 0 and the title go as extras to SingleRecommendActivity.
                                bundle.putInt("type", 0);
                                bundle.putString("title", "单品推荐");
                                intent.putExtras(bundle);
                                startActivity(intent);

                                // The flag is stored after startActivity and before finish, so
                                // this screen closes behind the recommend screen.
                                spUtils.addBooleanData("isIntroFinished",true);
                                finish();
                            }

                            @Override
                            public void onNegativeClick() {
                                // close this activity

                                spUtils.addBooleanData("isIntroFinished",true);
                                finish();
                            }
                        });
                    }else{
                        finish();
                    }
                }

                @Override
                public void onFail(String msg) {
                    // On failure the progress dialog is closed and the returned message is shown;
                    // the fields keep their text, so saving can be retried.
                    HideProgressDialog();
                    SToast.showCenterMedium(ShopFeatureActivity.this, msg);
                }
            });
        }
    }

    @Override
    public void TopRightButtonClick(View v) {
        // Clears all six fields without confirmation; each change also fires the text watchers
        // attached in initView.
        etSeller.setText("");
        etStar.setText("");
        etService.setText("");
        etFeature.setText("");
        etEnv.setText("");
        etAround.setText("");
    }

    @Override
    public void TopLeftButtonClick(View v) {
        back();
    }

    private void back() {
        // Only the four description fields are checked, so text held only in etSeller or etStar
        // closes the screen without asking. Because initData prefills from the profile, a store
        // with saved descriptions gets the prompt even when nothing was edited.
        if (TextUtils.isEmpty(etService.getText().toString().trim()) &&
                TextUtils.isEmpty(etFeature.getText().toString().trim()) &&
                TextUtils.isEmpty(etEnv.getText().toString().trim()) &&
                TextUtils.isEmpty(etAround.getText().toString().trim())) {
            finish();
        } else {
            SweetInfoBean sweetInfoBean = new SweetInfoBean();
            sweetInfoBean.setTitleText("警告信息");
            sweetInfoBean.setContentText("确定放弃之前的操作?");
            sweetInfoBean.setCancelButtonText("取消");
            sweetInfoBean.setConfirmButtonText("确定");
            sweetInfoBean.setmAlertType(SweetAlertDialog.WARNING_TYPE);


            MyDialog.normalDialog(this, sweetInfoBean, new MyDialog.DialogClickListener() {
                @Override
                public void onPositiveClick(Object object) {
                    finish();
                }

                // Cancel leaves the screen open with its text intact.
                @Override
                public void onNegativeClick() {

                }
            });
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 按下的如果是BACK
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            // Only the ACTION_DOWN of the back key calls back, so one press asks at most once.
            back();

        }
        // false is returned for every key, so the event is reported as not handled here.
        return false;
    }
}
