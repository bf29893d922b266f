/*
 * Shows one CRM customer's profile, tags and consumption records, all fetched by the uuid extra of
 * the launching intent, and lets the user call the customer, edit the profile, edit tags, add or
 * open records, and remove or recover the customer. The layout is inflated and its widgets bound
 * in the setContentView(LinearLayout) hook. onCreate then issues two independent GET requests
 * whose callbacks write into those widgets, so binding has to happen before any response arrives.
 * Child screens use request codes 3, 8 and 9, and onActivityResult reloads or patches state from
 * them. When profile data changed, the caller gets RESULT_OK with the updated profile, and a
 * successful remove or recover ends the screen with result code 2.
 */
package com.renrerex.batman.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.reflect.TypeToken;
import com.umeng.analytics.MobclickAgent;
import com.renrerex.batman.AppNavigationBaseActivity;
import com.renrerex.batman.R;
import com.renrerex.batman.adapter.CheckInAdapter;
import com.renrerex.batman.view.MyTagGroup;
import com.renrerex.captain.bean.BuyerDetailNew;
import com.renrerex.captain.bean.ConsumeRecordsInfo;
import com.renrerex.captain.custom.MyDialog;
import com.renrerex.captain.custom.SToast;
import com.renrerex.captain.custom.pedant.SweetAlert.SweetInfoBean;
import com.renrerex.captain.http.RequestBean;
import com.renrerex.captain.http.impl.Callback;
import com.renrerex.captain.http.result.BaseResult;
import com.renrerex.captain.http.util.HttpUtils;
import com.renrerex.captain.utils.BitmapUtil;
import com.renrerex.captain.utils.MD5;
import com.renrerex.captain.utils.Util;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CustomerInfoActivity extends AppNavigationBaseActivity implements View.OnClickListener {

    /**
     * Tags every request sent from this screen, so onStop can cancel all of them at once with this
     * value.
     */
    protected final String TAG = CustomerInfoActivity.class.getSimpleName();
    /**
     * Reused by every launch of a child screen and rebuilt before each use, so it carries no state
     * between launches.
     */
    private Intent intent;

    private SimpleDraweeView headImg;
    private TextView titleTv;
    private EditText etName;
    private EditText etPhone;
    private EditText etWechat;
    private EditText etDescribe;
    private TextView tvFirstIdentify;
    private TextView tvSecondIdentify;
    private TextView tvBirthday;
    private TextView tvConstellation;
    private TextView tvTotalConsume;
    private RelativeLayout ivAddRecords;
    private Button btRemove;
    private ListView customerInfoList;
    private CheckInAdapter checkInAdapter;
    private ArrayList<ConsumeRecordsInfo> consumeRecordsInfoList;
    private MyTagGroup tagGroup;

    private Button btEdit;

    private String uuid;

    /**
     * Request parameters shared by the two GET loaders; each loader replaces the map rather than
     * clearing it, so a request built earlier keeps its own map.
     */
    private HashMap<String, Object> params = new HashMap<>();

    /**
     * Stays null until the profile request succeeds; the phone and remove handlers check for null
     * because the user can tap them before then.
     */
    private BuyerDetailNew buyerDetail;

    /**
     * Shared bundle for the edit screen launch; it keeps its keys across taps, and each put
     * overwrites the same two keys.
     */
    private Bundle bundle = new Bundle();

    /**
     * Analytics event attributes, rebuilt for each tracked click with a single "type" entry.
     */
    HashMap<String, String> map = new HashMap<>();

    private Intent resultIntent = new Intent();
    /**
     * Becomes true only after the edit screen returns RESULT_OK and then stays true, so every
     * later profile reload also republishes the result to the caller.
     */
    private boolean infoChangeFlg = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        super.setNavigateLeftButtonIsShow(true);
        super.setNavigateRightButtonIsShow(true);
        super.setNavigateRightImageViewIsShow(false);
        super.setNavigateMiddleTitle("客户详情");
        // The profile and record requests run in parallel, and only the record request shows the
        // progress dialog.
        getCustomerData();
        getConsumeRecordsList();
    }

    @Override
    public void setContentView(LinearLayout linear_content) {
        View childView = View.inflate(this, R.layout.activity_customer_info_new, null);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        childView.setLayoutParams(params);
        // Read here, before onCreate starts its requests, because both requests send this uuid.
        uuid = getIntent().getStringExtra("uuid");
        tagGroup = new MyTagGroup(_context);
        // Tag type 3 is applied again in initView, which replaces this instance with the tag group
        // from the layout.
        tagGroup.setTagType(3);
        initView(childView);
        linear_content.addView(childView);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void getCustomerData() {
        params = new HashMap<>();
        params.put("uuid", uuid);
        RequestBean bean = new RequestBean(TAG, HttpUtils.Domain + "api/v2/crm/customer/profile", params);
        // The success callback replaces buyerDetail and redraws every profile widget, so it is
        // safe to call again after a child screen changes the customer.
        httpHandler.basicGetString(bean, new TypeToken<BuyerDetailNew>() {
        }.getType(), new Callback() {
            @Override
            public void onSuccess(BaseResult result) {
                buyerDetail = (BuyerDetailNew) result.getData();
                // Republishes the result before the redraw so the caller receives the freshly
                // loaded profile, not the one fetched before the edit.
                if (infoChangeFlg) {
                    setMyResult();
                }
                setCustomerInfo();
            }

            @Override
            public void onFail(String msg) {
                HideProgressDialog();
                SToast.showCenterMedium(CustomerInfoActivity.this, msg);
                // A failed profile load closes the screen because the rest of the page cannot be
                // shown without it.
                finish();
            }
        });
    }

    private void getConsumeRecordsList() {
        ShowProgressDialog();
        params = new HashMap<>();
        params.put("customer_uuid", uuid);
        RequestBean bean = new RequestBean(TAG, HttpUtils.Domain + "api/v2/crm/consumption/list", params);
        httpHandler.basicGetString(bean, new TypeToken<List<ConsumeRecordsInfo>>() {
        }.getType(), new Callback() {
            @Override
            public void onSuccess(BaseResult result) {
                // The cast relies on the Gson TypeToken above deserializing the list as an
                // ArrayList.
                consumeRecordsInfoList = (ArrayList<ConsumeRecordsInfo>) result.getData();
                setConsumeRecordsList(consumeRecordsInfoList);
                HideProgressDialog();
            }

            @Override
            public void onFail(String msg) {
                HideProgressDialog();
                SToast.showCenterMedium(CustomerInfoActivity.this, msg);
                finish();
            }
        });
    }

    private void setConsumeRecordsList(final List<ConsumeRecordsInfo> consumeRecordsInfo) {
        checkInAdapter = new CheckInAdapter(this, consumeRecordsInfo);
        customerInfoList.setAdapter(checkInAdapter);
        // Tapping a record opens the same record screen as the add button, with type 1 and the
        // tapped record instead of type 0; both use request code 3, so either result reloads the
        // records and the profile.
        customerInfoList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (!TextUtils.isEmpty(uuid)) {
                    intent = new Intent(CustomerInfoActivity.this, AddComsumptionRecordDialogActivity.class);
                    intent.putExtra("type", 1);
                    intent.putExtra("customer_uuid", uuid);
                    intent.putExtra("consume_records_info", consumeRecordsInfo.get(position));
                    startActivityForResult(intent, 3);
                }
            }
        });
        // Needed after every adapter change because the list is sized to show all rows at once
        // instead of scrolling on its own.
        resetListViewHeight(customerInfoList);
    }

    private void setTags(List<String> tags) {
        // A null tag list leaves the tag group unchanged and adds no edit icon.
        if (tags != null) {
            tagGroup.setStringTags(tags);
            ImageView imageView = new ImageView(_context);
            imageView.setImageResource(R.mipmap.edit_tag);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    map = new HashMap<String, String>();
                    map.put("type", "标签");
                    MobclickAgent.onEvent(CustomerInfoActivity.this, "custinfop_click_ratio", map);
                    intent = new Intent(CustomerInfoActivity.this, TagsActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putInt("type", 1);
                    // Passes the current tags so the tag screen starts from them, and the cast
                    // assumes the bean holds an ArrayList.
                    bundle.putStringArrayList("tags", (ArrayList<String>) buyerDetail.getTags());
                    bundle.putString("uuid", uuid);
                    intent.putExtras(bundle);
                    startActivityForResult(intent, 9);
                }
            });
            tagGroup.addOtherView(imageView);
        }
    }

    private void setCustomerInfo() {
        // A hasConnected value of 0 switches the remove button into recover mode, and the click
        // handler and deleteCrm check the same value.
        if (buyerDetail.getHasConnected() == 0) {
            btRemove.setText("恢复");
        }
        setTags(buyerDetail.getTags());
        // Names longer than 10 characters are cut to 10 shown characters; for example, a 12
        // character name shows its first 7 characters plus "...".
        if (buyerDetail.getName().length() > 10) {
            etName.setText(buyerDetail.getName().substring(0, 7) + "...");
        } else {
            etName.setText(buyerDetail.getName());
        }
        if (!TextUtils.isEmpty(buyerDetail.getBirthday())) {
            tvBirthday.setText(buyerDetail.getBirthday());
            // Expects a year-month-day string such as "1990-03-21", so the month and day come from
            // parts 1 and 2 and give getAstro(3, 21).
            String[] birthday = buyerDetail.getBirthday().split("-");
            String astro = Util.getAstro(Integer.parseInt(birthday[1]), Integer.parseInt(birthday[2]));
            tvConstellation.setText(astro);
        }
        etWechat.setText(buyerDetail.getWechat());
        etDescribe.setText(buyerDetail.getDescribe());
        etPhone.setText(buyerDetail.getMobile());
        // The pattern drops trailing zeros and keeps at most two decimals, so 100.0 shows as "100"
        // and 12.5 as "12.5".
        DecimalFormat df = new DecimalFormat("0.##");
        Double data = Double.valueOf(buyerDetail.getTotalSpending());
        tvTotalConsume.setText(String.valueOf(df.format(data)));

        // Each station value is checked on its own, so a customer listed as both "vip" and
        // "normal" gets both badges highlighted; initView sets the unhighlighted style.
        for (int i = 0; i < buyerDetail.getStation().size(); i++) {
            if (buyerDetail.getStation().get(i).equals("vip")) {
                tvFirstIdentify.setTextColor(ContextCompat.getColor(_context, R.color.white));
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    tvFirstIdentify.setBackground(ContextCompat.getDrawable(_context, R.drawable.circle_red_category));
                } else {
                    tvFirstIdentify.setBackgroundResource(R.drawable.circle_red_category);
                }
            } else if (buyerDetail.getStation().get(i).equals("normal")) {
                tvSecondIdentify.setTextColor(ContextCompat.getColor(_context, R.color.white));
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    tvSecondIdentify.setBackground(ContextCompat.getDrawable(_context, R.drawable.circle_red_category));
                } else {
                    tvSecondIdentify.setBackgroundResource(R.drawable.circle_red_category);
                }
            }
        }
        // Gender 1 and 2 pick the title text; any other value leaves the title as it is in the
        // layout.
        switch (buyerDetail.getGender()) {
            case 1:
                titleTv.setText("先生");
                break;
            case 2:
                titleTv.setText("女士");
                break;
            default:
                break;
        }
        getHeadPic();
    }

    private void getHeadPic() {
        BitmapUtil.setImage(headImg, buyerDetail.getPicAvatar(), "");
    }

    private void initView(View view) {
        customerInfoList = (ListView) view.findViewById(R.id.customer_info_list);
        tagGroup = (MyTagGroup) view.findViewById(R.id.customer_tag_group);
        tagGroup.setTagType(3);
        etName = (EditText) view.findViewById(R.id.et_name);
        etPhone = (EditText) view.findViewById(R.id.et_phone);
        etWechat = (EditText) view.findViewById(R.id.et_wechat);
        etDescribe = (EditText) view.findViewById(R.id.et_describe);
        tvBirthday = (TextView) view.findViewById(R.id.birthday);
        tvConstellation = (TextView) view.findViewById(R.id.tv_constellation);
        titleTv = (TextView) view.findViewById(R.id.title_tv);
        tvFirstIdentify = (TextView) view.findViewById(R.id.tv_first_identify);
        // Both identity badges start out unhighlighted here, and setCustomerInfo switches them to
        // white on red when the station list matches.
        tvFirstIdentify.setTextColor(ContextCompat.getColor(_context, R.color.black));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            tvFirstIdentify.setBackground(ContextCompat.getDrawable(_context, R.drawable.circle_category_background));
        } else {
            tvFirstIdentify.setBackgroundResource(R.drawable.circle_category_background);
        }
        tvSecondIdentify = (TextView) view.findViewById(R.id.tv_second_identify);
        tvSecondIdentify.setTextColor(ContextCompat.getColor(_context, R.color.black));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            tvSecondIdentify.setBackground(ContextCompat.getDrawable(_context, R.drawable.circle_category_background));
        } else {
            tvSecondIdentify.setBackgroundResource(R.drawable.circle_category_background);
        }
        tvTotalConsume = (TextView) view.findViewById(R.id.total_consume);
        ivAddRecords = (RelativeLayout) view.findViewById(R.id.add_consume_record);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            ivAddRecords.setBackground(ContextCompat.getDrawable(_context, R.drawable.circle_category_background));
        } else {
            ivAddRecords.setBackgroundResource(R.drawable.circle_category_background);
        }
        btRemove = (Button) view.findViewById(R.id.bt_remove);
        btEdit = (Button) view.findViewById(R.id.bt_edit);
        headImg = (SimpleDraweeView) view.findViewById(R.id.head_img);
        etPhone.setOnClickListener(this);
        ivAddRecords.setOnClickListener(this);
        btEdit.setOnClickListener(this);
        btRemove.setOnClickListener(this);
        // The phone field is not focusable, so a tap does not open the keyboard and only reaches
        // onClick, where it starts a call; the other fields are disabled because editing happens
        // on the edit screen.
        etPhone.setFocusable(false);
        etWechat.setEnabled(false);
        etDescribe.setEnabled(false);
        etName.setEnabled(false);
    }

    @Override
    protected void onStop() {
        super.onStop();
        HideProgressDialog();
        // Cancels both loaders and any pending remove request by the shared TAG, so no callback
        // touches the widgets after the screen stops.
        reqUtils.cancelPendingRequests(TAG);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.et_phone:
                if (buyerDetail == null)
                    break;
                map = new HashMap<String, String>();
                map.put("type", "电话");
                MobclickAgent.onEvent(this, "custinfop_click_ratio", map);
                MyDialog.callMobile(this, buyerDetail.getName(), buyerDetail.getMobile());
                break;
            case R.id.add_consume_record:
                if (uuid != null) {
                    intent = new Intent(this, AddComsumptionRecordDialogActivity.class);
                    intent.putExtra("type", 0);
                    intent.putExtra("customer_uuid", uuid);
                    startActivityForResult(intent, 3);
                }
                break;
            case R.id.bt_remove:
                if (buyerDetail == null)
                    break;
                // Recover mode sends the request at once, while a remove first asks for
                // confirmation.
                if (buyerDetail.getHasConnected() == 0) {
                    deleteCrm();
                } else {
                    showRemoveDialog();
                }
                break;
            // Request code 8 marks a profile edit, so its result sets infoChangeFlg and reloads
            // both the profile and the records.
            case R.id.bt_edit:
                map = new HashMap<String, String>();
                map.put("type", "头像");
                MobclickAgent.onEvent(this, "custinfop_click_ratio", map);
                intent = new Intent(CustomerInfoActivity.this, EditCustomerInfoActivity.class);
                bundle.putString("uuid", uuid);
                bundle.putInt("type", 1);
                intent.putExtras(bundle);
                startActivityForResult(intent, 8);
                break;
            default:
                break;
        }
    }

    private void showRemoveDialog() {
        SweetInfoBean sweetInfoBean = new SweetInfoBean();
        // The labels are swapped between the two buttons, so the cancel slot shows the delete
        // label; that is why onNegativeClick runs the delete and the positive handler does
        // nothing.
        sweetInfoBean.setCancelButtonText("删除");
        sweetInfoBean.setConfirmButtonText("取消");
        sweetInfoBean.setContentText("是否删除客户?");
        sweetInfoBean.setmAlertType(3);
        MyDialog.normalDialog(this, sweetInfoBean, new MyDialog.DialogClickListener() {
            @Override
            public void onPositiveClick(Object object) {

            }

            @Override
            public void onNegativeClick() {
                deleteCrm();
            }
        });
    }

    private void deleteCrm() {
        ShowProgressDialog();
        // The timestamp is in whole seconds, and the same value goes into the params and into the
        // signature, so both must come from this single reading.
        long t = System.currentTimeMillis() / 1000;
        // A local map, so this POST does not share the field used by the GET loaders.
        HashMap<String, Object> params = new HashMap<>();
        // The same endpoint does both jobs: with action "recover" it recovers, and without it it
        // removes.
        if (buyerDetail.getHasConnected() == 0) {
            params.put("action", "recover");
        }
        params.put("uuid", uuid);
        params.put("timestamps", t + "");
        // Request signature: MD5 of the shared salt, customer uuid and timestamp
        params.put("sign", MD5.encode("SIGN_SALT_PLACEHOLDER" + uuid + t));
        RequestBean bean = new RequestBean(TAG, HttpUtils.Domain + "api/v2/crm/remove_customer", params);
        httpHandler.basicPostString(bean, null, new Callback() {
            @Override
            public void onSuccess(BaseResult result) {
                HideProgressDialog();
                // Result code 2 tells the caller that the customer was removed or recovered, in
                // place of RESULT_OK with a profile.
                setResult(2);
                finish();
            }

            @Override
            public void onFail(String msg) {
                HideProgressDialog();
                SToast.showCenterMedium(CustomerInfoActivity.this, msg);
            }
        });
    }

    // Expands the list view to the summed height of all its items and dividers
    public static void resetListViewHeight(ListView listView) {
        ListAdapter adapter = listView.getAdapter();
        if (adapter == null)
            return;
        int h = 0;

        for (int i = 0; i < adapter.getCount(); i++) {
            // measure(0, 0) passes UNSPECIFIED for both sizes, so each row reports its natural
            // height; rows are inflated fresh without recycling.
            View listViewItem = adapter.getView(i, null, listView);
            listViewItem.measure(0, 0);

            h += listViewItem.getMeasuredHeight();

        }

        ViewGroup.LayoutParams ly = listView.getLayoutParams();
        // Adds one divider between each pair of rows; for example, 3 rows of 100 px with 2 px
        // dividers give 300 + 2 × 2 = 304 px, and an empty adapter gives 0.
        ly.height = h + (listView.getDividerHeight() * Math.max(adapter.getCount() - 1, 0));
        listView.setLayoutParams(ly);
    }


    /**
     * Builds a new intent each time so the caller always receives the current buyerDetail under
     * "object".
     */
    private void setMyResult() {
        resultIntent = new Intent();
        resultIntent.putExtra("object", buyerDetail);
        setResult(RESULT_OK, resultIntent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 3:
                if (resultCode == RESULT_OK) {
                    // After a record is added or edited, the profile is reloaded as well because
                    // the total spending shown on the profile comes from it.
                    getConsumeRecordsList();
                    getCustomerData();
                }
                break;
            case 8:
                if (resultCode == RESULT_OK) {
                    infoChangeFlg = true;
                    getCustomerData();
                    getConsumeRecordsList();
                }
                break;
            case 9:
                // Tag changes are applied locally without a reload, to both the view and
                // buyerDetail, so a later profile redraw and the result sent to the caller keep
                // the new tags.
                if (resultCode == RESULT_OK && data != null) {
                    Bundle bundle = data.getExtras();
                    setTags(bundle.getStringArrayList("tags"));
                    buyerDetail.setTags(bundle.getStringArrayList("tags"));
                    setMyResult();
                }
                break;
        }
    }

}
