/*
 * Shows the seller's user and store profile in an editable form and saves the edits back to the
 * server. The form is filled from the cached GlobalData.storeProfile, which is fetched first when
 * the cache is empty. Pickers and child screens (category, workdays, map, image selector, time
 * dialog, city picker) write into fields and activity state such as parent, subCategory,
 * province/city/district and the coordinates. Saving uploads a newly picked avatar to OSS first
 * when there is one, then validates the form, posts it, and copies the sent values into the cached
 * profile.
 */
package com.renrerex.batman.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.model.ResumableUploadRequest;
import com.alibaba.sdk.android.oss.model.ResumableUploadResult;
import com.anthonycr.grant.PermissionsResultAction;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.reflect.TypeToken;
import com.umeng.analytics.MobclickAgent;
import com.renrerex.batman.AppNavigationBaseActivity;
import com.renrerex.batman.R;
import com.renrerex.batman.custom.datetimepicker.time.RadialPickerLayout;
import com.renrerex.batman.custom.datetimepicker.time.TimePickerDialog;
import com.renrerex.batman.utils.GlobalData;
import com.renrerex.batman.utils.PUtil;
import com.renrerex.captain.bean.User;
import com.renrerex.captain.bean.area.CityArea;
import com.renrerex.captain.bean.area.CountryArea;
import com.renrerex.captain.bean.area.DistrictArea;
import com.renrerex.captain.bean.area.ProvinceArea;
import com.renrerex.captain.bean.store.Store;
import com.renrerex.captain.bean.store.StoreProfile;
import com.renrerex.captain.bean.store.StoreTagItem;
import com.renrerex.captain.custom.MyDialog;
import com.renrerex.captain.custom.SToast;
import com.renrerex.captain.custom.pedant.SweetAlert.SweetInfoBean;
import com.renrerex.captain.custom.pickerview.OptionsPickerView;
import com.renrerex.captain.http.RequestBean;
import com.renrerex.captain.http.result.BaseResult;
import com.renrerex.captain.http.util.HttpUtils;
import com.renrerex.captain.utils.BitmapUtil;
import com.renrerex.captain.utils.DateUtils;
import com.renrerex.captain.utils.FileUtils;
import com.renrerex.captain.utils.OssUtil;
import com.renrerex.captain.utils.SPUtils;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;

public class InfoSetActivity extends AppNavigationBaseActivity implements View.OnClickListener {
    protected final String TAG = InfoSetActivity.class.getSimpleName();
    private SimpleDraweeView ivHead;
    private EditText etPhone;
    private EditText etName;
    private EditText etWechat;
    private EditText etShopName;
    private EditText etAddr;
    private EditText etShopPhone;
    private ImageView ivMap;
    private EditText etCostLow;
    private TextView tvWorkday;
    /**
     * Open days as comma-separated digits, 0 for Sunday through 6 for Saturday. Set by
     * parseWorkdayString and by the workday result, and handed to SelectWorkdayActivity as its
     * starting selection.
     */
    private String workdayString = "";
    private TextView tvOpenTime;
    private TextView tvCloseTime;
    private EditText etParking;
    private TextView tvSelectCity;

    /**
     * Both point into GlobalData.storeProfile and are assigned only in setInfo, so user stays null
     * until the form has been filled once.
     */
    private User user;
    private Store store;
    /**
     * Set once a new avatar is picked. It decides whether saving uploads an image first and how
     * pic_avatar is built.
     */
    private boolean imgIsSet = false;
    /**
     * Reassigned to a fresh Bundle before each use so extras from an earlier intent are not
     * carried into the next one.
     */
    Bundle bundle = new Bundle();
    /**
     * Stay 0.0 until the store or the map screen supplies a value; sent to the server as text.
     */
    private double selectLongitude;
    private double selectLatitude;
    /**
     * Request codes in use are 4 for workdays, 5 for the image selector, this one for the map and
     * REQUEST_CATEGORY for the category screen; onActivityResult dispatches on them.
     */
    private static final int REQUEST_CODE_MAP = 200;
    private TimePickerDialog timePickerDialog;
    public static final String TIMEPICKER_TAG = "timepicker";
    private static final int REQUEST_CATEGORY = 201;
    /**
     * Main category and its sub categories. A null subCategory means none was ever set, which
     * updateInfo rejects; an empty list is accepted.
     */
    private String parent;
    private ArrayList<String> subCategory = null;
    /**
     * Region names taken from the store or the city picker and sent unchanged on save.
     */
    private String province;
    private String city;
    private String district;
    /**
     * Filled by the generated ViewBinder during ButterKnife.bind; the other view fields are found
     * by hand in initView.
     */
    @Bind(R.id.city_layout)
    RelativeLayout cityLayout;
    @Bind(R.id.main_range_layout)
    RelativeLayout mainRangeLayout;
    @Bind(R.id.tv_location_addr)
    TextView tvLocationAddr;
    @Bind(R.id.tv_main_range)
    TextView tvMainRange;

