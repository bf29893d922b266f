/*
 * Form screen that creates or edits one customer, chosen by the "type" extra. The base onCreate
 * calls setContentView, which reads the extras, inflates the form and wires the clicks. onCreate
 * then sets up the bar and, when editing, loads the customer with a GET. Sub-screens started for
 * results fill in a contact, the tag list or a consumption record. The right bar button validates
 * the form and posts it, sending tags and records only on create. onStop hides the dialog and
 * cancels this screen's pending requests.
 */
package com.renrerex.batman.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.renrerex.batman.AppNavigationBaseActivity;
import com.renrerex.batman.R;
import com.renrerex.batman.adapter.CheckInAdapter;
import com.renrerex.batman.custom.datetimepicker.date.DatePickerDialog;
import com.renrerex.captain.bean.BuyerDetailNew;
import com.renrerex.captain.bean.ConsumeRecordsInfo;
import com.renrerex.captain.bean.CustomData;
import com.renrerex.captain.custom.SToast;
import com.renrerex.captain.http.RequestBean;
import com.renrerex.captain.http.impl.Callback;
import com.renrerex.captain.http.result.BaseResult;
import com.renrerex.captain.http.util.HttpUtils;
import com.renrerex.captain.utils.Util;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

/**
 * 新建客户(type 0)或编辑客户资料(type 1, uuid)。新建时可从通讯录导入、加标签和本地消费记录,一起提交。
 */
