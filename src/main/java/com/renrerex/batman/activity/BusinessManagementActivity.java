/*
 * Shows a paged list of income records filtered by a date range and by an operator. setContentView
 * starts getConfig. Its reply fills the label lists and value lists for both filters and picks the
 * first choice of each; only then does initData wire up the list and build the two dropdown
 * popups. Every fetch goes through getData, which sends the two filter values and the nextStart
 * cursor: a cursor of 0 makes the reply replace the rows, and any other value appends to them.
 * Tapping a row opens an edit dialog, whose result is written back into the tapped record in
 * place.
 */
package com.renrerex.batman.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.umeng.analytics.MobclickAgent;
import com.renrerex.batman.AppNavigationBaseActivity;
import com.renrerex.batman.R;
import com.renrerex.batman.adapter.IncomeAdapter;
import com.renrerex.captain.bean.BuyerDetailNew;
import com.renrerex.captain.bean.ConsumeRecordsInfo;
import com.renrerex.captain.bean.business.IncomeBean;
import com.renrerex.captain.bean.business.IncomeConfig;
import com.renrerex.captain.bean.business.IncomeRangeItem;
import com.renrerex.captain.custom.SToast;
import com.renrerex.captain.custom.listview.XListView;
import com.renrerex.captain.http.RequestBean;
import com.renrerex.captain.http.impl.Callback;
import com.renrerex.captain.http.result.BaseResult;
import com.renrerex.captain.http.util.HttpUtils;
import com.renrerex.captain.utils.Util;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class BusinessManagementActivity extends AppNavigationBaseActivity implements View.OnClickListener {
    protected  final String TAG = BusinessManagementActivity.class.getSimpleName();
    private RelativeLayout noDataLayout;
    private RelativeLayout dateLayout;
    private RelativeLayout typeLayout;
    private TextView dateTv;
    private TextView typeTv;
    private ImageView dateRightImg;
    private ImageView typeRightImg;
    private TextView fewDealTv;
    private TextView totalDealTv;
    private XListView xListView;
    private IncomeAdapter incomeAdapter;
    /**
     * Labels of the date choices, kept in the same order as dateIncomeRangeItems so that one popup
     * position indexes both lists; typeList does the same for typeIncomeRangeItems.
     */
    private List<String> dateList = new ArrayList<>();
    private List<String> typeList = new ArrayList<>();
    /**
     * Paging cursor sent as next_start. A value of 0 asks for the first page and makes getData
     * clear the rows; each successful reply replaces it with the cursor the server returns.
     */
    private int nextStart = 0;
    /**
     * Row to scroll to after a load. onLoadMore sets it to the row count before the request, so
     * the view lands on the first new row; refresh sets it back to 0.
     */
    private int position = 0;
    private PopupWindow popupDateWindow;
    private PopupWindow popupTypeWindow;
    /**
     * Index of the highlighted choice in each popup. It is -1 until the user picks a choice,
     * because the default first choice is shown in the header but its row is not highlighted.
     */
    private int dateRangePos = -1;
    private int typeRangePos = -1;
    /**
     * Filter values sent with each request. getConfig overwrites each one with its first choice's
     * value, so "0" only goes out when the config gives that key no choices.
     */
    private String dateRange = "0";
    private String typeRange = "0";
    /**
     * Set from each reply. When it is false, pulling up only shows a toast and stops the loader,
     * without sending a request.
     */
    private boolean hasMore = false;
    /**
     * Loaded records. Each page is added both here and to the adapter through addData, and both
     * are cleared on a first page, so the two stay in step for the tap handler's index lookup.
     */
    private List<ConsumeRecordsInfo> consumeRecordsInfos = new ArrayList<>();
    /**
     * The record last tapped. onActivityResult edits this same object, so the dialog's changes
     * land on the row that opened it.
     */
    private ConsumeRecordsInfo consumeRecordsInfo;
    private List<IncomeRangeItem> dateIncomeRangeItems = new ArrayList<>();
    private List<IncomeRangeItem> typeIncomeRangeItems = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must come before super.onCreate, because a window feature has to be requested before any
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        super.setNavigateLeftButtonIsShow(true);
        super.setNavigateRightButtonIsShow(false);
        super.setNavigateRightImageViewIsShow(false);
        super.setNavigateMiddleTitle("生意管理");

    }

    @Override
    public void setContentView(LinearLayout contentView) {
        super.setContentView(contentView);
        View view = View.inflate(this, R.layout.activity_business_management, null);
        noDataLayout = (RelativeLayout)view.findViewById(R.id.no_data_layout);
        dateLayout = (RelativeLayout)view.findViewById(R.id.date_layout);
        typeLayout = (RelativeLayout)view.findViewById(R.id.type_layout);
        dateLayout.setOnClickListener(this);
        typeLayout.setOnClickListener(this);
        dateTv = (TextView)view.findViewById(R.id.date_tv);
        typeTv = (TextView)view.findViewById(R.id.type_tv);
        dateRightImg = (ImageView)view.findViewById(R.id.date_right_img);
        typeRightImg = (ImageView)view.findViewById(R.id.type_right_img);
        fewDealTv = (TextView)view.findViewById(R.id.few_deal_tv);
        totalDealTv = (TextView)view.findViewById(R.id.total_deal_tv);
        fewDealTv.setText("共 0 笔");
        totalDealTv.setText("0");
        xListView = (XListView)view.findViewById(R.id.cash_list);
        // The filters and the list only become active once the config reply arrives; until then
        // onClick ignores taps, because both popups are still null.
        getConfig();
        contentView.addView(view);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("p_business");
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("p_business");
    }

    /**
     * Called from getConfig's success path after both choice lists are filled. It needs those
     * lists because it builds both popups at the end.
     */
    private void initData(){
        xListView.setVisibility(View.VISIBLE);
        xListView.setPullRefreshEnable(true);
        xListView.setPullLoadEnable(true);

        xListView.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                refresh();
            }

            @Override
            public void onLoadMore() {
                // Load-more saves the current row count as the scroll target. For example, with 20
                // rows loaded, position becomes 20 and setSelection(20) shows the first row of the
                // new page.
                if (hasMore) {
                    position = consumeRecordsInfos.size();
                    getData();
                } else {
                    SToast.showCenterMedium(BusinessManagementActivity.this, "没有更多了");
                    xListView.stopLoadMore();
                }

            }
        });

        xListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // The click position is one ahead of the record list, so row 1 maps to index 0.
                consumeRecordsInfo = consumeRecordsInfos.get(position - 1);
                Intent intent = new Intent(BusinessManagementActivity.this, AddComsumptionRecordDialogActivity.class);
                intent.putExtra("type", 4);

                Bundle bundle = new Bundle();
                // The customer fields go into the bundle only when a customer exists; hasCustomer
                // tells the dialog which case it received.
                if(consumeRecordsInfo.getCustomer()==null){
                    bundle.putBoolean("hasCustomer",false);
                }
                else{
                    bundle.putBoolean("hasCustomer",true);
                    bundle.putString("name",consumeRecordsInfo.getCustomer().getName());
                    bundle.putString("uuid", consumeRecordsInfo.getCustomer().getUuid());
                    bundle.putString("avatar",consumeRecordsInfo.getCustomer().getPicAvatar());
                }


                bundle.putParcelable("consume_records_info", consumeRecordsInfo);
                intent.putExtras(bundle);
                // Request code 3 must match the case in onActivityResult, or the edited values are
                // never applied.
                startActivityForResult(intent, 3);
            }
        });
        incomeAdapter = new IncomeAdapter(this, consumeRecordsInfos);
        xListView.setAdapter(incomeAdapter);
        xListView.start();
        // The popups are built here, not in setContentView, because they need the labels that
        // getConfig filled.
        initDatePopWindow();
        initTypePopWindow();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 3:
                if (resultCode == RESULT_OK && data != null) {
                    Bundle bundle = data.getExtras();
                    // The dialog returns level as a string, which must be a decimal integer or
                    // parseInt throws. The edited values go straight into the tapped record, and
                    // the adapter redraws without a reload.
                    consumeRecordsInfo.setLevel(Integer.parseInt(bundle.getString("level")));
                    consumeRecordsInfo.setDate(bundle.getString("date"));
                    consumeRecordsInfo.setMoney(bundle.getString("money"));
                    consumeRecordsInfo.setDealRemark(bundle.getString("remark"));
                    BuyerDetailNew buyer = bundle.getParcelable("buyer");
                    consumeRecordsInfo.setCustomer(buyer);
                    incomeAdapter.notifyDataSetChanged();
                }
                break;
        }
    }

    /**
     * Pull-to-refresh resets the cursor and the scroll target to 0, so the reply to getData
     * replaces the rows instead of appending to them.
     */
    private void refresh() {
        xListView.setPullRefreshEnable(true);
        // Shows the moment of the refresh as month-day hour:minute.
        xListView.setRefreshTime(new SimpleDateFormat("MM-dd HH:mm").format(new Date()));
        nextStart = 0;
        consumeRecordsInfos = new ArrayList<>();
        position = 0;
        getData();
    }

    @Override
    public void TopRightButtonClick(View v){
        Intent intent = new Intent(this, WithdrawActivity.class);
        startActivity(intent);
    }

    private void getConfig(){
        ShowProgressDialog();
        HashMap<String,Object> params = new HashMap<>();
        // The config request sends no parameters, and its reply is parsed as a list of
        // IncomeConfig.
        RequestBean requestBean = new RequestBean(TAG, HttpUtils.Domain + "api/v2/crm/income/list/filter/config",params);
        Type type=new TypeToken<List<IncomeConfig>>(){}.getType();
        httpHandler.basicGetString(requestBean, type, new Callback() {
            @Override
            public void onSuccess(BaseResult result) {
                HideProgressDialog();
                List<IncomeConfig> incomeConfigs = (List<IncomeConfig>)result.getData();
                // A null or empty config list leaves the list and the filters unset and only shows
                // a toast.
                if(incomeConfigs!=null&&incomeConfigs.size()>0){
                    dateList.clear();
                    typeList.clear();
                    for(int i=0;i<incomeConfigs.size();i++){
                        IncomeConfig incomeConfig = incomeConfigs.get(i);
                        // Only the by_date_range and by_operator keys are read; any other key is
                        // skipped. Each choice's label goes to the popup, its value becomes the
                        // request parameter, and the first choice is the default.
                        if(incomeConfig.getKey().equals("by_date_range")){
                            dateIncomeRangeItems = incomeConfig.getChoices();
                            if(dateIncomeRangeItems.size()>0){
                                dateRange = dateIncomeRangeItems.get(0).getValue();
                                for(int j=0;j<dateIncomeRangeItems.size();j++){
                                    dateList.add(dateIncomeRangeItems.get(j).getLabel());
                                }
                            }
                        }
                        else if(incomeConfig.getKey().equals("by_operator")){
                            typeIncomeRangeItems = incomeConfig.getChoices();
                            if(typeIncomeRangeItems.size()>0){
                                typeRange = typeIncomeRangeItems.get(0).getValue();
                                for(int j=0;j<typeIncomeRangeItems.size();j++){
                                    typeList.add(typeIncomeRangeItems.get(j).getLabel());
                                }
                            }
                        }
                    }
                    initData();
                }
                else{
                    SToast.showBottomShort(BusinessManagementActivity.this, "配置信息获取失败，请稍后重试");
                }
            }

            @Override
            public void onFail(String msg) {
                HideProgressDialog();
                SToast.showBottomShort(BusinessManagementActivity.this, msg);
            }
        });
    }

    /**
     * Sends both filter values and the cursor as strings; for example, nextStart 0 goes out as
     * "0". The popup handlers and getConfig show the progress dialog, and every reply hides it.
     */
    private void getData() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("by_date_range", dateRange);
        params.put("by_operator", typeRange);
        params.put("next_start", "" + nextStart);
        RequestBean requestBean = new RequestBean(TAG, HttpUtils.Domain + "api/v2/crm/income/list", params);
        Type type=new TypeToken<IncomeBean>(){}.getType();

        httpHandler.basicGetString(requestBean, type, new Callback() {
            @Override
            public void onSuccess(BaseResult result) {
                HideProgressDialog();
                IncomeBean incomeBean = (IncomeBean)result.getData();
                List<ConsumeRecordsInfo> incomes = incomeBean.getConsumeRecordsInfos();
                // The count and the total come from each reply, so they follow the current filters
                // rather than the rows loaded so far.
                fewDealTv.setText("共 "+incomeBean.getTotalCount()+" 笔");
                totalDealTv.setText(incomeBean.getTotalMoney());
                hasMore = result.isHasMore();
                // Clearing happens before the cursor is overwritten below, because a cursor of 0
                // is what marks this reply as a first page.
                if (nextStart == 0) {
                    incomeAdapter.clear();
                    consumeRecordsInfos.clear();
                }
                // The next cursor arrives as the reply's value string and must parse as an int.
                nextStart = Integer.parseInt(result.getValue());
                if (incomes != null && incomes.size() > 0) {
                    xListView.setVisibility(View.VISIBLE);
                    noDataLayout.setVisibility(View.GONE);
                    consumeRecordsInfos.addAll(incomes);
                    incomeAdapter.addData(incomes);
                } else if (consumeRecordsInfos.isEmpty()) {
                    // Only an empty first page shows the no-data layout; an empty load-more page
                    // keeps the rows already shown.
                    xListView.setVisibility(View.GONE);
                    noDataLayout.setVisibility(View.VISIBLE);
                }
                // Scrolls to the saved position, which refresh and load-more set before they send
                // the request.
                xListView.setSelection(position);
                // Both loaders are stopped on success and on failure, so the pull indicators stop
                // after every reply.
                xListView.stopLoadMore();
                xListView.stopRefresh();
            }

            @Override
            public void onFail(String msg) {
                HideProgressDialog();
                xListView.stopLoadMore();
                xListView.stopRefresh();
                // A failed load-more keeps the rows already shown.
                if (nextStart == 0) {
                    xListView.setVisibility(View.GONE);
                    noDataLayout.setVisibility(View.VISIBLE);
                }
                SToast.showBottomShort(BusinessManagementActivity.this, msg);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.date_layout:
                // Both popups must exist. If the config gave either list no choices, taps on both
                // headers do nothing.
                if (popupTypeWindow != null && popupDateWindow != null) {
                    if (popupTypeWindow.isShowing()) {
                        typeRightImg.setImageResource(R.mipmap.gray_arrow_down);
                        popupTypeWindow.dismiss();
                    }

                    if (popupDateWindow.isShowing()) {
                        dateRightImg.setImageResource(R.mipmap.gray_arrow_down);
                        popupDateWindow.dismiss();
                    } else {
                        dateRightImg.setImageResource(R.mipmap.gray_arrow_up);
                        popupDateWindow.showAsDropDown(dateLayout);
                    }
                }
                break;
            case R.id.type_layout:
                if (popupTypeWindow != null && popupDateWindow != null) {
                    if (popupDateWindow.isShowing()) {
                        dateRightImg.setImageResource(R.mipmap.gray_arrow_down);
                        popupDateWindow.dismiss();
                    }

                    if (popupTypeWindow.isShowing()) {
                        typeRightImg.setImageResource(R.mipmap.gray_arrow_down);
                        popupTypeWindow.dismiss();
                    } else {
                        typeRightImg.setImageResource(R.mipmap.gray_arrow_up);
                        popupTypeWindow.showAsDropDown(typeLayout);
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Builds the date dropdown from dateList and shows the first label in the header, which
     * matches the default dateRange set in getConfig. The popup is as wide as the screen, and its
     * height fits its rows.
     */
    private void initDatePopWindow() {
        if (dateList != null && dateList.size() > 0) {
            dateTv.setText(dateList.get(0));
            View contentView = View.inflate(_context, R.layout.bm_popwindow_layout, null);
            popupDateWindow = new PopupWindow(contentView, Util.screenWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
            popupDateWindow.setContentView(contentView);
            ListView listView = (ListView) contentView.findViewById(R.id.bm_pop_list);
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // getChildAt counts visible rows, so the saved position is shifted by the first
                    // visible one. A row scrolled out of view has no child to reset.
                    View v = parent.getChildAt(dateRangePos - parent.getFirstVisiblePosition());
                    // For example, with saved index 5 and row 3 as the first visible row, child 2
                    // is reset. A saved index of -1 means nothing was picked yet, so no row is
                    // reset.
                    if (dateRangePos != -1 && v != null) {
                        v.setBackgroundResource(R.drawable.white_bg_has_border);
                        TextView textView = (TextView) v.findViewById(R.id.list_item_textview);
                        textView.setTextColor(getResources().getColor(R.color.store_text));
                    }
                    // The tapped row turns red with white text, and its index is saved so the next
                    // tap can reset it.
                    TextView textView = (TextView) view.findViewById(R.id.list_item_textview);
                    textView.setTextColor(getResources().getColor(R.color.white));
                    view.setBackgroundResource(R.color.red);
                    dateTv.setText(dateList.get(position));
                    dateRangePos = position;
                    // The same position indexes both the label list and the value list, which
                    // getConfig filled together.
                    dateRange = dateIncomeRangeItems.get(position).getValue();
                    dateRightImg.setImageResource(R.mipmap.gray_arrow_down);
                    popupDateWindow.dismiss();
                    // Resetting the cursor makes getData treat the reply as a first page and
                    // replace the rows.
                    nextStart = 0;
                    ShowProgressDialog();
                    getData();
                }
            });
            ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.comm_list_layout, dateList);
            listView.setAdapter(adapter);
        } else {
            // With no date choices the popup stays null, which keeps onClick from opening either
            // dropdown.
            SToast.showBottomShort(this, "数据初始化失败");
        }
    }

    /**
     * Works like initDatePopWindow but for the operator filter, with its own highlight index,
     * label list and value list.
     */
    private void initTypePopWindow() {
        if (typeList != null && typeList.size() > 0) {
            typeTv.setText(typeList.get(0));
            View contentView = View.inflate(_context, R.layout.bm_popwindow_layout, null);
            popupTypeWindow = new PopupWindow(contentView, Util.screenWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
            popupTypeWindow.setContentView(contentView);
            ListView listView = (ListView) contentView.findViewById(R.id.bm_pop_list);
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    View v = parent.getChildAt(typeRangePos - parent.getFirstVisiblePosition());
                    if (typeRangePos != -1 && v != null) {
                        v.setBackgroundResource(R.drawable.white_bg_has_border);
                        TextView textView = (TextView) v.findViewById(R.id.list_item_textview);
                        textView.setTextColor(getResources().getColor(R.color.store_text));
                    }
                    TextView textView = (TextView) view.findViewById(R.id.list_item_textview);
                    textView.setTextColor(getResources().getColor(R.color.white));
                    view.setBackgroundResource(R.color.red);
                    typeTv.setText(typeList.get(position));
                    typeRangePos = position;
                    typeRange = typeIncomeRangeItems.get(position).getValue();
                    typeRightImg.setImageResource(R.mipmap.gray_arrow_down);
                    popupTypeWindow.dismiss();
                    // As with the date filter, a cursor of 0 makes the reply replace the rows
                    // under the new operator value.
                    nextStart = 0;
                    ShowProgressDialog();
                    getData();
                }
            });
            ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.comm_list_layout, typeList);
            listView.setAdapter(adapter);
        } else {
            SToast.showBottomShort(this, "数据初始化失败");
        }
    }
}
