/*
 * Dialog-styled activity that creates or edits one consumption record: a date, an amount, a
 * three-level rating and a remark, optionally tied to a customer. The int extra "type" selects one
 * of six modes in onCreate. The mode decides what is prefilled from the intent or loaded from the
 * server, whether the customer header is shown, and what Save does. The rating lives in the string
 * dialogSelectedLevel, which is kept in step with the red or plain look of three round buttons.
 * Save either posts a signed request to the add or update endpoint and hands the entered values
 * back as the result, or, in the local mode, returns a new ConsumeRecordsInfo without any request.
 * Customer picking uses startActivityForResult with request codes 2 and 3, which onActivityResult
 * handles.
 */
package com.renrerex.batman.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.umeng.analytics.MobclickAgent;
import com.renrerex.batman.AppBaseActivity;
import com.renrerex.batman.R;
import com.renrerex.batman.custom.datetimepicker.date.DatePickerDialog;
import com.renrerex.batman.helper.MoneyEtTextWatcher;
import com.renrerex.captain.bean.BuyerDetailNew;
import com.renrerex.captain.bean.ConsumeRecordsInfo;
import com.renrerex.captain.custom.SToast;
import com.renrerex.captain.http.RequestBean;
import com.renrerex.captain.http.result.BaseResult;
import com.renrerex.captain.http.util.HttpUtils;
import com.renrerex.captain.utils.BitmapUtil;
import com.renrerex.captain.utils.MD5;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

public class AddComsumptionRecordDialogActivity extends AppBaseActivity implements View.OnClickListener, DatePickerDialog.OnDateSetListener{

    protected final String TAG = AddComsumptionRecordDialogActivity.class.getSimpleName();

    private static final int TYPE_ADD_SPECIFIC = 0;//有客户新建消费记录
    /**
     * Edits a record of a known customer; both the record and the customer uuid arrive as intent
     * extras.
     */
    private static final int TYPE_EDIT = 1;
    private static final int TYPE_ADD_DEAL = 2;//新建消费记录
    private static final int TYPE_ADD_LOCAL = 3;//新建消费记录(客户未保存)
    /**
     * Edits a record passed in a Bundle; a customer may or may not be attached, which the
     * "hasCustomer" flag tells.
     */
    private static final int TYPE_EDIT_DEAL = 4;
    private static final int TYPE_ADD_ONLINE_DEAL = 5;//查看并编辑在线消费记录


    /**
     * 客户图标
     */
    private SimpleDraweeView head;
    /**
     * 点击头像
     */
    private LinearLayout headLayout;
    /**
     * 客户姓名
     */
    private TextView tvName;
    private TextView tvDate;
    private EditText etMoney;
    /**
     * 消费评价
     */
    private TextView tvExcellent;
    private TextView tvFine;
    private TextView tvBad;

    private EditText etRemark;
    private Button btAddDialogSave;
    /**
     * Request parameters; each request method replaces this with a new map, so it only ever holds
     * the latest request's parameters.
     */
    private HashMap<String,Object> params;
    /**
     * Uuid of the linked customer. It can stay null in modes without a customer, and it is
     * concatenated into the request signature in addConsumeRecord.
     */
    private String customerUuid;
    /**
     * Shared by the picker launches in onClick and by the local-mode result.
     */
    private Intent intent;
    /**
     * Customer shown in the header; in TYPE_EDIT_DEAL it is also put into the result bundle.
     */
    private BuyerDetailNew buyer;
    private boolean isLevelSelected;

    private int dialogType;
    private ConsumeRecordsInfo consumeRecordsInfo;
    private String consumptionId;

