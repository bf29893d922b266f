/*
 * Shows the customer list as alphabetic sections with a letter index bar, sort and filter popups,
 * a live search box, multi-select for a group SMS, and a pick mode that returns one customer to
 * the caller. Loading runs in a fixed order: getFilterConfig fetches the sort and filter config,
 * initPopupWindow builds both popups from it, and handler message 1 then starts
 * getCustomerWithFilter(INIT_TYPE). That request fills buyerDetails, sortWithCharacter derives the
 * sections, and initData creates the adapter. Later searches, filter confirms and sort picks reuse
 * getCustomerWithFilter and push the new list into the existing adapter. Filter requests depend on
 * state that initPopupWindow sets (filterTagGroupBeanList, filterConfigViewList), so they only
 * work once the config has loaded.
 */
package com.renrerex.batman.activity;

import android.Manifest;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.provider.Telephony;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.anthonycr.grant.PermissionsResultAction;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.reflect.TypeToken;
import com.umeng.analytics.MobclickAgent;
import com.renrerex.batman.AppNavigationBaseActivity;
import com.renrerex.batman.R;
import com.renrerex.batman.adapter.CustomerListAdapter;
import com.renrerex.batman.adapter.CustomerSortConfigAdapter;
import com.renrerex.batman.custom.BladeView;
import com.renrerex.batman.custom.PinnedHeaderListView;
import com.renrerex.batman.view.FilterConfigView;
import com.renrerex.batman.view.LabelView;
import com.renrerex.captain.bean.BuyerDetailNew;
import com.renrerex.captain.bean.customer.ConfigTypeBean;
import com.renrerex.captain.bean.customer.CustomerFilterConfig;
import com.renrerex.captain.bean.customer.CustomerSortConfig;
import com.renrerex.captain.bean.customer.FilterTagGroupBean;
import com.renrerex.captain.bean.customer.LabelValue;
import com.renrerex.captain.custom.SToast;
import com.renrerex.captain.http.RequestBean;
import com.renrerex.captain.http.impl.Callback;
import com.renrerex.captain.http.result.BaseResult;
import com.renrerex.captain.http.util.HttpUtils;
import com.renrerex.captain.utils.BitmapUtil;
import com.renrerex.captain.utils.ContactsUtil;
import com.renrerex.captain.utils.L;
import com.renrerex.captain.utils.ListSort;
import com.renrerex.captain.utils.Util;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Overrides setContentView(LinearLayout) to insert the page body, and is the single click handler
 * for the select-all, sort, filter, message bar and filter popup confirm/reset views.
 */
public class CustomerListNewActivity extends AppNavigationBaseActivity implements View.OnClickListener{
    private RelativeLayout rlSortLayout,rlFilterLayout,rlClearText,rlSortContent,rlSelectAll,
            rlFilterContent,rlMessageBottom,rlSearchParent;
    //排序内容的popupwindow
    private PopupWindow sortPopupWindow;
    //筛选内容的Popupwindow
    private PopupWindow filterPopUpWindow;
    //排序的listview
    private ListView sortTextListView;
    //排序控件中间的textview

    private TextView tvSortText;
    /**
     * Row positions are used directly as indexes into buyerDetails by the row click handler and by
     * updateItem.
     */
    private PinnedHeaderListView customerListView;
    private EditText etSearch;
    private BladeView bladeView;
    /**
     * Maps a section letter to the list row where that section starts; sortWithCharacter fills it
     * and the letter bar reads it.
     */
    private Map<String,Integer>mIndexer=new HashMap<>();
    private CustomerListAdapter customerListAdapter;
    /**
     * Holds the customers from the last successful filter request and is replaced whole on each
     * response; it stays null until the first response arrives.
     */
    private List<BuyerDetailNew>buyerDetails;
    //客户列表跟popupwindow的标题体的分割线
    private View viewDivider;
    //排序跟筛选的箭头img控件
    private ImageView ivSortArrow,ivFilterArrow;
    private ImageView ivSelectAll,ivResult;
    /**
     * Config entries from filter_config: type 1 carries the sort config and type 2 the filter tag
     * groups.
     */
    private List<ConfigTypeBean>typeBeanList=new ArrayList<>();
    //客户列表为空时的俩占位图片
    private RelativeLayout emptyCustomerLayout;
    /**
     * Initial load: sends no parameters and builds a new adapter when the result arrives.
     */
    private static final int INIT_TYPE=1;
    //筛选条件选择
    private static final int SELECT_TYPE=2;
    /**
     * Sent on every text change in the search box; unlike the other types it shows no progress
     * dialog.
     */
    private static final int SEARCH_TYPE=3;
    //默认的排序的key值
    private String DEFAULT_SORTKEY="100";
    /**
     * Sent as order_key; only a click on a sort item changes it.
     */
    private String SORT_KEY=DEFAULT_SORTKEY;
    /**
     * Sorted section letters, with "#" for names that do not start with a letter; passed to the
     * adapter together with mPositions.
     */
    private List<String> mSections;
    /**
     * Letter to customers in that section, used only to count section sizes when computing
     * mPositions.
     */
    private Map<String, List<BuyerDetailNew>> mMap;
    /**
     * Start row of each section, in the same order as mSections.
     */
    private List<Integer> mPositions;
    /**
     * One view per filter tag group inside the filter popup; cleared and rebuilt each time
     * initPopupWindow runs.
     */
    private List<FilterConfigView>filterConfigViewList=new ArrayList<>();
    /**
     * Row opened for editing; onActivityResult uses it to update or remove that row.
     */
    private int clickedPosition=0;
    private boolean allSelectFlag=false;
    /**
     * Last selection state reported by the adapter; it decides whether the message bar is shown.
     */
    private boolean itemSelectFlag;
    /**
     * Stays null until a type 2 config arrives; filter and search requests are refused while it is
     * null.
     */
    private List<FilterTagGroupBean>filterTagGroupBeanList;
    private CustomerSortConfig customerSortConfig;
    /**
     * Tag for every request sent here, so onStop can cancel them all in one call.
     */
    protected final String TAG=CustomerListNewActivity.class.getSimpleName();
    private static final int EDIT_CUSTOMER_REQUEST_CODE=1;
    private static final int ADD_CUSTOMER_REQUEST_CODE=2;
    // Started with a "mode" extra (0 or 1) the list is a customer picker: a row click hands the customer back.
    private int pickMode=-1;

