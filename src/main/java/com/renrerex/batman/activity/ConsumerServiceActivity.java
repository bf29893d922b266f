/*
 * Contact-support screen that shows the device model, OS version and app version, the support
 * phone number and working hours, and feedback text, with buttons to call support or open
 * feedback. The overridden setContentView(LinearLayout) inflates the layout into the given
 * container, binds the views and requests api/system/contact_info. A successful response fills the
 * section and row titles from the returned list and caches the phone number, working hours and two
 * feedback texts in the "setting_info" preferences. A failed request shows the cached values
 * instead. onResume and onPause report the "p_service" page to Umeng analytics.
 */
package com.renrerex.batman.activity;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.google.gson.reflect.TypeToken;
import com.umeng.analytics.MobclickAgent;
import com.umeng.fb.FeedbackAgent;
import com.renrerex.batman.AppNavigationBaseActivity;
import com.renrerex.batman.R;
import com.renrerex.captain.bean.ContactInfoBean;
import com.renrerex.captain.custom.MyDialog;
import com.renrerex.captain.http.RequestBean;
import com.renrerex.captain.http.result.BaseResult;
import com.renrerex.captain.http.util.HttpUtils;
import com.renrerex.captain.utils.SPUtils;
import com.renrerex.captain.utils.Util;

import java.util.HashMap;
import java.util.List;

/**
 * 类描述：联系客服
 */
public class ConsumerServiceActivity extends AppNavigationBaseActivity implements View.OnClickListener {
    protected final String TAG = ConsumerServiceActivity.class.getSimpleName();
    @Bind(R.id.tv_phone_version)
    TextView tvPhoneVersion;        //手机型号
    @Bind(R.id.tv_os_version)
    TextView tvOsVersion;           //操作系统版本
    @Bind(R.id.tv_software_version)
    TextView tvSoftWareVersion;     //软件版本号
    @Bind(R.id.tv_contact_number)
    TextView tvContactNumber;       //客服电话
    @Bind(R.id.tv_work_time)
    TextView tvWorkTime;            //工作时间
    @Bind(R.id.tv_title_phone)
    TextView tvTitlePhone;          //手机信息标题
    @Bind(R.id.tv_title_service)
    TextView tvTitleService;        //联系客服标题
    @Bind(R.id.tv_title_feedback)
    TextView tvTitleFeedback;       //我要反馈标题
    @Bind(R.id.tv_feedback_text1)
    TextView tvFeedbackText1;       //我要反馈说明
    @Bind(R.id.tv_feedback_text2)
    TextView tvFeedbackText2;
    @Bind(R.id.title_phone_version)
    TextView titlePhoneVersion;
    @Bind(R.id.title_os_version)
    TextView titleOsVersion;
    @Bind(R.id.title_software_version)
    TextView titleSoftwareVersion;
    @Bind(R.id.title_contact_number)
    TextView titleContactNumber;
    @Bind(R.id.title_work_time)
    TextView titleWorkTime;

    @Bind(R.id.bt_call)
    Button btCall;
    @Bind(R.id.bt_feedback)
    Button btFeedback;
    // 联系电话
    private String contactNumber;
    /**
     * Null until a successful response; initData uses that null to choose the cached branch.
     */
    private List<ContactInfoBean> contactInfos = null;
    private SPUtils spUtils;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        this.requestWindowFeature(android.view.Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        super.setNavigateMiddleTitle("联系客服");
        super.setNavigateLeftButtonIsShow(true);
        super.setNavigateRightImageViewIsShow(false);
        // Preferences file "setting_info" holds the contact texts cached by initData.
        spUtils = new SPUtils("setting_info", this);
    }

    @Override
    public void setContentView(LinearLayout contentView) {
        View childView = View.inflate(ConsumerServiceActivity.this, R.layout.activity_consumer_service,
                null);
        // The view is added to the container before ButterKnife.bind, because bind looks the ids
        // up in the activity's own view tree.
        contentView.addView(childView);
        ButterKnife.bind(this);
        initView(childView);
        getData();
    }

    private void initView(View childView) {
        // The buttons are also bound as btCall and btFeedback; here the listeners are set through
        // direct lookups in the inflated view.
        childView.findViewById(R.id.bt_call).setOnClickListener(this);
        childView.findViewById(R.id.bt_feedback).setOnClickListener(this);
    }