    /**
     * Only set in TYPE_EDIT_DEAL; onClick reads it to choose between opening the customer picker
     * and opening the customer page.
     */
    private boolean hasCustomer;
    /**
     * Kept as a string because it is sent unchanged as "judge_grade"; local mode turns it back
     * into an int with Integer.parseInt.
     */
    private String dialogSelectedLevel = "0";//购买消费评价等级: 0-极好; 1-良好; 2-一般
    private ImageView ivDialogClose;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_add_consume_record);
        // Touches outside the dialog window do not close it, so only the close button or a Save
        // outcome finishes the activity.
        setFinishOnTouchOutside(false);
        // initView must run before the mode branches: they write into these views, and
        // setConsumptionView overwrites the defaults that initView sets (today's date and rating
        // "0").
        initView();

        Intent intent = getIntent();
        // A missing "type" extra falls back to TYPE_ADD_SPECIFIC.
        dialogType = intent.getIntExtra("type", TYPE_ADD_SPECIFIC);
        if (dialogType == TYPE_ADD_SPECIFIC) {
            customerUuid = intent.getStringExtra("customer_uuid");
        } else if (dialogType == TYPE_EDIT) {
            customerUuid = intent.getStringExtra("customer_uuid");
            consumeRecordsInfo = intent.getParcelableExtra("consume_records_info");
            setConsumptionView(consumeRecordsInfo);
        } else if (dialogType == TYPE_EDIT_DEAL) {
            Bundle bundle = intent.getExtras();
            // In this mode the customer is rebuilt from three bundle strings (name, avatar, uuid)
            // rather than read as one parcel.
            if (bundle.getBoolean("hasCustomer", false)) {
                hasCustomer = true;
                buyer = new BuyerDetailNew();
                buyer.setName(bundle.getString("name"));
                buyer.setPicAvatar(bundle.getString("avatar"));
                buyer.setUuid(bundle.getString("uuid"));

                customerUuid = bundle.getString("uuid");
                setCustomerView(buyer);
            } else {
                hasCustomer = false;
                setCustomerViewVisible();
            }
            consumeRecordsInfo = bundle.getParcelable("consume_records_info");
            setConsumptionView(consumeRecordsInfo);
        } else if (dialogType == TYPE_ADD_DEAL) {
            // No customer yet; the header is still shown so the user can tap it and pick one.
            setCustomerViewVisible();
        } else if (dialogType == TYPE_ADD_ONLINE_DEAL) {
            consumptionId = intent.getStringExtra("id");
            // The record loads asynchronously, so the inputs show the defaults from initView until
            // the response arrives.
            getConsumptionInfo(consumptionId);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Page tracking is paired: it starts here and ends in onPause.
        MobclickAgent.onPageStart("p_addbusiness");
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("p_addbusiness");
    }

    /**
     * 初始化布局
     */
    private void initView() {
        headLayout = (LinearLayout) findViewById(R.id.head_layout);
        head = (SimpleDraweeView) findViewById(R.id.head_img);
        tvName = (TextView) findViewById(R.id.customer_name);
        tvDate = (TextView) findViewById(R.id.dialog_date);
        tvExcellent = (TextView) findViewById(R.id.dialog_excellent);
        tvFine = (TextView) findViewById(R.id.dialog_fine);
        tvBad = (TextView) findViewById(R.id.dialog_bad);
        etMoney = (EditText) findViewById(R.id.dialog_money);
        etRemark = (EditText) findViewById(R.id.dialog_remark);
        btAddDialogSave = (Button) findViewById(R.id.dialog_save);
        ivDialogClose = (ImageView) findViewById(R.id.dialog_close);

        // 接收系统日期
        SimpleDateFormat formatter = new SimpleDateFormat ("yyyy-MM-dd");
        Date curDate = new Date(System.currentTimeMillis());
        tvDate.setText(formatter.format(curDate));

        //默认选中极好
        tvExcellent.setTextColor(ContextCompat.getColor(_context, R.color.white));
        // setBackground exists from API 16 (JELLY_BEAN); older devices take the resource-id
        // variant. The same pattern recurs for every rating button: the chosen one gets white text
        // on red, the others black text on the plain circle.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            tvExcellent.setBackground(ContextCompat.getDrawable(_context, R.drawable.circle_red_category));
        } else {
            tvExcellent.setBackgroundResource(R.drawable.circle_red_category);
        }
        tvFine.setTextColor(ContextCompat.getColor(_context, R.color.black));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            tvFine.setBackground(ContextCompat.getDrawable(_context, R.drawable.circle_category_background));
        } else {
            tvFine.setBackgroundResource(R.drawable.circle_category_background);
        }
        tvBad.setTextColor(ContextCompat.getColor(_context, R.color.black));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            tvBad.setBackground(ContextCompat.getDrawable(_context, R.drawable.circle_category_background));
        } else {
            tvBad.setBackgroundResource(R.drawable.circle_category_background);
        }
        // Keeps the stored level in step with the button that is now highlighted.
        dialogSelectedLevel = "0";

        tvDate.setOnClickListener(this);
        tvExcellent.setOnClickListener(this);
        tvFine.setOnClickListener(this);
        tvBad.setOnClickListener(this);
        btAddDialogSave.setOnClickListener(this);
        ivDialogClose.setOnClickListener(this);

        MoneyEtTextWatcher watcher = new MoneyEtTextWatcher(this, etMoney);
        etMoney.addTextChangedListener(watcher);
    }

    /**
     * 根据客户标识获取到客户信息
     *
     * @param uuid 客户标识
     */
    private void getCustomerInfo(String uuid) {
        //执行请求
        ShowProgressDialog();
        //封装参数
        params = new HashMap<>();
        params.put("uuid", uuid);
        //封装RequestBean
        RequestBean requestBean = new RequestBean(TAG, HttpUtils.Domain +"api/v2/crm/customer/profile", params);

        // GET of the customer profile. On success the data is cast to BuyerDetailNew and the
        // header is filled in; on failure only a toast appears and the dialog stays open.
        httpHandler.basicGetString(requestBean, new TypeToken<BuyerDetailNew>() {
        }.getType(), new com.renrerex.captain.http.impl.Callback() {
            @Override
            public void onSuccess(BaseResult result) {
                //移除加载中对话框
                HideProgressDialog();
                //得到客户信息实体类
                buyer = (BuyerDetailNew) result.getData();
                setCustomerView(buyer);
            }

            @Override
            public void onFail(String msg) {
                //移除加载中对话框
                HideProgressDialog();
                SToast.showCenterMedium(AddComsumptionRecordDialogActivity.this, msg);
            }
        });
    }

    /**
     * Used only by TYPE_ADD_ONLINE_DEAL: loads the record by id, then chains a second request for
     * that record's customer.
     */
    private void getConsumptionInfo(String id) {
        //执行请求
        ShowProgressDialog();
        //封装参数
        params = new HashMap<>();
        params.put("id", id);
        //封装RequestBean
        RequestBean requestBean = new RequestBean(TAG, HttpUtils.Domain +"api/v2/crm/consumption/detail", params);

        httpHandler.basicGetString(requestBean, new TypeToken<ConsumeRecordsInfo>() {
        }.getType(), new com.renrerex.captain.http.impl.Callback() {
            @Override
            public void onSuccess(BaseResult result) {
                //得到消费记录实体类
                consumeRecordsInfo = (ConsumeRecordsInfo) result.getData();

                // The record must carry a customer, or this dereference throws. The uuid stored
                // here is then used by the header click, the request signature and the
                // customer-page launch after a save.
                customerUuid = consumeRecordsInfo.getCustomer().getUuid();
                getCustomerInfo(customerUuid);

                setConsumptionView(consumeRecordsInfo);

                //移除加载中对话框
                HideProgressDialog();
            }

            @Override
            public void onFail(String msg) {
                //移除加载中对话框
                HideProgressDialog();
                SToast.showCenterMedium(AddComsumptionRecordDialogActivity.this, msg);
                // When loading fails the dialog closes, since there is no record to edit.
                finish();
            }
        });
    }

    /**
     *设置微客户信息
     *
     * @param buyer  客户详情实体类
     */
    private void setCustomerView(BuyerDetailNew buyer) {
        // Shows the header and also makes it clickable, so every path that fills in a customer
        // enables picking or viewing one.
        setCustomerViewVisible();

        BitmapUtil.setImage(head, buyer.getPicAvatar(), "");
        tvName.setText(buyer.getName());
    }

    /**
     * 设置消费记录信息
     *
     * @param info 消费记录实体类
     */
    private void setConsumptionView(ConsumeRecordsInfo info) {
        tvDate.setText(info.getDate());

        // Only "excellent" needs resetting here because initView highlighted it; fine and bad are
        // already plain. A level outside 0..2 leaves no button highlighted, and
        // dialogSelectedLevel keeps its previous value ("0" after initView).
        tvExcellent.setTextColor(ContextCompat.getColor(_context, R.color.black));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            tvExcellent.setBackground(ContextCompat.getDrawable(_context, R.drawable.circle_category_background));
        } else {
            tvExcellent.setBackgroundResource(R.drawable.circle_category_background);
        }
        switch (info.getLevel()) {
            case 0:
                tvExcellent.setTextColor(ContextCompat.getColor(_context, R.color.white));
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    tvExcellent.setBackground(ContextCompat.getDrawable(_context, R.drawable.circle_red_category));
                } else {
                    tvExcellent.setBackgroundResource(R.drawable.circle_red_category);
                }
                dialogSelectedLevel = "0";
                break;
            case 1:
                tvFine.setTextColor(ContextCompat.getColor(_context, R.color.white));
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    tvFine.setBackground(ContextCompat.getDrawable(_context, R.drawable.circle_red_category));
                } else {
                    tvFine.setBackgroundResource(R.drawable.circle_red_category);
                }
                dialogSelectedLevel = "1";
                break;
            case 2:
                tvBad.setTextColor(ContextCompat.getColor(_context, R.color.white));
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    tvBad.setBackground(ContextCompat.getDrawable(_context, R.drawable.circle_red_category));
                } else {
                    tvBad.setBackgroundResource(R.drawable.circle_red_category);
                }
                dialogSelectedLevel = "2";
                break;
            default:
                break;
        }

        // "0.##" drops trailing zeros and rounds to two places: "12.50" becomes "12.5", "30.00"
        // becomes "30", "8.126" becomes "8.13". The money text must parse as a double; null or
        // non-numeric text makes parseDouble throw.
        DecimalFormat df = new DecimalFormat("0.##");
        String money = df.format(Double.parseDouble(info.getMoney()));
        if (TextUtils.isEmpty(money)) {
            etMoney.setText("0.00");
        } else {
            etMoney.setText(money);
        }
        etRemark.setText(info.getDealRemark());

        // Each editable flag locks only its own input. Locked date, amount and remark are also
        // greyed; locked rating buttons stop responding but keep their colours.
        if (!info.isDateEditable()) {
            tvDate.setEnabled(false);
            tvDate.setTextColor(ContextCompat.getColor(_context, R.color.grep_warn));
        }

        if (!info.isLevelEditable()) {
            tvExcellent.setEnabled(false);
            tvFine.setEnabled(false);
            tvBad.setEnabled(false);
        }

        if (!info.isMoneyEditable()) {
            etMoney.setEnabled(false);
            etMoney.setTextColor(ContextCompat.getColor(_context, R.color.grep_warn));
        }

        if (!info.isRemarkEditable()) {
            etRemark.setEnabled(false);
            etRemark.setTextColor(ContextCompat.getColor(_context, R.color.grep_warn));
        }

    }

    /**
     * 显示消费者布局
     */
    private void setCustomerViewVisible() {
        // Modes that never reach this method keep the header as the layout inflated it, and it has
        // no click listener.
        headLayout.setVisibility(View.VISIBLE);
        headLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.head_layout:
                // The picker opens for a new deal, when no customer uuid is known yet, or for a
                // deal edit without a customer. Otherwise, in TYPE_EDIT_DEAL or the online mode,
                // the customer's page opens. In the other modes with a uuid set, the tap does
                // nothing.
                if (dialogType == TYPE_ADD_DEAL || TextUtils.isEmpty(customerUuid) || (dialogType == TYPE_EDIT_DEAL && !hasCustomer)) {
                    intent = new Intent(this, CustomerListNewActivity.class);
                    intent.putExtra("mode", 1);
                    startActivityForResult(intent, 2);
                } else if (dialogType == TYPE_EDIT_DEAL || dialogType == TYPE_ADD_ONLINE_DEAL) {
                    intent = new Intent(this, CustomerInfoActivity.class);
                    intent.putExtra("uuid", customerUuid);
                    startActivityForResult(intent, 3);
                }
                break;

            case R.id.dialog_close:
                finish();
                break;

            case R.id.dialog_date:
                Calendar calendar = Calendar.getInstance();
                // The picker always starts on today, not on the date already shown, and only
                // offers years 1949 to 2036.
                DatePickerDialog datePickerDialog =DatePickerDialog.newInstance(this, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH),
                        true);
                datePickerDialog.setVibrate(true);
                datePickerDialog.setYearRange(1949, 2036);
                datePickerDialog.setCloseOnSingleTapDay(true);
                datePickerDialog.show(getSupportFragmentManager(), "datepicker");
                break;

            // Each rating tap highlights the tapped button, resets the other two and records the
            // level ("0", "1" or "2").
            case R.id.dialog_excellent:
                //字体白色，背景为红色
                tvExcellent.setTextColor(ContextCompat.getColor(_context, R.color.white));
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    tvExcellent.setBackground(ContextCompat.getDrawable(_context, R.drawable.circle_red_category));
                } else {
                    tvExcellent.setBackgroundResource(R.drawable.circle_red_category);
                }

                //字体黑色，背景无色
                tvFine.setTextColor(ContextCompat.getColor(_context, R.color.black));
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    tvFine.setBackground(ContextCompat.getDrawable(_context, R.drawable.circle_category_background));
                } else {
                    tvFine.setBackgroundResource(R.drawable.circle_category_background);
                }

                //字体黑色，背景无色
                tvBad.setTextColor(ContextCompat.getColor(_context, R.color.black));
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    tvBad.setBackground(ContextCompat.getDrawable(_context, R.drawable.circle_category_background));
                } else {
                    tvBad.setBackgroundResource(R.drawable.circle_category_background);
                }

                dialogSelectedLevel = "0";
                isLevelSelected = true;
                break;

            case R.id.dialog_fine:
                //字体白色，背景为红色
                tvFine.setTextColor(ContextCompat.getColor(_context, R.color.white));
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    tvFine.setBackground(ContextCompat.getDrawable(_context, R.drawable.circle_red_category));
                } else {
                    tvFine.setBackgroundResource(R.drawable.circle_red_category);
                }

                //字体黑色，背景无色
                tvExcellent.setTextColor(ContextCompat.getColor(_context, R.color.black));
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    tvExcellent.setBackground(ContextCompat.getDrawable(_context, R.drawable.circle_category_background));
                } else {
                    tvExcellent.setBackgroundResource(R.drawable.circle_category_background);
                }

                //字体黑色，背景无色
                tvBad.setTextColor(ContextCompat.getColor(_context, R.color.black));
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    tvBad.setBackground(ContextCompat.getDrawable(_context, R.drawable.circle_category_background));
                } else {
                    tvBad.setBackgroundResource(R.drawable.circle_category_background);
                }

                dialogSelectedLevel = "1";
                isLevelSelected = true;
                break;

            case R.id.dialog_bad:
                //字体白色，背景为红色
                tvBad.setTextColor(ContextCompat.getColor(_context, R.color.white));
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    tvBad.setBackground(ContextCompat.getDrawable(_context, R.drawable.circle_red_category));
                } else {
                    tvBad.setBackgroundResource(R.drawable.circle_red_category);
                }

                //字体黑色，背景无色
                tvExcellent.setTextColor(ContextCompat.getColor(_context, R.color.black));
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    tvExcellent.setBackground(ContextCompat.getDrawable(_context, R.drawable.circle_category_background));
                } else {
                    tvExcellent.setBackgroundResource(R.drawable.circle_category_background);
                }

                //字体黑色，背景无色
                tvFine.setTextColor(ContextCompat.getColor(_context, R.color.black));
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    tvFine.setBackground(ContextCompat.getDrawable(_context, R.drawable.circle_category_background));
                } else {
                    tvFine.setBackgroundResource(R.drawable.circle_category_background);
                }

                dialogSelectedLevel = "2";
                isLevelSelected = true;
                break;

            case R.id.dialog_save:
                // Date and amount are required and the remark is optional; breaking out of the
                // switch keeps the dialog open so the user can correct the input.
                if (TextUtils.isEmpty(tvDate.getText().toString())) {
                    SToast.showCenterMedium(_context, "请选择进店日期");
                    break;
                }
                if (TextUtils.isEmpty(etMoney.getText().toString())) {
                    SToast.showCenterMedium(_context, "请填写消费金额");
                    break;
                }

                // The record is sent as a one-element list, which Gson serializes into the JSON
                // array "consumptions".
                ArrayList<HashMap<String, Object>> list = new ArrayList<>();
                HashMap<String, Object> map = new HashMap<>();
                map.put("spending_date", tvDate.getText().toString().trim());
                map.put("spending_money", etMoney.getText().toString().trim());
                map.put("judge_grade", dialogSelectedLevel);
                map.put("remark", etRemark.getText().toString().trim());

                // Edit modes add the record id so the server updates that record.
                // consumeRecordsInfo must already be set; in the online mode that happens only
                // after the detail request succeeds.
                if (dialogType == TYPE_EDIT || dialogType == TYPE_EDIT_DEAL || dialogType == TYPE_ADD_ONLINE_DEAL) {
                    map.put("id",consumeRecordsInfo.getId() + "");
                }
                if (dialogType ==TYPE_ADD_SPECIFIC || dialogType == TYPE_EDIT || dialogType == TYPE_ADD_DEAL || dialogType == TYPE_EDIT_DEAL || dialogType == TYPE_ADD_ONLINE_DEAL) {
                    list.add(map);
                    addConsumeRecord(list);
                } else if (dialogType == TYPE_ADD_LOCAL) {
                    // Local mode sends nothing to the server: it builds the record itself, marks
                    // it native and deletable, and returns it under "object" for the caller to
                    // hold.
                    ConsumeRecordsInfo info = new ConsumeRecordsInfo();
                    info.setDate(tvDate.getText().toString().trim());
                    info.setMoney(etMoney.getText().toString().trim());
                    info.setLevel(Integer.parseInt(dialogSelectedLevel));
                    info.setDealRemark(etRemark.getText().toString().trim());
                    info.setIsNative(true);
                    info.setDeletable(true);

                    intent = new Intent();
                    intent.putExtra("object", info);

                    setResult(RESULT_OK, intent);
                    finish();
                }
                break;

            default:
                break;
        }
    }

    /**
     * Posts the list to the add or update endpoint. The result intent carries the entered values
     * as strings (plus the buyer in TYPE_EDIT_DEAL), but it is only set as the activity result
     * when the request succeeds.
     */
    private void addConsumeRecord(ArrayList<HashMap<String, Object>> maps) {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putString("date", tvDate.getText().toString().trim());
        bundle.putString("money", etMoney.getText().toString().trim());
        bundle.putString("level", dialogSelectedLevel);
        bundle.putString("remark", etRemark.getText().toString().trim());
        if (dialogType == TYPE_EDIT_DEAL) {
            bundle.putParcelable("buyer", buyer);
        }
        intent.putExtras(bundle);

        //处理加载中对话框
        ShowProgressDialog();
        //封装参数
        long ts = System.currentTimeMillis() / 1000;
        String url = "";
        params = new HashMap<>();
        // && binds tighter than ||, so the uuid is used as it stands unless the mode is a deal add
        // or deal edit with an empty uuid. In that case the uuid becomes "", so the parameter and
        // the signed string carry an empty value instead of null (concatenating null would insert
        // the text "null").
        if (dialogType != TYPE_ADD_DEAL && dialogType != TYPE_EDIT_DEAL || !TextUtils.isEmpty(customerUuid)) {
            params.put("customer_uuid", customerUuid);
        } else {
            customerUuid = "";
            params.put("customer_uuid", customerUuid);
        }

        Gson gson = new Gson();
        String jsonString = gson.toJson(maps);
        params.put("consumptions", jsonString);
        params.put("timestamps", ts + "");
        // The signature is the MD5 of a fixed prefix, then customerUuid, then ts, in that order,
        // matching the "customer_uuid" and "timestamps" parameters.
        params.put("sign", MD5.encode("SIGN_SALT_PLACEHOLDER" + customerUuid + ts));

        // Add modes post to the add endpoint and edit modes post to update; TYPE_ADD_LOCAL never
        // reaches this method.
        if (dialogType == TYPE_ADD_SPECIFIC || dialogType == TYPE_ADD_DEAL) {
            url = "crm/consumption/add";
        } else if (dialogType == TYPE_EDIT || dialogType == TYPE_EDIT_DEAL || dialogType == TYPE_ADD_ONLINE_DEAL) {
            url = "crm/consumption/update";
        }
        //封装RequestBean
        RequestBean requestBean = new RequestBean(TAG, HttpUtils.Domain +"api/v2/" + url, params);
        httpHandler.basicPostString(requestBean, null, new com.renrerex.captain.http.impl.Callback() {
            @Override
            public void onSuccess(BaseResult result) {
                // The result here is the bundle-carrying intent built at the top of
                // addConsumeRecord, not the field.
                setResult(RESULT_OK, intent);

                // After a successful save, the online mode also opens the customer's page for the
                // record's customer.
                if (dialogType == TYPE_ADD_ONLINE_DEAL) {
                    Intent intent = new Intent(AddComsumptionRecordDialogActivity.this, CustomerInfoActivity.class);
                    intent.putExtra("uuid", customerUuid);
                    startActivity(intent);
                }

                //移除加载中对话框
                HideProgressDialog();
                finish();
            }

            @Override
            public void onFail(String msg) {
                //移除加载中对话框
                HideProgressDialog();
                SToast.showCenterMedium(AddComsumptionRecordDialogActivity.this, msg);
                // On failure the dialog still closes with no result set, so the entered values are
                // discarded.
                finish();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Code 2 comes from the customer list and sets both the header and customerUuid; code 3
        // comes from the customer page and refreshes only the header, keeping the same uuid.
        switch (requestCode) {
            case 2:
                if (resultCode == RESULT_OK && data != null) {
                    buyer = data.getParcelableExtra("object");
                    setCustomerView(buyer);
                    customerUuid = buyer.getUuid();
                }
                break;
            case 3:
                if (resultCode == RESULT_OK && data != null) {
                    buyer = data.getParcelableExtra("object");
                    setCustomerView(buyer);
                }
                break;
            default:
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDateSet(DatePickerDialog datePickerDialog, int year, int month, int day) {
        // The picker's month is zero-based, hence +1; month index 2 and day 7 produce "-3-7",
        // unpadded unlike the initial "yyyy-MM-dd" text.
        tvDate.setText(year+"-"+(month+1)+"-"+day);
    }
}