public class EditCustomerInfoActivity extends AppNavigationBaseActivity implements View.OnClickListener, DatePickerDialog.OnDateSetListener {
    protected final String TAG = EditCustomerInfoActivity.class.getSimpleName();
    /**
     * onActivityResult switches on these request codes to tell which sub-screen answered.
     */
    private static final int CONTACTS_REQUEST_CODE = 1, TAGS_REQUEST_CODE = 2, RECORD_REQUEST_CODE = 3;
    private EditText etName, etPhone, etWechat, etDescribe;
    private TextView tvMan, tvWoman, tvBirthday, tvTags;
    private ListView lvRecords;
    /**
     * type is 0 for create and 1 for edit; gender is 0 for unset, 1 for man and 2 for woman, as
     * setGender highlights them.
     */
    private int type, gender;
    private String uuid;
    /**
     * Replaced whole by each TagsActivity result and sent as JSON only on create.
     */
    private ArrayList<String> tags = new ArrayList<>();
    /**
     * Grows by one record per RECORD_REQUEST_CODE result; nothing here removes entries.
     */
    private ArrayList<ConsumeRecordsInfo> records = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must come before super.onCreate, because the base onCreate sets the content view.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        super.setNavigateLeftButtonIsShow(true);
        super.setNavigateRightButtonIsShow(true);
        super.setNavigateRightImageViewIsShow(false);
        super.setNavigateRightButtonText("保存");
        // type is already set at this point: super.onCreate called setContentView(LinearLayout),
        // which reads it from the extras.
        super.setNavigateMiddleTitle(type == 0 ? "新建客户" : "编辑客户");
        if (type == 1) {
            getCustomerData();
        }
    }

    @Override
    public void setContentView(LinearLayout contentView) {
        // The screen needs extras, because getExtras returns null when there are none. A missing
        // "type" reads as 0, which means a new customer; editing also needs "uuid".
        Bundle bundle = getIntent().getExtras();
        type = bundle.getInt("type");
        uuid = bundle.getString("uuid");
        View view = View.inflate(this, R.layout.activity_edit_customer_info, null);
        etName = (EditText) view.findViewById(R.id.et_name);
        etPhone = (EditText) view.findViewById(R.id.et_phone);
        etWechat = (EditText) view.findViewById(R.id.et_wechat);
        etDescribe = (EditText) view.findViewById(R.id.et_describe);
        tvMan = (TextView) view.findViewById(R.id.tv_man);
        tvWoman = (TextView) view.findViewById(R.id.tv_woman);
        tvBirthday = (TextView) view.findViewById(R.id.tv_birthday);
        tvTags = (TextView) view.findViewById(R.id.tv_tags);
        lvRecords = (ListView) view.findViewById(R.id.lv_records);
        for (int id : new int[]{R.id.tv_import, R.id.tv_man, R.id.tv_woman, R.id.tv_birthday, R.id.tv_tags, R.id.rl_add_record}) {
            view.findViewById(id).setOnClickListener(this);
        }
        // 标签和消费记录只在新建时随客户一起提交,编辑时在客户详情里改
        view.findViewById(R.id.ll_add_only).setVisibility(type == 0 ? View.VISIBLE : View.GONE);
        view.findViewById(R.id.tv_import).setVisibility(type == 0 ? View.VISIBLE : View.GONE);
        // Starts with no gender picked, so neither option is highlighted and 0 is posted unless
        // the user or the loaded customer sets one.
        setGender(0);
        contentView.addView(view);
    }

    private void getCustomerData() {
        // The dialog stays up until one of the callbacks hides it.
        ShowProgressDialog();
        HashMap<String, Object> params = new HashMap<>();
        params.put("uuid", uuid);
        // The request URL is the current domain, then "api/v2/", then the profile endpoint; TAG
        // lets onStop cancel the request.
        RequestBean bean = new RequestBean(TAG, HttpUtils.Domain + "api/v2/" + HttpUtils.PCrmProfileV2Api, params);
        httpHandler.basicGetString(bean, new TypeToken<BuyerDetailNew>() {
        }.getType(), new Callback() {
            @Override
            public void onSuccess(BaseResult result) {
                HideProgressDialog();
                // The cast matches the BuyerDetailNew type passed to basicGetString.
                BuyerDetailNew buyer = (BuyerDetailNew) result.getData();
                etName.setText(buyer.getName());
                etPhone.setText(buyer.getMobile());
                etWechat.setText(buyer.getWechat());
                etDescribe.setText(buyer.getDescribe());
                tvBirthday.setText(buyer.getBirthday());
                // A server gender other than 1 or 2 highlights neither option but is still stored
                // and posted back.
                setGender(buyer.getGender());
            }

            @Override
            public void onFail(String msg) {
                HideProgressDialog();
                SToast.showCenterMedium(EditCustomerInfoActivity.this, msg);
                // A failed load closes the screen after showing the message, instead of leaving an
                // empty edit form.
                finish();
            }
        });
    }

    private void setGender(int gender) {
        this.gender = gender;
        // Exactly one option is highlighted for 1 or 2, and none for any other value.
        tvMan.setBackgroundResource(gender == 1 ? R.drawable.circle_red_category : R.drawable.circle_category_background);
        tvWoman.setBackgroundResource(gender == 2 ? R.drawable.circle_red_category : R.drawable.circle_category_background);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_import:
                startActivityForResult(new Intent(this, ContactsActivity.class), CONTACTS_REQUEST_CODE);
                break;
            case R.id.tv_man:
                setGender(1);
                break;
            case R.id.tv_woman:
                setGender(2);
                break;
            case R.id.tv_birthday:
                Calendar calendar = Calendar.getInstance();
                // Opens 20 years before today, at today's month and day.
                DatePickerDialog dialog = DatePickerDialog.newInstance(this, calendar.get(Calendar.YEAR) - 20,
                        calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH), false);
                dialog.setYearRange(1920, calendar.get(Calendar.YEAR));
                dialog.setCloseOnSingleTapDay(true);
                dialog.show(getSupportFragmentManager(), "datepicker");
                break;
            case R.id.tv_tags:
                Intent intent = new Intent(this, TagsActivity.class);
                Bundle bundle = new Bundle();
                bundle.putInt("type", 0);
                bundle.putStringArrayList("tags", tags);
                intent.putExtras(bundle);
                startActivityForResult(intent, TAGS_REQUEST_CODE);
                break;
            case R.id.rl_add_record:
                // The record dialog reads the "type" extra 3; its result comes back under
                // "object".
                startActivityForResult(new Intent(this, AddComsumptionRecordDialogActivity.class).putExtra("type", 3), RECORD_REQUEST_CODE);
                break;
        }
    }

    @Override
    public void onDateSet(DatePickerDialog datePickerDialog, int year, int month, int day) {
        // The month arrives zero-based: picking 5 March 1990 gives month 2 and the text
        // "1990-03-05".
        tvBirthday.setText(String.format("%d-%02d-%02d", year, month + 1, day));
    }

    @Override
    public void TopRightButtonClick(View v) {
        // Only the name is required; an empty mobile passes, but a non-empty one must satisfy
        // Util.isPhoneNumber.
        String name = etName.getText().toString().trim();
        String mobile = etPhone.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            SToast.showCenterMedium(this, "请输入客户姓名");
            return;
        }
        if (!TextUtils.isEmpty(mobile) && !Util.isPhoneNumber(mobile)) {
            SToast.showCenterMedium(this, "手机号码不正确");
            return;
        }
        HashMap<String, Object> params = new HashMap<>();
        params.put("name", name);
        params.put("mobile", mobile);
        // Gender and judge grade are sent as strings; birthday is the displayed text as it stands.
        params.put("gender", gender + "");
        params.put("birthday", tvBirthday.getText().toString().trim());
        params.put("wechat", etWechat.getText().toString().trim());
        params.put("describe", etDescribe.getText().toString().trim());
        // Edit sends the uuid. Create sends tags as a JSON array, such as ["vip","new"], and
        // consumptions as a JSON array of objects with four keys each.
        if (type == 1) {
            params.put("uuid", uuid);
        } else {
            ArrayList<HashMap<String, Object>> list = new ArrayList<>();
            for (ConsumeRecordsInfo info : records) {
                HashMap<String, Object> map = new HashMap<>();
                map.put("spending_date", info.getDate());
                map.put("spending_money", info.getMoney());
                map.put("judge_grade", info.getLevel() + "");
                map.put("remark", info.getDealRemark());
                list.add(map);
            }
            params.put("tags", new Gson().toJson(tags));
            params.put("consumptions", new Gson().toJson(list));
        }
        ShowProgressDialog();
        // Type 0 posts to the create endpoint; any other type posts to PAddCustomerByWechatV2Api.
        String api = type == 0 ? HttpUtils.PCreateCrmV2Api : HttpUtils.PAddCustomerByWechatV2Api;
        RequestBean bean = new RequestBean(TAG, HttpUtils.Domain + "api/v2/" + api, params);
        httpHandler.basicPostString(bean, null, new Callback() {
            @Override
            public void onSuccess(BaseResult result) {
                HideProgressDialog();
                // The starting screen gets RESULT_OK with no data; the response body is not read.
                setResult(RESULT_OK);
                finish();
            }

            @Override
            public void onFail(String msg) {
                HideProgressDialog();
                // A failed save leaves the screen open with its input in place.
                SToast.showCenterMedium(EditCustomerInfoActivity.this, msg);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled sub-screens and results without data change nothing.
        if (resultCode != RESULT_OK || data == null) {
            return;
        }
        switch (requestCode) {
            case CONTACTS_REQUEST_CODE:
                // Import fills only the name and mobile, overwriting whatever was typed.
                CustomData customData = data.getParcelableExtra("custom");
                etName.setText(customData.getCustomerName());
                etPhone.setText(customData.getMobile());
                break;
            case TAGS_REQUEST_CODE:
                // The list is what gets posted; the "tag" string is only what the form shows.
                tags = data.getStringArrayListExtra("tags");
                tvTags.setText(data.getStringExtra("tag"));
                break;
            case RECORD_REQUEST_CODE:
                // Each record result appends one entry; the adapter is rebuilt over the whole
                // list, and the list's height is reset afterwards.
                records.add(data.getParcelableExtra("object"));
                lvRecords.setAdapter(new CheckInAdapter(this, records));
                CustomerInfoActivity.resetListViewHeight(lvRecords);
                break;
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        HideProgressDialog();
        // Cancels the requests queued under this screen's TAG, which is the tag every RequestBean
        // here is built with.
        reqUtils.cancelPendingRequests(TAG);
    }
}
