/*
 * Shows a dialog-style screen that loads a customer profile for the uuid passed in the intent,
 * then posts that customer's phone, optional spend amount and remark to the server. onCreate reads
 * the uuid, initView wires the listeners, and getData fetches the profile into customer before
 * setView fills the avatar, name and phone. The confirm button posts the form through
 * completeCustomer. On success it opens CustomerInfoActivity and closes this screen. The import
 * button opens the customer picker with request code 3. A picked contact replaces customer and
 * switches type to 1, which adds uuid_after to the post and makes the picked contact the one shown
 * afterwards.
 */
package com.renrerex.batman.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.reflect.TypeToken;
import com.renrerex.batman.AppBaseActivity;
import com.renrerex.batman.R;
import com.renrerex.batman.helper.MoneyEtTextWatcher;
import com.renrerex.captain.bean.BuyerDetailNew;
import com.renrerex.captain.custom.SToast;
import com.renrerex.captain.http.RequestBean;
import com.renrerex.captain.http.result.BaseResult;
import com.renrerex.captain.http.util.HttpUtils;
import com.renrerex.captain.utils.BitmapUtil;
import com.renrerex.captain.view.ClearEditText;

import java.util.HashMap;

/**
 * 完善客户信息
 */
public class CompleteCustomerInfoDialogActivity extends AppBaseActivity implements View.OnClickListener {
    /**
     * Used as the tag of every RequestBean built here.
     */
    protected final String TAG = CompleteCustomerInfoDialogActivity.class.getSimpleName();
    private TextView completeTitle;
    private SimpleDraweeView completeDialogHeadImg;
    private TextView completeDialogName;
    private ClearEditText completePhoneEt;
    private EditText completeRemarkEt;
    /**
     * Filled by the profile response or by the picker result; while type is 0 the post and the
     * navigation use only uuid, never this object.
     */
    private BuyerDetailNew customer;
    private TextView tvImport;
    private String uuid;
    private EditText completeMoneyEt;
    /**
     * Used only by getData; completeCustomer builds its own local map.
     */
    private HashMap<String, Object> params;
    /**
     * 0 means data is saved against the dialog's own customer. 1 means a contact was picked in the
     * customer picker (CustomerListNewActivity), and that contact's uuid is used.
     */
    private int type = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must run before any content view is set, so it comes ahead of super.onCreate and
        // setContentView.
        this.requestWindowFeature(android.view.Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        // Touching outside does not dismiss the dialog; it closes only through the close button, a
        // successful post or a failed profile load.
        setFinishOnTouchOutside(false);
        setContentView(R.layout.complete_customer_info);
        Intent intent = getIntent();
        // Falls back to "" when the extras have no "uuid" key.
        uuid = intent.getExtras().getString("uuid", "");
        initView();
        getData();
    }