    /**
     * Message 1 starts the initial customer load after the filter config callback has built the
     * popups.
     */
    Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case 1:
                    getCustomerWithFilter(INIT_TYPE);
                    break;
            }
        };
    };

    /**
     * 声明震动器
     */
    private Vibrator mVibrator;
    /**
     * Window features must be requested before any content is added, so requestWindowFeature runs
     * before the base onCreate.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        super.setNavigateLeftButtonIsShow(true);
        super.setNavigateRightButtonIsShow(false);
        super.setNavigateRightImageViewIsShow(true);
        super.setNavigateRightImageViewImage(R.mipmap.add_new_customer);
        super.setNavigateMiddleTitle("客户管理");
        // Read before the load starts so the mode is known when initData picks the adapter
        // constructor.
        pickMode=getIntent().getIntExtra("mode",-1);
        getFilterConfig();
    }

    /**
     * Inflates the list layout, wires its views and adds it to the container passed in.
     */
    @Override
    public void setContentView(LinearLayout contentView) {
        mVibrator = (Vibrator) getSystemService(Service.VIBRATOR_SERVICE);
        View childView = View.inflate(this, R.layout.activity_customer_list_new,null);
        initView(childView);
        contentView.addView(childView);
    }

    /**
     * Looks up the header, search, list, index bar and empty-state views and attaches their
     * listeners; the popups are built later, in initPopupWindow.
     */
    private void initView(View childView) {
        rlSelectAll=(RelativeLayout)childView.findViewById(R.id.rl_all_select);
        rlSortLayout=(RelativeLayout)childView.findViewById(R.id.rl_sort);
        rlFilterLayout=(RelativeLayout)childView.findViewById(R.id.rl_filter);
        tvSortText=(TextView)childView.findViewById(R.id.tv_sort);
        etSearch=(EditText)childView.findViewById(R.id.et_search);
        rlClearText=(RelativeLayout)childView.findViewById(R.id.rl_textclear);
        ivSortArrow=(ImageView)childView.findViewById(R.id.iv_sort_arrow);
        ivFilterArrow=(ImageView)childView.findViewById(R.id.iv_filter_arrow);
        viewDivider=childView.findViewById(R.id.view_divider);
        rlMessageBottom=(RelativeLayout)childView.findViewById(R.id.rl_message_bottom);
        ivSelectAll=(ImageView)childView.findViewById(R.id.iv_select_all);
        ivResult=(ImageView)childView.findViewById(R.id.iv_filter_result);
        rlSearchParent=(RelativeLayout)childView.findViewById(R.id.rl_search_parent);
        // Moving focus to the search box's parent keeps the EditText unfocused, so the clear
        // button stays hidden and the focus listener does not close the popups.
        rlSearchParent.requestFocus();


        rlMessageBottom.setOnClickListener(this);

        rlSelectAll.setOnClickListener(this);
        rlSortLayout.setOnClickListener(this);
        rlFilterLayout.setOnClickListener(this);

        customerListView=(PinnedHeaderListView)childView.findViewById(R.id.listview_customer);
        emptyCustomerLayout=(RelativeLayout)childView.findViewById(R.id.empty_customer_layout);
        // In pick mode a row click returns that customer as the "object" extra with RESULT_OK;
        // otherwise it opens the customer details by uuid and remembers the row for the edit
        // result.
        customerListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                BuyerDetailNew buyerDetail=buyerDetails.get(position);
                if(pickMode>=0){
                    setResult(RESULT_OK,new Intent().putExtra("object",buyerDetail));
                    finish();
                    return;
                }

                Intent intent=new Intent(CustomerListNewActivity.this,CustomerInfoActivity.class);
                intent.putExtra("uuid",buyerDetail.getUuid());

                clickedPosition=position;
                startActivityForResult(intent,EDIT_CUSTOMER_REQUEST_CODE);
            }
        });
        // Letter bar used to jump to a section; it is filled and shown or hidden by
        // sortWithCharacter.
        bladeView=(BladeView)childView.findViewById(R.id.customer_myletterlistview);
        bladeView.setTextColor(getResources().getColor(R.color.name_character_text_color));
        bladeView.setPaintTextSize(30);
        bladeView.setVerticalPaddingType(1);
        bladeView.setOnItemClickListener(new BladeView.OnItemClickListener() {
            @Override
            public void onItemClick(String s) {
                // A letter with no recorded start row is ignored instead of moving the list.
                if (mIndexer.get(s) != null)
                    customerListView.setSelection(mIndexer.get(s));
            }
        });
        // The clear button is visible only while the search box has focus; gaining focus also
        // dismisses both popups, but only once both exist.
        etSearch.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(hasFocus) {
                    rlClearText.setVisibility(View.VISIBLE);
                    if(sortPopupWindow !=null&& filterPopUpWindow !=null){
                        closePopupWindow(3);
                    }
                }else{
                    rlClearText.setVisibility(View.GONE);
                }
            }
        });
        // Every keystroke sends a SEARCH request with the full current keyword, the checked filter
        // tags and the sort key.
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                getCustomerWithFilter(SEARCH_TYPE);
            }
            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // Only a hardware Enter key press (IME_NULL with an ACTION_DOWN Enter event) triggers a
        // SELECT request with a progress dialog; any other action returns false so default
        // handling goes on.
        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean consumed=false;
                if (actionId==EditorInfo.IME_NULL&&event!=null&&event.getKeyCode()==KeyEvent.KEYCODE_ENTER&&event.getAction()==KeyEvent.ACTION_DOWN){
                    getCustomerWithFilter(SELECT_TYPE);
                consumed=true;
                }
                return consumed;
            }
        });


    }
    @Override
    protected void onRestart(){
        super.onRestart();
        // onStop cancels an unfinished load, so a return to a list that never loaded loads again.
        if(customerListAdapter==null){
            getFilterConfig();
        }
    }
    /**
     * Cancels every request tagged with TAG, including both the config request and the customer
     * request, and hides any dialog they left open.
     */
    @Override
    protected void onStop(){
        super.onStop();
        HideProgressDialog();
        reqUtils.cancelPendingRequests(TAG);
    }

    /**
     * Fetches the sort and filter config with empty parameters. On success it stores the config,
     * rebuilds the popups and posts message 1 to load customers. On failure the sort and filter
     * headers are made unclickable and no customer load starts. It runs again after a customer is
     * edited, which rebuilds the popups and reloads the list as INIT_TYPE.
     */
    public void getFilterConfig(){
        ShowProgressDialog();
        HashMap<String,Object> params=new HashMap<String, Object>();
        RequestBean requestBean = new RequestBean(TAG, HttpUtils.Domain+"api/v2/crm/customer/filter_config", params);
        httpHandler.getCrmFilterConfig(requestBean, new Callback() {
            @Override
            public void onSuccess(BaseResult result) {
                HideProgressDialog();
                // The result data is cast to a list of ConfigTypeBean without a check.
                typeBeanList=(List<ConfigTypeBean>)result.getData();

                initPopupWindow();

                handler.sendEmptyMessage(1);
            }
            @Override
            public void onFail(String msg) {
                HideProgressDialog();
                SToast.showCenterMedium(CustomerListNewActivity.this, msg);
                rlSortLayout.setClickable(false);
                rlFilterLayout.setClickable(false);
            }
        });
    }

    //sortWithCharacter()中给mMap赋值
    private void initData(){
        // Needs buyerDetails, mSections and mPositions from sortWithCharacter, so it runs only
        // after that. Pick mode uses the constructor with a trailing 1 and no selection listener;
        // otherwise the listener shows the message bar while the adapter reports a selection and
        // hides it when it does not.
        if(pickMode>=0) customerListAdapter=new CustomerListAdapter(this,buyerDetails,mSections,mPositions,1); else
        customerListAdapter=new CustomerListAdapter(this, buyerDetails,mSections,mPositions ,new CustomerListAdapter.OnItemSelectListener() {
            @Override
            public void onItemSelect(BuyerDetailNew detail, boolean hasSelected) {
                itemSelectFlag=hasSelected;
                if(itemSelectFlag){
                    rlMessageBottom.setVisibility(View.VISIBLE);
                }else{
                    rlMessageBottom.setVisibility(View.GONE);
                }
            }
        });
        customerListView.setAdapter(customerListAdapter);
        // The adapter also listens to scrolling, which a pinned-header list uses to update its
        // header.
        customerListView.setOnScrollListener(customerListAdapter);
        // The list is passed as parent only for layout params; false keeps the header from being
        // attached to it.
        customerListView.setPinnedHeaderView(LayoutInflater.from(this).inflate(
                R.layout.customer_list_item_head, customerListView, false));
        customerListAdapter.notifyDataSetChanged();
    }

    /**
     * 根据首字母排序
     */
    private void sortWithCharacter() {
        // Sorts by pyCode only for the default sort key; any other key keeps the server's order.
        // Example with pyCodes Z, A, 3, A: the sort gives 3, A, A, Z; the sections are built as
        // "#", "A", "Z" and stay in that order after sorting because "#" sorts before letters;
        // mPositions becomes 0, 1, 3.
        ListSort<BuyerDetailNew> listSort = new ListSort<>();
        if(SORT_KEY.equals(DEFAULT_SORTKEY))
        listSort.Sort(buyerDetails,"getPyCode","asc");
        mSections = new ArrayList<>();
        mMap = new HashMap<>();
        mPositions = new ArrayList<>();
        for (int i = 0; i < buyerDetails.size(); i++) {

            // Requires a non-empty pyCode on every customer; the response handler assigns one just
            // before this runs.
            String firstName = buyerDetails.get(i).getPyCode().substring(0, 1).toUpperCase();
            if (firstName.matches("^[a-z,A-Z].*$")) {
                if (mSections.contains(firstName)) {
                    mMap.get(firstName).add(buyerDetails.get(i));
                } else {
                    mSections.add(firstName);
                    List<BuyerDetailNew> list = new ArrayList<>();
                    list.add(buyerDetails.get(i));
                    mMap.put(firstName, list);
                }
            } else {
                if (mSections.contains("#")) {
                    mMap.get("#").add(buyerDetails.get(i));
                } else {
                    mSections.add("#");
                    List<BuyerDetailNew> list = new ArrayList<>();
                    list.add(buyerDetails.get(i));
                    mMap.put("#", list);
                }
            }
        }
        // String order puts "#" before the letters A to Z.
        Collections.sort(mSections);
        // The letter bar gets the section letters but is made visible only under the default sort;
        // with no customers it is hidden.
        if(mSections.size() > 0){
            bladeView.setText( mSections.toArray(new String[mSections.size()]));
            if(SORT_KEY.equals(DEFAULT_SORTKEY)) bladeView.setVisibility(View.VISIBLE);
        }else{
            bladeView.setVisibility(View.GONE);
        }
        // Each section starts at the sum of the sizes of the sections before it.
        int position = 0;
        for (int i = 0; i < mSections.size(); i++) {
            mIndexer.put(mSections.get(i), position);// 存入map中，key为首字母字符串，value为首字母在listview中位置
            mPositions.add(position);
            position += mMap.get(mSections.get(i)).size();// 计算下一个首字母在listview的位置
        }
    }
    /**
     * Inflates one content view that both popups wrap. A type 1 entry adds a sort list and creates
     * sortPopupWindow; a type 2 entry adds one FilterConfigView per tag group and creates
     * filterPopUpWindow. open/closePopupWindow switch which inner section is visible. If a type is
     * missing from the config, its popup stays null and its header click does nothing.
     */
    private void initPopupWindow(){
        View contentview=((LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.popupwindow_filter_config,null);

        // Confirm and reset go to the activity's onClick.
        contentview.findViewById(R.id.tv_filter_confirm).setOnClickListener(this);
        contentview.findViewById(R.id.tv_filter_reset).setOnClickListener(this);
        LinearLayout ll_windowroot=(LinearLayout)contentview.findViewById(R.id.ll_popupwindow_root);
        rlSortContent=(RelativeLayout)contentview.findViewById(R.id.rl_sort_content);
        ScrollView scrollView=(ScrollView)contentview.findViewById(R.id.scrollview_filter_content);
        rlFilterContent=(RelativeLayout)contentview.findViewById(R.id.rl_filter_content);
        // Clears the views from an earlier build so a rebuild after an edit does not keep extra
        // tag groups.
        filterConfigViewList.clear();
        for (int i = 0; i <typeBeanList.size() ; i++) {
            ConfigTypeBean configTypeBean=typeBeanList.get(i);
            //排序控件
            if(1==configTypeBean.getType()){
                customerSortConfig=(CustomerSortConfig) configTypeBean.getObject();
                sortTextListView=new ListView(this);
                tvSortText.setText(customerSortConfig.getTitle());
                for (LabelValue labelValue:customerSortConfig.getLabelValueList()) {
                    // If no label text equals the sort title, DEFAULT_SORTKEY keeps its previous
                    // value.
                    if(customerSortConfig.getTitle().equals(labelValue.getLabelText())){
                        DEFAULT_SORTKEY=labelValue.getKeyValue();
                        break;
                    }
                }
                CustomerSortConfigAdapter adapter=new CustomerSortConfigAdapter(this,customerSortConfig);
                // Picking a sort shows its label, stores its key, reloads the list, closes the
                // sort popup, and shows the letter bar only for the default key.
                adapter.setOnSortItemClickListener(new CustomerSortConfigAdapter.OnSortItemClickListener() {
                    @Override
                    public void onSortItemClick(LabelValue labelValue) {
                        tvSortText.setText(labelValue.getLabelText());
                        SORT_KEY=labelValue.getKeyValue();
                        getCustomerWithFilter(SELECT_TYPE);
                        closePopupWindow(1);
                        if(SORT_KEY.equals(DEFAULT_SORTKEY)){
                            bladeView.setVisibility(View.VISIBLE);
                        }else{
                        bladeView.setVisibility(View.GONE);
                        }
                    }
                });
                sortTextListView.setAdapter(adapter);
                rlSortContent.addView(sortTextListView);
                // Full-screen popup; openPopupWindow shows it as a drop-down under viewDivider.
                sortPopupWindow=new PopupWindow(ll_windowroot,ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);

                //筛选视图
            }else if(2==configTypeBean.getType()){
                CustomerFilterConfig customerFilterConfig=(CustomerFilterConfig)configTypeBean.getObject();
                LinearLayout linearLayout=new LinearLayout(this);
                linearLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));
                linearLayout.setOrientation(LinearLayout.VERTICAL);
                // Filter requests iterate this list to learn which tag groups exist.
                filterTagGroupBeanList=customerFilterConfig.getTagGroupList();
                for (FilterTagGroupBean filterTagGroupBean: customerFilterConfig.getTagGroupList()) {
                    FilterConfigView filterConfigView=new FilterConfigView(this);
                    filterConfigView.setData(filterTagGroupBean);
                    linearLayout.addView(filterConfigView);
                    filterConfigViewList.add(filterConfigView);
                }
                scrollView.addView(linearLayout);
                // Wraps the same root view as the sort popup; only the filter section is made
                // visible when it opens.
                filterPopUpWindow=new PopupWindow(ll_windowroot,ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
            }

        }
        // A tap on the content area outside any handled child closes only the sort popup.
        contentview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(sortPopupWindow !=null){
                    closePopupWindow(1);
                }

            }
        });
        // Clearing the text triggers the text watcher, so a SEARCH request with an empty keyword
        // follows.
        rlClearText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                etSearch.setText("");
            }
        });

    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.rl_all_select:
                // Select-all toggles the checked state of every row and the message bar together.
                if(allSelectFlag){
                    allSelectFlag=false;
                    ivSelectAll.setImageResource(R.mipmap.select_all_off);
                    customerListAdapter.setAllItemChecked(false);
                    rlMessageBottom.setVisibility(View.GONE);
                }else{
                allSelectFlag=true;
                ivSelectAll.setImageResource(R.mipmap.select_all_on);
                customerListAdapter.setAllItemChecked(true);
                rlMessageBottom.setVisibility(View.VISIBLE);
                }
                // Takes focus away from the search box, which also hides its clear button.
                rlSearchParent.requestFocus();
                break;
            case R.id.rl_sort:
                rlSearchParent.requestFocus();
                showPopupWindow(R.id.rl_sort);
                break;
            case R.id.rl_filter:
                rlSearchParent.requestFocus();
                showPopupWindow(R.id.rl_filter);
                break;
            case R.id.rl_message_bottom:
                // Sends one SMS to every customer whose row is selected.
                sendMultiMessage();
                break;
            case R.id.tv_filter_reset:
                // Only clears the tag views; no request is sent until confirm.
                resetFilter();
                break;
            case R.id.tv_filter_confirm:
                // Closes the filter popup before requesting the list with the checked tags.
                closePopupWindow(2);
                getCustomerWithFilter(SELECT_TYPE);
                break;
        }
    }

    /**
     * 群发短信
     */
    private void sendMultiMessage(){
        // Asks for SEND_SMS and, once it is granted, opens the SMS app with all selected numbers
        // as recipients and an empty body. Example: selected mobiles " 111 " and "222" give
        // "111;222". On API levels above 21 it sends an sms: URI, aimed at the default SMS app
        // when one is reported; older levels use the address extra. Any exception shows a toast
        // and is logged.
        application.permissionsManager.requestPermissionsIfNecessaryForResult(
                CustomerListNewActivity.this,
                new String[] {
                        Manifest.permission.SEND_SMS
                },
                new PermissionsResultAction() {
                    @Override
                    public void onGranted() {
                        try {
                            StringBuffer stringBuffer=new StringBuffer();
                            for (BuyerDetailNew buyerDetailNew:buyerDetails) {
                                if (buyerDetailNew.isItemSelect()){
                                    stringBuffer.append(buyerDetailNew.getMobile().trim().toString());
                                    stringBuffer.append(";");
                                }
                            }
                            // Drops the trailing ';'; with nothing selected the recipient string
                            // stays empty.
                            if(stringBuffer.length()>0){
                                stringBuffer.deleteCharAt(stringBuffer.length()-1);
                            }
                            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP){
                                String defaultSmsPkg = Telephony.Sms.getDefaultSmsPackage(CustomerListNewActivity.this);
                                Intent sendIntent = new Intent(Intent.ACTION_VIEW);
                                sendIntent.setType("text/plain");
                                sendIntent.setData(Uri.parse("sms:"+stringBuffer.toString()));
                                sendIntent.putExtra(Intent.EXTRA_TEXT, "");
                                sendIntent.putExtra("sms_body", "");

                                if (defaultSmsPkg != null){
                                    sendIntent.setPackage(defaultSmsPkg);
                                }
                                startActivity(sendIntent);

                            }else{
                                // 直接到短信收件箱
                                Intent smsIntent = new Intent(Intent.ACTION_VIEW);
                                smsIntent.setType("vnd.android-dir/mms-sms");
                                smsIntent.putExtra("address", stringBuffer.toString());
                                smsIntent.putExtra("sms_body", "");
                                startActivity(smsIntent);
                            }
                        } catch (Exception e) {
                            SToast.showCenterShort(CustomerListNewActivity.this, "短信群发出现问题咯！");
                            L.e("Send MultiMessage Exception = "+e.getMessage());
                        }
                    }

                    @Override
                    public void onDenied(String permission) {
                        // From API 23 on, the message adds the steps from permission_str.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
                        SToast.showCenterMedium(CustomerListNewActivity.this, "没有短信发送权限,请按以下步骤操作 " + getResources().getString(R.string.permission_str));
                        }else{
                            SToast.showCenterMedium(CustomerListNewActivity.this, "没有短信发送权限");
                        }
                    }
                });

    }

    /**
     * 根据筛选条件查询客户
     * @param type
     * 1为初始化获取，刷新adpater
     * 2为筛选获取，popupwindow消失，刷新adapter
     * 3为搜索,刷新adapter keyword
     */
    private void getCustomerWithFilter(int type){
        // Search requests skip the progress dialog so typing is not blocked.
        if(type!=SEARCH_TYPE){
            ShowProgressDialog();
        }
            HashMap<String,Object> params=new HashMap<String, Object>();
        // The initial load sends no parameters and gets the server's default list.
        if(INIT_TYPE==type){
        }else if(SELECT_TYPE==type||SEARCH_TYPE==type){
            // Any filter or search clears select-all, because the rows are about to be replaced.
            if(ivSelectAll!=null&&customerListAdapter!=null){
                if(rlMessageBottom!=null){
                    allSelectFlag=false;
                    ivSelectAll.setImageResource(R.mipmap.select_all_off);
                    customerListAdapter.setAllItemChecked(false);
                    rlMessageBottom.setVisibility(View.GONE);
                }
            }

            // Without the tag groups from the filter config the request is not sent.
            if(filterTagGroupBeanList==null){
                SToast.showCenterShort(CustomerListNewActivity.this,"筛选信息获取失败");
                return;
            }
            // For each configured tag group, the matching view is found by tag key, and its
            // checked tags are added under that key. Groups with nothing checked are left out.
            // Example: group "k" with tags x and y checked gives params "k" → [x, y].
            for (int i = 0; i <filterTagGroupBeanList.size() ; i++) {
                String checkedTagGroupKey=filterTagGroupBeanList.get(i).getTagKey();
                for (int j = 0; j <filterConfigViewList.size() ; j++) {
                    if(checkedTagGroupKey.equals(filterConfigViewList.get(j).getFilterTagGroupBean().getTagKey())){
                        checkedTagGroupKey=filterTagGroupBeanList.get(i).getTagKey();
                        ArrayList<String> checkedTags=filterConfigViewList.get(j).getCheckedTagList();
                        if(checkedTags.size()>0){
                            params.put(checkedTagGroupKey,checkedTags);
                        }
                        break;
                    }
                }

                }


            // keyword and order_key are always sent for select and search, and the keyword may be
            // empty.
            params.put("keyword",etSearch.getText().toString()+"");
            params.put("order_key",SORT_KEY);

        }

        RequestBean requestBean = new RequestBean(TAG, HttpUtils.Domain+"api/v2/crm/customer/filter", params);
        // The response body is parsed as a list of BuyerDetailNew.
        httpHandler.basicGetString(requestBean, new TypeToken<List<BuyerDetailNew>>(){}.getType(), new Callback() {
            @Override
            public void onSuccess(BaseResult result) {
                HideProgressDialog();
                buyerDetails=(List<BuyerDetailNew>)result.getData();
                // pyCode comes from the first character of the name; customers with an empty name
                // get "#" and land in the "#" section.
                for (int i = 0; i < buyerDetails.size(); i++) {
                    BuyerDetailNew buyerDetail = buyerDetails.get(i);
                    if(!TextUtils.isEmpty(buyerDetail.getName())){
                        buyerDetail.setPyCode(ContactsUtil.getFirstLetter(buyerDetail.getName().charAt(0)).toString());
                    }else {
                        buyerDetail.setPyCode("#");
                    }
                }
                // Sections are rebuilt before the empty check and the adapter update, so the
                // letter bar matches the new list.
                sortWithCharacter();
                if(buyerDetails.size()!=0){
                    emptyCustomerLayout.setVisibility(View.GONE);
                    rlSelectAll.setClickable(true);
                }else{
                    // The initial load shows the empty-customer image, and a filter or search with
                    // no results shows the no-match image.
                    if(type==INIT_TYPE){
                        ivResult.setImageResource(R.mipmap.empty_customer);
                    }else if(type==SELECT_TYPE||type==SEARCH_TYPE){
                        ivResult.setImageResource(R.mipmap.no_match_customer);
                    }
                    emptyCustomerLayout.setVisibility(View.VISIBLE);
                    rlSelectAll.setClickable(false);
                }
                // An initial load creates a new adapter; a select or search hands the new list to
                // the existing adapter and does nothing if none exists yet.
                if(type==INIT_TYPE){
                    initData();
                }else if(type==SELECT_TYPE||type==SEARCH_TYPE){
                    //刷新
                    if(customerListAdapter!=null){
                        customerListAdapter.setDatas(buyerDetails);
                    }

                }
            }

            @Override
            public void onFail(String msg) {
                HideProgressDialog();
                SToast.showCenterShort(CustomerListNewActivity.this,msg);
            }
        });

    }
    /**
     * Unchecks every tag in every filter group view.
     */
    private void resetFilter(){
        for (FilterConfigView filterConfigView:filterConfigViewList ) {
            filterConfigView.resetFilterTag();
        }
    }
    /**
     * Toggles the popup that belongs to the clicked header and first closes the other one.
     * Example: with the filter popup open, tapping sort closes the filter popup and opens the sort
     * popup.
     */
    public void showPopupWindow(int id) {
        if (id == R.id.rl_sort)
        {   if(filterPopUpWindow !=null){
                if(filterPopUpWindow.isShowing()){
                        closePopupWindow(2);
                }
            }
            // 如果sortPopupWindow不为空
                if (sortPopupWindow!=null && sortPopupWindow.isShowing()){
                    closePopupWindow(1);
                }
                else if (sortPopupWindow!=null &&! sortPopupWindow.isShowing()) {
                    openPopupWindow(1);
                }
        } else if (id == R.id.rl_filter)
        {
            if(sortPopupWindow!=null&&sortPopupWindow.isShowing()){
                closePopupWindow(1);
            }
            if (filterPopUpWindow!=null && filterPopUpWindow.isShowing())
            {
                closePopupWindow(2);
            } else if (filterPopUpWindow!=null && !filterPopUpWindow.isShowing())
            {
                openPopupWindow(2);
            }

        }
    }

    /**
     * Both popups wrap the same content view, so opening one hides the other's section before
     * showing it under the divider and flips its arrow up.
     */
    public void openPopupWindow(int type) {
        switch (type) {
            case 1:
                if(sortPopupWindow!=null){
                    rlFilterContent.setVisibility(View.GONE);
                    rlSortContent.setVisibility(View.VISIBLE);
                    sortPopupWindow.showAsDropDown(viewDivider);
                    sortPopupWindow.update();
                    ivSortArrow.setImageResource(R.mipmap.gray_arrow_up);
                }
                break;
            case 2:
                if(filterPopUpWindow!=null){
                    rlFilterContent.setVisibility(View.VISIBLE);
                    rlSortContent.setVisibility(View.GONE);
                    filterPopUpWindow.showAsDropDown(viewDivider);
                    filterPopUpWindow.update();
                    ivFilterArrow.setImageResource(R.mipmap.gray_arrow_up);
                }
                break;
        }
    }

    /**
     * Types 1 and 2 hide that popup's section, dismiss it and flip its arrow down. Type 3
     * dismisses both without touching the sections; it is used when the search box gains focus and
     * on destroy.
     */
    public void closePopupWindow(int type) {
        switch (type) {
            case 1:
                if(sortPopupWindow!=null){
                    rlSortContent.setVisibility(View.GONE);
                    sortPopupWindow.dismiss();
                    sortPopupWindow.update();
                    ivSortArrow.setImageResource(R.mipmap.gray_arrow_down);
                }
                break;
            case 2:
                if(filterPopUpWindow!=null){
                    rlFilterContent.setVisibility(View.GONE);
                    filterPopUpWindow.dismiss();
                    filterPopUpWindow.update();
                    ivFilterArrow.setImageResource(R.mipmap.gray_arrow_down);
                }
                break;
            case 3:
                if (sortPopupWindow!=null){
                    sortPopupWindow.dismiss();
                    sortPopupWindow.update();
                    ivSortArrow.setImageResource(R.mipmap.gray_arrow_down);
                }
                if (filterPopUpWindow!=null){
                    filterPopUpWindow.dismiss();
                    filterPopUpWindow.update();
                    ivFilterArrow.setImageResource(R.mipmap.gray_arrow_down);
                }
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Logs an analytics event and opens the customer editor with type 0; a RESULT_OK return
     * reloads the list with the current filters.
     */
    @Override
    public void TopRightImgClick(View v) {
        //友盟统计
        MobclickAgent.onEvent(this, "custp_click_add");
        Intent intent=new Intent(this,EditCustomerInfoActivity.class);
        Bundle bundle=new Bundle();
        bundle.putInt("type",0);
        intent.putExtras(bundle);
        startActivityForResult(intent,ADD_CUSTOMER_REQUEST_CODE);
    }


    /**
     * Back closes an open popup first, checking the sort popup before the filter popup; only when
     * neither is open does default handling run.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean consumed=false;
        if(keyCode==KeyEvent.KEYCODE_BACK){
            if(sortPopupWindow !=null&& sortPopupWindow.isShowing()){
                closePopupWindow(1);
                consumed=true;
            }else if(filterPopUpWindow!=null&&filterPopUpWindow.isShowing()){
                closePopupWindow(2);
                consumed=true;
            }else{
                consumed=super.onKeyDown(keyCode, event);
            }
        }else{
            consumed=super.onKeyDown(keyCode, event);
        }
        return consumed;
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismisses any open popup so its window is not left attached once the activity is gone.
        closePopupWindow(3);
    }

    /**
     * Redraws one edited row in place without a reload, and returns false when the row is off
     * screen or its view cannot be found. Labels are added while their running width stays under a
     * third of the screen; after that a single "..." is added. Example: width 1080 gives a limit
     * of 360; labels measuring 150, 150 and 100 give totals 170, 340 and 460, so the first two are
     * shown and then "...".
     */
    public boolean updateItem(int position,BuyerDetailNew editedBuyerDetail){
        //限定label LinearLayout的最大宽度
        int labelLayoutWidths=Util.screenWidth/3;
        int labelWidths = 0;
        int first=customerListView.getFirstVisiblePosition();
        int last=customerListView.getLastVisiblePosition();
        boolean isAddEnd=false;
        // Only visible rows have a child view to rewrite; for other rows the adapter data is not
        // touched here.
        if(position >= first && position <= last){
            if(customerListView == null){
                return false;
            }
            if(customerListAdapter == null){
                return false;
            }
            if(editedBuyerDetail == null){
                return false;
            }
            customerListAdapter.updateItem(position,editedBuyerDetail);
            // List children are indexed from the first visible row, not from the start of the
            // data.
            View convertView = customerListView.getChildAt(position -first);
            if (convertView == null) {
                return false;
            }
            LinearLayout labelLayout=(LinearLayout)convertView.findViewById(R.id.ll_label_layout);
            labelLayout.removeAllViews();
            for (int i = 0; i <editedBuyerDetail.getTags().size(); i++) {
                LabelView labelView=new LabelView(this);

                LinearLayout.LayoutParams layoutParams=new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                layoutParams.setMargins(0,0,20,0);
                String label=editedBuyerDetail.getTags().get(i);
                labelView.setLayoutParams(layoutParams);
                labelView.setLabelText(label);

                int w = View.MeasureSpec.makeMeasureSpec(0,
                        View.MeasureSpec.UNSPECIFIED);
                int h = View.MeasureSpec.makeMeasureSpec(0,
                        View.MeasureSpec.UNSPECIFIED);

                labelView.measure(w, h);
                // The extra 20 matches the right margin set on each label.
                labelWidths=labelWidths+labelView.getMeasuredWidth()+20;
                if(labelWidths<labelLayoutWidths){
                    labelLayout.addView(labelView);
                }else if(!isAddEnd){
                    TextView textView=new TextView(this);
                    textView.setText("...");
                    textView.setTextColor(getResources().getColor(R.color.text_black));
                    labelLayout.addView(textView);
                    isAddEnd=true;
                }
            }
            SimpleDraweeView headImg=(SimpleDraweeView) convertView.findViewById(R.id.iv_customer_head_img);
            BitmapUtil.setImage(headImg,editedBuyerDetail.getPicAvatar(),"");
            TextView tvName=(TextView) convertView.findViewById(R.id.tv_customer_name);
            tvName.setText(editedBuyerDetail.getName());
            TextView tvPhone=(TextView)convertView.findViewById(R.id.tv_customer_phone);
            tvPhone.setText(editedBuyerDetail.getMobile());
            L.e("true update position = "+position+" child at "+(position-first));
            return true;
        }else{
            L.e("false update position = "+position);
            return false;
        }
    }

    /**
     * A successful edit updates the row in place and reloads the filter config, which rebuilds the
     * popups and reloads the list as INIT_TYPE. Edit result code 2 removes the row at
     * clickedPosition. A successful add reloads with the current filters and sort.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode){

            case EDIT_CUSTOMER_REQUEST_CODE:
                //编辑结束
                if(resultCode==RESULT_OK&&data!=null){

                    BuyerDetailNew buyerDetailNew=data.getParcelableExtra("object");
                    //更新列表
                  updateItem(clickedPosition,buyerDetailNew);

                    //刷新客户列表的筛选条件
                    getFilterConfig();
                }else if (resultCode==2){
                //删除
                    customerListAdapter.removeItemAt(clickedPosition);
                }
                break;
            case ADD_CUSTOMER_REQUEST_CODE:
                if(resultCode==RESULT_OK){
                    getCustomerWithFilter(SELECT_TYPE);

                }
                break;
        }
    }

}