    private OssUtil ossUtil = new OssUtil();
    /**
     * OSS folder prefix read once in setContentView. It is used both as the upload destination and
     * to build the pic_avatar value.
     */
    private String ossHeadPath;
    @Bind(R.id.tags_layout)
    RelativeLayout tagsLayout;
    @Bind(R.id.et_text_tags)
    EditText etTextTags;
    @Bind(R.id.text_tags)
    TextView textTags;
    @Bind(R.id.et_selling_point)
    EditText etSellingPoint;
    /**
     * Rebuilt on every tap of the city row from the current global area lists.
     */
    OptionsPickerView optionsPickerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate because Android rejects window features requested after
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        super.setNavigateLeftButtonIsShow(true);
        super.setNavigateRightButtonIsShow(true);
        super.setNavigateRightImageViewIsShow(false);
        super.setNavigateRightButtonText("保存");
        super.setNavigateMiddleTitle("个人设置");
    }

    @Override
    public void setContentView(LinearLayout contentView) {
        // Read before any view work so the path is ready by the time a save can start.
        ossHeadPath = ossUtil.getOssHeadPath();
        View childView = View.inflate(this, R.layout.activity_info_set, null);
        contentView.addView(childView);
        // Must follow addView, since the binder finds views through the activity's view hierarchy.
        ButterKnife.bind(this);
        // Created before initData because the profile callback and the save both read and write
        // this "launch_info" store.
        spUtils = new SPUtils("launch_info",this);
        // initView must run before initData, because setInfo writes into the views it looks up.
        initView(childView);
        initData();
    }

    private void initData() {
        // A profile already cached by an earlier screen is shown immediately; otherwise it is
        // fetched and shown in the callback.
        if (GlobalData.storeProfile == null) {
            getUserData();
        } else {
            setInfo();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Page statistics start here and end in onPause, with matching names.
        MobclickAgent.onPageStart("p_setting");
        MobclickAgent.onResume(this);
    }

    /**
     * Copies the cached profile into the form and into the activity's state fields. It must run
     * only after GlobalData.storeProfile is set. As a side effect it also rebuilds workdayString.
     */
    private void setInfo() {
        user = GlobalData.storeProfile.getUser();
        store = GlobalData.storeProfile.getStore();

        // Coordinates are parsed only when the text is non-empty; otherwise the previous value,
        // 0.0 at first, is kept.
        if(store!=null&&!TextUtils.isEmpty(store.getLatitude())){
            selectLatitude = Double.parseDouble(store.getLatitude());
        }
        if(store!=null&&!TextUtils.isEmpty(store.getLongitude())){
            selectLongitude = Double.parseDouble(store.getLongitude());
        }
        province = store.getProvince();
        city = store.getCity();
        district = store.getDistrict();
        // With no region stored at all, the area lists are loaded in advance so the city picker
        // can open on the first tap.
        if(TextUtils.isEmpty(city)&&TextUtils.isEmpty(province)&&TextUtils.isEmpty(district)){
            getCityList();
        }
        parent = store.getMainCategory();
        // The cast keeps the store's own list object rather than a copy; the category result later
        // replaces the reference instead of changing this list.
        subCategory = (ArrayList<String>)store.getSubCategory();

        BitmapUtil.setImage(ivHead,user.getPicAvatar(),"");

        etPhone.setText(user.getMobile());

        etName.setOnFocusChangeListener(mOnFocusChangeListener);
        etName.setText(user.getUserName());

        etShopName.setOnFocusChangeListener(mOnFocusChangeListener);
        etShopName.setText(store.getStoreName());

        etAddr.setOnFocusChangeListener(mOnFocusChangeListener);
        etAddr.setText(store.getStoreAddress());

        etWechat.setText(user.getWechat());

        tvOpenTime.setText(store.getOpenTime());

        tvCloseTime.setText(store.getCloseTime());

        etCostLow.setText(store.getPriceStart());

        etParking.setText(store.getParkingInfo());

        // Also resets workdayString from the store's busy days, so the workday screen opens with
        // the saved selection.
        tvWorkday.setText(parseWorkdayString());

        // This local shadows the field, which is why the city part is read as this.city. Each part
        // is added only if the store's own value is non-empty; for example, province A, empty city
        // and district C give "AC".
        String city = "";

        if(!TextUtils.isEmpty(store.getProvince())){
            city = city + province;
        }
        if(!TextUtils.isEmpty(store.getCity())){
            city = city + this.city;
        }
        if(!TextUtils.isEmpty(store.getDistrict())){
            city = city + district;
        }

        tvSelectCity.setText(city);

        etShopPhone.setText(store.getContactMobile());

        tvLocationAddr.setText(store.getLatLonAddress());

        // Builds "main-sub1,sub2" and cuts the trailing comma. For example, main "P" with subs
        // ["A","B"] gives "P-A,B", and with no subs the text stays "P-".
        if(!TextUtils.isEmpty(store.getMainCategory())){
            String mainRange = store.getMainCategory() + "-";
            for (int i = 0; i < store.getSubCategory().size(); i++){
                mainRange += store.getSubCategory().get(i) + ",";
            }
            tvMainRange.setText(store.getSubCategory().size() > 0? mainRange.substring(0, mainRange.length() - 1) : mainRange);
        }
        // Only the first fixed label type is checked. When the store already has tags of that
        // type, the hint changes to "修改" (edit).
        List<StoreTagItem> storeTagItems = GlobalData.config.getFixedLabelArray();
        if(storeTagItems!=null&&storeTagItems.size()>0&&store.getTagsData()!=null){
            List<String> tags = store.getTagsData().get(storeTagItems.get(0).getType());
            if(tags!=null&&tags.size()>0){
                etTextTags.setHint("修改");
            }
        }
        etSellingPoint.setText(store.getStoreTag());
    }

    /**
     * Fetches the profile with a login-checked GET, stores it in GlobalData, then fills the form
     * through setInfo.
     */
    private void getUserData() {
        ShowProgressDialog();
        HashMap<String, Object> params = new HashMap<>();
        RequestBean requestBean = new RequestBean(TAG, HttpUtils.Domain + "api/v2/store/store_seller_profile", params);
        httpHandler.basicGetStringCheckLogin(requestBean, new TypeToken<StoreProfile>() {
        }.getType(), new com.renrerex.captain.http.impl.Callback() {
            @Override
            public void onSuccess(BaseResult result) {
                HideProgressDialog();
                // Reset on a fresh load; set to true after a successful save.
                GlobalData.infoChange = false;
                GlobalData.storeProfile = (StoreProfile) result.getData();
                // This global, not workdayString, is what updateInfo later sends as no_work_days.
                GlobalData.notWorkdayString = GlobalData.storeProfile.getStore().getBusyDays();
                PUtil.setCityId(spUtils,GlobalData.storeProfile.getStore().getCityId());
                application.setTags();
                // Runs only after the global cache has been filled, because setInfo reads from it.
                setInfo();
            }

            @Override
            public void onFail(String msg) {
                HideProgressDialog();
                SToast.showCenterMedium(InfoSetActivity.this,msg);
                // Closes the screen, since the form cannot be shown without a profile.
                finish();
            }
        });
    }

    /**
     * Fills three parallel global lists: provinces[i], citys[i][j] and districts[i][j][k]. Each
     * answer replaces what an earlier one loaded.
     */
    private void getCityList(){
        HashMap<String, Object> params = new HashMap<>();
        params.put("type","1");
        RequestBean requestBean = new RequestBean(TAG, HttpUtils.Domain + "api/system/area_picker", params);
        httpHandler.basicGetString(requestBean, new TypeToken<CountryArea>() {
        }.getType(), new com.renrerex.captain.http.impl.Callback() {
            @Override
            public void onSuccess(BaseResult result) {
                CountryArea area = (CountryArea) result.getData();
                // Clearing happens only on success, so a failed request leaves the earlier lists
                // in place.
                GlobalData.provinces.clear();
                GlobalData.citys.clear();
                GlobalData.districts.clear();
                for(int i =0;i<area.getProvinceAreas().size();i++){
                    GlobalData.provinces.add(area.getProvinceAreas().get(i).getName());
                    List<CityArea> cityAreas = area.getProvinceAreas().get(i).getCityAreas();
                    ArrayList<String> citys = new ArrayList<>();
                    ArrayList<ArrayList<String>> districts =new ArrayList<>();
                    for(int j = 0;j<cityAreas.size();j++){
                        citys.add(cityAreas.get(j).getName());
                        List<DistrictArea> districtAreas  = cityAreas.get(j).getDistrictAreas();
                        ArrayList<String> district =new ArrayList<>();
                        for(int k=0;k<districtAreas.size();k++){
                            district.add(districtAreas.get(k).getName());
                        }
                        districts.add(district);
                    }
                    // Both lists are appended in the same province iteration, which keeps their
                    // indexes aligned with provinces.
                    GlobalData.districts.add(districts);
                    GlobalData.citys.add(citys);
                }
            }

            @Override
            public void onFail(String msg) {

            }
        });
    }

    /**
     * Looks up the views that are not bound by ButterKnife and routes their clicks to onClick,
     * which dispatches on the view id.
     */
    private void initView(View childView) {
        ivHead = (SimpleDraweeView) childView.findViewById(R.id.iv_head_img);
        etPhone = (EditText) childView.findViewById(R.id.et_phone);
        etName = (EditText) childView.findViewById(R.id.et_name);
        etWechat = (EditText) childView.findViewById(R.id.et_wechat);
        etShopName = (EditText) childView.findViewById(R.id.et_shop_name);
        etAddr = (EditText) childView.findViewById(R.id.et_addr);
        etShopPhone = (EditText) childView.findViewById(R.id.et_shop_phone);
        ivMap = (ImageView) childView.findViewById(R.id.iv_map);
        etCostLow = (EditText) childView.findViewById(R.id.et_average_cost_l);
        tvWorkday = (TextView) childView.findViewById(R.id.tv_select_workday);
        tvOpenTime = (TextView) childView.findViewById(R.id.tv_open_time);
        tvCloseTime = (TextView) childView.findViewById(R.id.tv_close_time);
        etParking = (EditText) childView.findViewById(R.id.et_parking);
        tvSelectCity = (TextView) childView.findViewById(R.id.tv_city);

        etShopPhone.setOnFocusChangeListener(mOnFocusChangeListener);
        ivHead.setOnClickListener(this);
        ivMap.setOnClickListener(this);
        tvOpenTime.setOnClickListener(this);
        tvCloseTime.setOnClickListener(this);
        childView.findViewById(R.id.select_workday_layout).setOnClickListener(this);
        childView.findViewById(R.id.change_layout).setOnClickListener(this);
        childView.findViewById(R.id.tv_see_example_top).setOnClickListener(this);
        etParking.setOnFocusChangeListener(mOnFocusChangeListener);
    }

    /**
     * Receives the five clicks that the generated binder forwards; the ids here match the ones the
     * binder wires up.
     */
    @OnClick({R.id.main_range_layout, R.id.city_layout,R.id.tags_layout,R.id.text_tags,R.id.et_text_tags})
    public void btnClick(View view) {
        switch (view.getId()) {
            case R.id.main_range_layout:
                Intent rangeIntent = new Intent(this, MainRangeActivity.class);
                bundle = new Bundle();
                bundle.putString("parent", parent);
                // subCategory may still be null here when the store has none yet.
                bundle.putStringArrayList("subCategory", subCategory);
                rangeIntent.putExtras(bundle);
                startActivityForResult(rangeIntent, REQUEST_CATEGORY);
                break;
            case R.id.city_layout:
                // The picker needs all three lists. Without them, a load starts and the user is
                // told to try again.
                if(GlobalData.provinces.size()!=0&&GlobalData.citys.size()!=0&&GlobalData.districts.size()!=0){
                    optionsPickerView = new OptionsPickerView<String>(this);
                    optionsPickerView.setPicker(GlobalData.provinces,GlobalData.citys,GlobalData.districts,true);
                    optionsPickerView.setTitle("选择城市");
                    optionsPickerView.setCyclic(false,false,false);
                    // The picker always opens at the first entry of each column, not at the stored
                    // region.
                    optionsPickerView.setSelectOptions(0, 0, 0);
                    optionsPickerView.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
                        @Override
                        public void onOptionsSelect(int options1, int option2, int options3) {
                            // The three indexes address the parallel lists. For example, (2,0,1)
                            // reads provinces[2], citys[2][0] and districts[2][0][1], and the
                            // label joins the three names with no separator.
                            province = GlobalData.provinces.get(options1);
                            city = GlobalData.citys.get(options1).get(option2);
                            district = GlobalData.districts.get(options1).get(option2).get(options3);
                            tvSelectCity.setText(province+city+district);
                        }
                    });
                    optionsPickerView.show();

                }else{
                    getCityList();
                    SToast.showCenterMedium(InfoSetActivity.this,"正在获取城市数据，请稍后再试");
                }
                break;
            case R.id.tags_layout:
            case R.id.text_tags:
            case R.id.et_text_tags:
                // Started without a result. The tag check in updateInfo reads the cached global
                // store, not this screen's state.
                Intent shopTags = new Intent(this, ShopTagsActivity.class);
                bundle = new Bundle();
                shopTags.putExtras(bundle);
                startActivity(shopTags);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Image selector result. Only the first selected path is used. FileUtils.headImg keeps
        // just the file name; saveImg joins it with HEADPATH and updateInfo joins it with
        // ossHeadPath.
        if (5 == requestCode) {
            if (resultCode == RESULT_OK) {
                List<String> resList = data.getStringArrayListExtra("select_result");
                String headPic = resList.get(0);
                imgIsSet = true;
                FileUtils.headImg = FileUtils.getFileName(headPic);
                BitmapUtil.setImage(ivHead, "file://" + headPic, "");
            }
        } else if (4 == requestCode) {
            if (null != data) {
                String result = data.getStringExtra("workdays");
                tvWorkday.setText(result);
                workdayString = "";
                if (!TextUtils.isEmpty(result)) {
                    if ("每天".equals(result)) {
                        workdayString = "1,2,3,4,5,6,0";
                    } else if ("工作日".equals(result)) {
                        workdayString = "1,2,3,4,5";
                    } else {
                        // Tokens are split on single spaces and unknown tokens are skipped. For
                        // example, "周一 周三" yields "1,3," with a trailing comma. Only workdayString
                        // and the label change here; the value saved as no_work_days comes from
                        // GlobalData.notWorkdayString.
                        String[] days = result.split(" ");
                        for (int i = 0; i < days.length; i++) {
                            switch (days[i]) {
                                case "周日":
                                    workdayString += "0,";
                                    break;
                                case "周一":
                                    workdayString += "1,";
                                    break;
                                case "周二":
                                    workdayString += "2,";
                                    break;
                                case "周三":
                                    workdayString += "3,";
                                    break;
                                case "周四":
                                    workdayString += "4,";
                                    break;
                                case "周五":
                                    workdayString += "5,";
                                    break;
                                case "周六":
                                    workdayString += "6,";
                                    break;
                            }
                        }
                    }
                }
            }
        } else if (REQUEST_CODE_MAP == requestCode) {
            if (data != null) {
                tvLocationAddr.setText(data.getStringExtra("address"));
                // Missing or non-double extras (the map's back path) keep the current position.
                selectLatitude = data.getDoubleExtra("latitude", selectLatitude);
                selectLongitude = data.getDoubleExtra("longitude", selectLongitude);
            }
        }else if(REQUEST_CATEGORY == requestCode){
            if (data != null) {
                // A new list replaces the old reference each time. child and child2 are each
                // optional, so the list holds zero to two entries.
                subCategory = new ArrayList<String>();
                parent = data.getStringExtra("parent");
                String child = data.getStringExtra("child");
                String child2 = data.getStringExtra("child2");
                if (child != null) {
                    subCategory.add(child);
                }
                if (child2 != null) {
                    subCategory.add(child2);
                }
                // For example, parent "P" with only child "C" gives "P-C"; with neither, the text
                // is "P-" and subCategory is empty but non-null.
                String mainRange = parent + "-";
                for (int i = 0; i < subCategory.size(); i++){
                    mainRange += subCategory.get(i) + ",";
                }
                tvMainRange.setText(subCategory.size() > 0? mainRange.substring(0, mainRange.length() - 1) : mainRange);
            }
        }
    }

    /**
     * Opens a 24-hour time dialog starting at the current time and writes the chosen time into the
     * given label as HH:mm.
     */
    private void selectTime(final TextView textview) {
        timePickerDialog = TimePickerDialog.newInstance(
                new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(RadialPickerLayout view, int hourOfDay, int minute) {

                        // Pads single digits with a zero, so 9:05 becomes "09:05" and 14:30 stays
                        // "14:30".
                        String startTime = (hourOfDay < 10 ? ("0" + hourOfDay) : (hourOfDay))
                                + ":" + (minute < 10 ? ("0" + minute) : (minute));
                        textview.setText(startTime);

                    }
                }, DateUtils.getHour(), DateUtils.getMinute
                (), true);
        timePickerDialog.show(getSupportFragmentManager(), TIMEPICKER_TAG);
    }

    /**
     * 根据不营业日计算营业日的显示文字，并同步 workdayString；不营业日为空时为每天
     */
    private String parseWorkdayString() {
        // The days are kept as strings "0" to "6", so remove(busyDays[i]) removes by value; with
        // Integer elements the same call would remove by index.
        List<String> everyday = new ArrayList<>();
        for (int i = 0; i < 7; i++) {
            everyday.add(i + "");
        }
        String str;
        String busyDaysStr = store.getBusyDays();
        if (TextUtils.isEmpty(busyDaysStr)) {
            workdayString = "1,2,3,4,5,6,0";
            str = "每天";
        } else {
            String[] busyDays = busyDaysStr.split(",");
            // Only the count is checked: any seven entries mean closed every day, and
            // workdayString is left empty.
            if (busyDays.length == 7) {
                workdayString = "";
                str = "暂休";
            } else if (busyDays.length == 2 &&
                    ((busyDays[0].equals("0") && busyDays[1].equals("6")) || (busyDays[0].equals("6") && busyDays[1].equals("0")))) {
                workdayString = "1,2,3,4,5";
                str = "工作日";
            } else {
                // Removes each busy day and lists the rest in order 0 to 6. For example, busy "3"
                // gives "0,1,2,4,5,6" and the label "周日 周一 周二 周四 周五 周六 " with a trailing space.
                // This branch appends to the current workdayString rather than resetting it.
                for (int i = 0; i < busyDays.length; i++) {
                    everyday.remove(busyDays[i]);
                }
                StringBuilder sb = new StringBuilder();
                for (int i = 0; i < everyday.size(); i++) {
                    int result = Integer.parseInt(everyday.get(i));
                    workdayString += result;
                    if (i < everyday.size() - 1) {
                        workdayString += ",";
                    }
                    switch (result) {
                        case 1:
                            sb.append("周一 ");
                            break;
                        case 2:
                            sb.append("周二 ");
                            break;
                        case 3:
                            sb.append("周三 ");
                            break;
                        case 4:
                            sb.append("周四 ");
                            break;
                        case 5:
                            sb.append("周五 ");
                            break;
                        case 6:
                            sb.append("周六 ");
                            break;
                        case 0:
                            sb.append("周日 ");
                            break;
                    }
                }
                str = sb.toString();
            }
        }
        return str;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_see_example_top:
                Intent intent = new Intent(this, ScanWebViewActivity.class);
                bundle = new Bundle();
                bundle.putString("type", "url");
                // user is set by setInfo, so this tap expects the form to have been filled.
                bundle.putString("url", user.getUserUrl());
                bundle.putString("title", "用户信息");
                intent.putExtras(bundle);
                startActivity(intent);
                break;
            case R.id.iv_head_img:
                // Storage permissions are requested before opening the selector. Its result
                // returns to onActivityResult under request code 5.
                application.permissionsManager.requestPermissionsIfNecessaryForResult(this, new String[]{android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, new PermissionsResultAction() {
                    @Override
                    public void onGranted() {
                        Intent selectorIntent = new Intent(InfoSetActivity.this, MultiImageSelectorActivity.class);
                        selectorIntent.putExtra("show_camera", true);
                        selectorIntent.putExtra("select_cut_pic", true);
                        selectorIntent.putExtra("select_count_mode", 0);
                        selectorIntent.putStringArrayListExtra("default_list", new ArrayList<String>());
                        startActivityForResult(selectorIntent, 5);
                    }
                    @Override
                    public void onDenied(String permission) {
                        // On Android M and later, the toast adds the text from
                        // R.string.permission_str.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            SToast.showCenterMedium(InfoSetActivity.this,"没有SD卡相关权限,请按以下步骤操作 " + getResources().getString(R.string.permission_str));
                        } else {
                            SToast.showCenterMedium(InfoSetActivity.this,"没有SD卡相关权限");
                        }
                    }
                });

                break;
            case R.id.change_layout:
                Intent changeIntent = new Intent(this, ChangeMobileActivity.class);
                startActivity(changeIntent);
                break;
            case R.id.iv_map:
                // Location permissions gate the map screen. Its address and coordinates come back
                // under REQUEST_CODE_MAP.
                application.permissionsManager.requestPermissionsIfNecessaryForResult(this, new String[]{android.Manifest.permission.ACCESS_COARSE_LOCATION, android.Manifest.permission.ACCESS_FINE_LOCATION}, new PermissionsResultAction() {
                    @Override
                    public void onGranted() {
                        Intent mapIntent = new Intent(InfoSetActivity.this, MapLocaActivity.class);
                        startActivityForResult(mapIntent, REQUEST_CODE_MAP);
                    }

                    @Override
                    public void onDenied(String permission) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            SToast.showCenterMedium(InfoSetActivity.this,"没有定位相关权限,请按以下步骤操作 " + getResources().getString(R.string.permission_str));
                        } else {
                            SToast.showCenterMedium(InfoSetActivity.this,"没有定位相关权限");
                        }
                    }
                });

                break;
            case R.id.select_workday_layout:
                Intent workdayIntent = new Intent(this, SelectWorkdayActivity.class);
                bundle = new Bundle();
                // Passes the current workdayString so the workday screen opens with the current
                // selection.
                bundle.putString("workdayString", workdayString);
                workdayIntent.putExtras(bundle);
                startActivityForResult(workdayIntent, 4);
                break;
            case R.id.tv_open_time:
                selectTime(tvOpenTime);
                break;
            case R.id.tv_close_time:
                selectTime(tvCloseTime);
                break;
        }
    }

    /**
     * Uploads the local avatar file from FileUtils.HEADPATH plus headImg to ossHeadPath. The
     * callbacks only post to handler, so the follow-up work runs on handler's thread.
     */
    private void saveImg() {
        httpHandler.saveImage(FileUtils.HEADPATH + FileUtils.headImg, "renrerex",ossHeadPath, new OSSProgressCallback() {
            @Override
            public void onProgress(Object request, long currentSize, long totalSize) {

            }
        }, new OSSCompletedCallback<ResumableUploadRequest, ResumableUploadResult>() {
            @Override
            public void onSuccess(ResumableUploadRequest resumableUploadRequest, ResumableUploadResult resumableUploadResult) {
                handler.sendEmptyMessage(1);
            }

            @Override
            public void onFailure(ResumableUploadRequest resumableUploadRequest, ClientException clientException, ServiceException serviceException) {
                handler.sendEmptyMessage(0);
            }
        });
    }

    /**
     * Created during field initialisation, so it uses the looper of the thread that built the
     * activity. Message 1 means the upload succeeded and the form is then validated and posted;
     * message 0 means it failed and nothing is saved.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    HideProgressDialog();
                    SToast.showCenterMedium(InfoSetActivity.this,"头像保存失败");
                    break;
                case 1:
                    HideProgressDialog();
                    updateInfo();
                    break;
            }
        }
    };

    /**
     * Validates the fields in a fixed order and shows a toast for the first empty one, sending
     * nothing. Only when every check passes does it post the form.
     */
    private void updateInfo() {
        if (TextUtils.isEmpty(etName.getText().toString().trim())) {
            SToast.showCenterMedium(InfoSetActivity.this,"姓名/昵称不能为空");
        } else if (TextUtils.isEmpty(etWechat.getText().toString().trim())) {
            SToast.showCenterMedium(InfoSetActivity.this,"微信不能为空");
        } else if (TextUtils.isEmpty(etShopName.getText().toString().trim())) {
            SToast.showCenterMedium(InfoSetActivity.this,"店名不能为空");
        } else if (subCategory == null) {
            SToast.showCenterMedium(InfoSetActivity.this,"主营范围不能为空");
        } else if (TextUtils.isEmpty(tvSelectCity.getText().toString().trim())) {
            SToast.showCenterMedium(InfoSetActivity.this,"所在城市区域不能为空");
        } else if (TextUtils.isEmpty(etAddr.getText().toString().trim())) {
            SToast.showCenterMedium(InfoSetActivity.this,"地址不能为空");
        } else if (TextUtils.isEmpty(tvLocationAddr.getText().toString().trim())) {
            SToast.showCenterMedium(InfoSetActivity.this,"定位不能为空");
        } else if (TextUtils.isEmpty(etShopPhone.getText().toString().trim())) {
            SToast.showCenterMedium(InfoSetActivity.this,"店铺电话不能为空");
        } else if (TextUtils.isEmpty(etCostLow.getText().toString().trim())) {
            SToast.showCenterMedium(InfoSetActivity.this,"人均金额不能为空");
        } else if (TextUtils.isEmpty(tvOpenTime.getText().toString().trim())) {
            SToast.showCenterMedium(InfoSetActivity.this,"开店时间不能为空");
        } else if (TextUtils.isEmpty(tvCloseTime.getText().toString().trim())) {
            SToast.showCenterMedium(InfoSetActivity.this,"关店时间不能为空");
        } else if (GlobalData.storeProfile.getStore().getTagsData() == null || GlobalData.storeProfile.getStore().getTagsData().size() == 0) {
            SToast.showCenterMedium(InfoSetActivity.this,"店铺标签不能为空");
        } else if(TextUtils.isEmpty(etSellingPoint.getText().toString().trim())) {
            SToast.showCenterMedium(InfoSetActivity.this,"最大卖点不能为空");
        } else {
            ShowProgressDialog();
            HashMap<String, Object> params = new HashMap<>();
            // A new avatar is sent as "/" + ossHeadPath + file name, or as an empty string when no
            // name was kept. Otherwise only the path part of the existing avatar URL is sent, and
            // a malformed URL leaves the key out.
            if (imgIsSet) {
                params.put("pic_avatar",TextUtils.isEmpty(FileUtils.headImg)?"":"/" + ossHeadPath + FileUtils.headImg);
            }else{
                try {
                    params.put("pic_avatar",new URL(user.getPicAvatar()).getPath());
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                }
            }
            params.put("name", etName.getText().toString().trim());
            params.put("wechat", etWechat.getText().toString().trim());
            params.put("store_name", etShopName.getText().toString().trim());
            params.put("store_addr", etAddr.getText().toString().trim());
            // The coordinates are sent as decimal text, for example "0.0" when never set.
            params.put("longitude", selectLongitude + "");
            params.put("latitude", selectLatitude + "");
            params.put("contact_mobile", etShopPhone.getText().toString().trim());
            params.put("price_start", etCostLow.getText().toString().trim());
            params.put("no_work_days", GlobalData.notWorkdayString);
            params.put("open_start_time", tvOpenTime.getText().toString().trim());
            params.put("open_end_time", tvCloseTime.getText().toString().trim());
            params.put("parking_info", etParking.getText().toString().trim());
            params.put("lat_lon_address",tvLocationAddr.getText().toString().trim());
            params.put("province",province);
            params.put("city",city);
            params.put("district",district);
            params.put("main_category",parent);
            params.put("sub_category",subCategory);
            params.put("store_tag",etSellingPoint.getText().toString().trim());
            RequestBean requestBean = new RequestBean(TAG, HttpUtils.Domain + "api/v2/store/update_store_seller_profile", params);
            // POSTs the form and parses the response as a Store, which is used for its city id.
            httpHandler.basicPostString(requestBean, new TypeToken<Store>() {
            }.getType(), new com.renrerex.captain.http.impl.Callback() {
                @Override
                public void onSuccess(BaseResult result) {
                    HideProgressDialog();
                    GlobalData.infoChange = true;
                    // Copies the sent values into the cached profile, so initData shows them the
                    // next time without fetching.
                    User user = GlobalData.storeProfile.getUser();
                    Store store = GlobalData.storeProfile.getStore();
                    user.setUserName(etName.getText().toString().trim());
                    user.setWechat(etWechat.getText().toString().trim());
                    store.setStoreName(etShopName.getText().toString().trim());
                    store.setStoreAddress(etAddr.getText().toString().trim());
                    store.setLatitude(selectLatitude + "");
                    store.setLongitude(selectLongitude + "");
                    store.setContactMobile(etShopPhone.getText().toString().trim());
                    store.setPriceStart(etCostLow.getText().toString().trim());
                    store.setBusyDays(GlobalData.notWorkdayString);
                    store.setOpenTime(tvOpenTime.getText().toString().trim());
                    store.setCloseTime(tvCloseTime.getText().toString().trim());
                    store.setParkingInfo(etParking.getText().toString().trim());
                    store.setLatLonAddress(tvLocationAddr.getText().toString().trim());
                    store.setProvince(province);
                    store.setCity(city);
                    store.setDistrict(district);
                    store.setMainCategory(parent);
                    store.setSubCategory(subCategory);
                    store.setStoreTag(etSellingPoint.getText().toString().trim());
                    SToast.showCenterMedium(InfoSetActivity.this,"保存成功");
                    Store savedStore = (Store) result.getData();
                    // The city id comes from the server's response, not from the form.
                    PUtil.setCityId(spUtils,savedStore.getCityId());
                    application.setTags();
                    HideProgressDialog();
                    // A prompt is shown only until the "isInfoFinished" flag is set in
                    // launch_info. Either button sets the flag and closes the screen.
                    if(!spUtils.getBooleanData("isInfoFinished")){
                        SweetInfoBean sweetInfoBean = new SweetInfoBean();
                        sweetInfoBean.setCancelButtonText("取消");
                        sweetInfoBean.setConfirmButtonText("马上就去");
                        sweetInfoBean.setContentText("提交成功！\n\r快试试“单品推荐”把宝贝\n\r分享到朋友圈吧！\n\r小店宝也会马上进入审核\n\r通过后您的内容就会同时\n\r出现在客户端啦!\n\r");
                        MyDialog.normalDialog(InfoSetActivity.this, sweetInfoBean, new MyDialog.DialogClickListener() {
                            @Override
                            public void onPositiveClick(Object object) {
                                Intent addGoodsIntent = new Intent(InfoSetActivity.this,SingleRecommendActivity.class);
                                Bundle bundle = new Bundle();
                                bundle.putInt("type",0);
                                bundle.putString("title","单品推荐");
                                addGoodsIntent.putExtras(bundle);
                                startActivity(addGoodsIntent);
                                spUtils.addBooleanData("isInfoFinished",true);
                                finish();
                            }

                            @Override
                            public void onNegativeClick() {
                                spUtils.addBooleanData("isInfoFinished",true);
                                finish();
                            }
                        });
                    }else{
                        finish();
                    }
                    // MyQRCodeActivity reads the QR cache from the base file "login_info", not launch_info.
                    new SPUtils("login_info", InfoSetActivity.this).addStringData("expire_time", "1000");
                }

                @Override
                public void onFail(String msg) {
                    HideProgressDialog();
                    SToast.showCenterMedium(InfoSetActivity.this,msg);
                }
            });
        }
    }

    @Override
    public void TopLeftButtonClick(View v) {
        // Asks before discarding the edits. Only the confirm button closes the screen; cancel
        // keeps the form as it is.
        SweetInfoBean sweetInfoBean = new SweetInfoBean();
        sweetInfoBean.setTitleText("警告信息");
        sweetInfoBean.setContentText("确定放弃之前的修改吗?");
        sweetInfoBean.setCancelButtonText("取消");
        sweetInfoBean.setConfirmButtonText("确定");
        sweetInfoBean.setmAlertType(3);
        MyDialog.normalDialog(this, sweetInfoBean, new MyDialog.DialogClickListener() {
            @Override
            public void onPositiveClick(Object object) {
                finish();
            }

            @Override
            public void onNegativeClick() {
            }
        });
    }

    @Override
    public void TopRightButtonClick(View v) {
        // With a new avatar, the upload runs on the app's thread pool. Validation and posting then
        // happen in handler after the upload succeeds, so a form error is reported only after the
        // upload.
        if (imgIsSet) {
            ShowProgressDialog();
            application.cachedThreadPool.execute(new Runnable() {
                @Override
                public void run() {
                    saveImg();
                }
            });
        } else {
            // Without a new avatar, the form is validated and posted at once.
            updateInfo();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Ends the page statistics that onResume started.
        MobclickAgent.onPageEnd("p_setting");
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Every RequestBean in this class is built with TAG, so this covers the profile, area and
        // save requests; onRestart loads a profile that never arrived again.
        HideProgressDialog();
        reqUtils.cancelPendingRequests(TAG);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // user is assigned only in setInfo, so null means the form was never filled.
        if (user == null) {
            initData();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


}