    private void initView() {
        completeTitle = (TextView) findViewById(R.id.complete_title);
        completeDialogHeadImg = (SimpleDraweeView) findViewById(R.id.head_img);
        completeDialogName = (TextView) findViewById(R.id.complete_name);
        completePhoneEt = (ClearEditText) findViewById(R.id.complete_phone_et);
        completeMoneyEt = (EditText) findViewById(R.id.complete_money_et);
        completeRemarkEt = (EditText) findViewById(R.id.complete_remark_et);
        ImageView imgClose = (ImageView) findViewById(R.id.dialog_close);
        final TextView tvConfirm = (TextView) findViewById(R.id.complete_confirm);
        tvImport = (TextView) findViewById(R.id.complete_import);
        // Purely visual: the confirm button turns red while the phone field has any text and gray
        // when it is empty; onClick still checks the trimmed text.
        completePhoneEt.setTextChangedListener(new ClearEditText.TextChangedListener() {
            @Override
            public void textChanged(CharSequence charSequence, int start, int before, int count) {
                if (charSequence.length() > 0) {
                    // View.setBackground exists only from API 16 (Jelly Bean), so older devices
                    // use setBackgroundDrawable instead.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                        tvConfirm.setBackgroundDrawable(getResources().getDrawable(R.drawable.dialog_button_red_bg));
                    } else {
                        tvConfirm.setBackground(getResources().getDrawable(R.drawable.dialog_button_red_bg));
                    }
                } else {
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                        tvConfirm.setBackgroundDrawable(getResources().getDrawable(R.drawable.dialog_button_gray_bg));
                    } else {
                        tvConfirm.setBackground(getResources().getDrawable(R.drawable.dialog_button_gray_bg));
                    }
                }
            }
        });
        MoneyEtTextWatcher watcher = new MoneyEtTextWatcher(this, completeMoneyEt);
        completeMoneyEt.addTextChangedListener(watcher);
        imgClose.setOnClickListener(this);
        tvConfirm.setOnClickListener(this);
        tvImport.setOnClickListener(this);
    }

    private void getData() {
        ShowProgressDialog();
        params = new HashMap<>();
        params.put("uuid", uuid);
        // GET to api/v2/crm/customer/profile with the uuid; the TypeToken makes the response parse
        // as a BuyerDetailNew.
        RequestBean requestBean = new RequestBean(TAG, HttpUtils.Domain + "api/v2/crm/customer/profile", params);
        httpHandler.basicGetString(requestBean, new TypeToken<BuyerDetailNew>() {
        }.getType(), new com.renrerex.captain.http.impl.Callback() {
            @Override
            public void onSuccess(BaseResult result) {
                customer = (BuyerDetailNew) result.getData();
                // A hasConnected value of 0 gives the "new fan" title; any other value gives the
                // "new transaction" title.
                if (customer.getHasConnected() == 0) {
                    completeTitle.setText("您有新的粉丝");
                } else {
                    completeTitle.setText("您有新的交易");
                }
                setView();
                HideProgressDialog();
            }

            @Override
            public void onFail(String msg) {
                // Without a profile there is nothing to complete, so the message is shown and the
                // dialog closes.
                HideProgressDialog();
                SToast.showCenterMedium(CompleteCustomerInfoDialogActivity.this, msg);
                finish();
            }
        });
    }

    private void setView() {
        BitmapUtil.setImage(completeDialogHeadImg, customer.getPicAvatar(), "");
        completeDialogName.setText(customer.getName());
        // An empty mobile leaves the phone field as it is.
        if (!TextUtils.isEmpty(customer.getMobile())) {
            completePhoneEt.setText(customer.getMobile());
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.dialog_close:
                finish();
                break;
            case R.id.complete_confirm:
                //请求网络进行数据刷新 之后跳转至客户详情
                if (!TextUtils.isEmpty(completePhoneEt.getText().toString().trim())) {
                    completeCustomer();
                } else {
                    SToast.showCenterMedium(this, "请输入客户手机号");
                }
                break;
            case R.id.complete_import:
                //选择联系人
                Intent intent = new Intent(CompleteCustomerInfoDialogActivity.this, CustomerListNewActivity.class);
                // Request code 3 is the only case onActivityResult handles.
                intent.putExtra("mode", 0);
                startActivityForResult(intent, 3);
                break;
        }
    }

    private void completeCustomer() {
        ShowProgressDialog();
        HashMap<String, Object> params = new HashMap<>();
        // uuid_now is always the uuid from the intent; uuid_after is added only after a contact
        // was picked.
        params.put("uuid_now", uuid);
        if (type == 1) {
            params.put("uuid_after", customer.getUuid());
        }
        // The remark is sent only together with a spend amount. For example, money "" and remark
        // "vip" sends only uuid_now (plus uuid_after) and mobile, so the remark is dropped.
        if (!TextUtils.isEmpty(completeMoneyEt.getText().toString().trim())) {
            params.put("spend_money", completeMoneyEt.getText().toString().trim());
            params.put("remark", completeRemarkEt.getText().toString().trim());
        }
        params.put("mobile", completePhoneEt.getText().toString().trim());
        RequestBean requestBean = new RequestBean(TAG, HttpUtils.Domain + "api/v2/crm/consumption_put", params);
        httpHandler.basicPostString(requestBean, null, new com.renrerex.captain.http.impl.Callback() {
            @Override
            public void onSuccess(BaseResult result) {
                HideProgressDialog();
                Intent intent = new Intent(CompleteCustomerInfoDialogActivity.this, CustomerInfoActivity.class);
                // Opens the picked contact's detail when type is 1, otherwise the original uuid's
                // detail.
                if (type == 0) {
                    intent.putExtra("uuid", uuid);
                } else if (type == 1) {
                    intent.putExtra("uuid", customer.getUuid());
                }
                startActivity(intent);
                finish();
            }

            @Override
            public void onFail(String msg) {
                HideProgressDialog();
                // The dialog stays open after a failed post, so the user can retry.
                SToast.showCenterMedium(CompleteCustomerInfoDialogActivity.this, msg);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 3:
                // The picked contact replaces customer, and its name, avatar and phone fill the views.
                if (resultCode == RESULT_OK && data != null) {
                    // Only an OK result that carries data switches to type 1; a cancel keeps the
                    // current customer and type.
                    type = 1;
                    customer = data.getParcelableExtra("object");
                    setView();
                }
                // The label changes to "choose contact again" even when the picker was cancelled.
                tvImport.setText("重新选择联系人");
                break;
        }
    }

}