    private void getData() {
        ShowProgressDialog();
        HashMap<String, Object> params = new HashMap<>();
        RequestBean requestBean = new RequestBean(TAG, HttpUtils.Domain + "api/system/contact_info", params);
        // The TypeToken makes the response parse as a list of ContactInfoBean sections.
        httpHandler.basicGetString(requestBean, new TypeToken<List<ContactInfoBean>>() {
        }.getType(), new com.renrerex.captain.http.impl.Callback() {
            @Override
            public void onSuccess(BaseResult result) {
                HideProgressDialog();
                contactInfos = (List<ContactInfoBean>) result.getData();
                initData();
            }

            @Override
            public void onFail(String msg) {
                HideProgressDialog();
                // initData still runs on failure so the cached texts and the device info are
                // shown.
                initData();
            }
        });
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    private void initData() {
        // Reads by fixed position: section 0 needs at least 3 entries (device row titles), section
        // 1 at least 2 (phone and hours, title plus content), section 2 at least 2 (feedback texts
        // taken from their titles).
        if (contactInfos != null) {
            tvTitlePhone.setText(contactInfos.get(0).getTitle());
            titlePhoneVersion.setText(contactInfos.get(0).getContent().get(0).getTitle());
            titleOsVersion.setText(contactInfos.get(0).getContent().get(1).getTitle());
            titleSoftwareVersion.setText(contactInfos.get(0).getContent().get(2).getTitle());
            tvTitleService.setText(contactInfos.get(1).getTitle());
            titleContactNumber.setText(contactInfos.get(1).getContent().get(0).getTitle());
            tvContactNumber.setText(contactInfos.get(1).getContent().get(0).getContent());
            titleWorkTime.setText(contactInfos.get(1).getContent().get(1).getTitle());
            tvWorkTime.setText(contactInfos.get(1).getContent().get(1).getContent());
            tvTitleFeedback.setText(contactInfos.get(2).getTitle());
            tvFeedbackText1.setText(contactInfos.get(2).getContent().get(0).getTitle());
            tvFeedbackText2.setText(contactInfos.get(2).getContent().get(1).getTitle());
            // Only these four values are cached; the section and row titles have no fallback and
            // keep the layout text when offline.
            spUtils.addStringData("contactNumber",
                    contactInfos.get(1).getContent().get(0).getContent());
            spUtils.addStringData("workTime",
                    contactInfos.get(1).getContent().get(1).getContent());
            spUtils.addStringData("feedbackText1",
                    contactInfos.get(2).getContent().get(0).getTitle());
            spUtils.addStringData("feedbackText2",
                    contactInfos.get(2).getContent().get(1).getTitle());
        } else {
            // 请求失败时使用缓存的内容
            if (!TextUtils.isEmpty(spUtils.getStringData("contactNumber"))) {
                tvContactNumber.setText(spUtils.getStringData("contactNumber"));
            }
            if (!TextUtils.isEmpty(spUtils.getStringData("workTime"))) {
                tvWorkTime.setText(spUtils.getStringData("workTime"));
            }
            if (!TextUtils.isEmpty(spUtils.getStringData("feedbackText1"))) {
                tvFeedbackText1.setText(spUtils.getStringData("feedbackText1"));
            }
            if (!TextUtils.isEmpty(spUtils.getStringData("feedbackText2"))) {
                tvFeedbackText2.setText(spUtils.getStringData("feedbackText2"));
            }
        }
        // 手机型号
        if (!TextUtils.isEmpty(Util.systemInfoBean.getModel())) {
            tvPhoneVersion.setText(Util.systemInfoBean.getModel());
        } else {
            tvPhoneVersion.setText("unKnown");
        }
        // 操作系统
        if (!TextUtils.isEmpty(Util.systemInfoBean.getOsVersion())) {
            tvOsVersion.setText(Util.systemInfoBean.getOsVersion());
        } else {
            tvOsVersion.setText("unKnown");
        }
        // 软件版本号
        if (!TextUtils.isEmpty(Util.systemInfoBean.getVersionName())) {
            tvSoftWareVersion.setText(Util.systemInfoBean.getVersionName());
        } else {
            tvSoftWareVersion.setText("unKnown");
        }
        // Read from the view rather than the response, so the number is whatever the fetched,
        // cached or layout text left there.
        contactNumber = tvContactNumber.getText().toString().trim();
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            // 拨打电话
            case R.id.bt_call:
                // Dials the number captured in initData, with the app's display name as the label.
                MyDialog.callMobile(this, "小店宝", contactNumber);
                break;
            // 反馈
            case R.id.bt_feedback:
                // Opens Umeng's feedback screen.
                FeedbackAgent agent = new FeedbackAgent(this);
                agent.startFeedbackActivity();
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The page start here pairs with onPageEnd in onPause under the same "p_service" name, so
        // the time on this screen is counted.
        MobclickAgent.onPageStart("p_service");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Ends the page and session opened in onResume; the two calls must stay paired.
        MobclickAgent.onPageEnd("p_service");
        MobclickAgent.onPause(this);
    }
}
