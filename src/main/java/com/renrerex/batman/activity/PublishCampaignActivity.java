/*
 * Drives a form for publishing a campaign: the user picks a cover image and gallery pictures,
 * fills in title, abstract, date, times, deadline, cost and other fields, then previews or
 * publishes. Publishing is a chain. saveImg validates through infoCheck, fills the shared params
 * map and uploads the cover to OSS on the thread pool, then posts message 5. The main-thread
 * handler then starts sendPic once, and sendPic uploads every gallery path before message 1 makes
 * save() post params to the create endpoint. Preview sends the same fields with local picture
 * paths and opens a web view with the returned page. The cover picker and the picture view both
 * report through onActivityResult, and selectCoverFlg decides which one a result belongs to.
 */
package com.renrerex.batman.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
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
import com.google.gson.reflect.TypeToken;
import com.squareup.picasso.Picasso;
import com.umeng.analytics.MobclickAgent;
import com.renrerex.batman.AppNavigationBaseActivity;
import com.renrerex.batman.R;
import com.renrerex.batman.custom.datetimepicker.date.DatePickerDialog;
import com.renrerex.batman.custom.datetimepicker.time.RadialPickerLayout;
import com.renrerex.batman.custom.datetimepicker.time.TimePickerDialog;
import com.renrerex.batman.utils.GlobalData;
import com.renrerex.batman.view.RVSelectPicView;
import com.renrerex.captain.bean.PhotoInfo;
import com.renrerex.captain.bean.PreviewHtml;
import com.renrerex.captain.bean.PublishShareBean;
import com.renrerex.captain.bean.ShareResult;
import com.renrerex.captain.custom.MyDialog;
import com.renrerex.captain.custom.SToast;
import com.renrerex.captain.custom.pedant.SweetAlert.SweetAlertDialog;
import com.renrerex.captain.custom.pedant.SweetAlert.SweetInfoBean;
import com.renrerex.captain.http.RequestBean;
import com.renrerex.captain.http.impl.Callback;
import com.renrerex.captain.http.result.BaseResult;
import com.renrerex.captain.http.util.HttpUtils;
import com.renrerex.captain.utils.BitmapUtil;
import com.renrerex.captain.utils.DateUtils;
import com.renrerex.captain.utils.FileUtils;
import com.renrerex.captain.utils.OssUtil;
import com.renrerex.captain.utils.Util;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;

/**
 * Implements OnClickListener only for the save and preview buttons. The other taps arrive through
 * click.
 */
public class PublishCampaignActivity extends AppNavigationBaseActivity implements View.OnClickListener{

    /**
     * The cover picker and the RVSelectPicView both use this request code, so
     * onActivityResult relies on selectCoverFlg to tell their results apart.
     */
    public static final int REQUEST_IMAGE = 200;
    /**
     * Used as the tag on every RequestBean, so onStop can cancel pending save and preview requests
     * by it.
     */
    protected final String TAG = PublishCampaignActivity.class.getSimpleName();
    private ArrayList<String> defaultDataArray;
    private Bundle bundle;
    private LinearLayout contentView;
    private String title;
    /**
     * Attributes for one analytics event. putToUmen replaces the map on each call.
     */
    HashMap<String, String> map = new HashMap<>();
    /**
     * Reset by initData, then replaced by infoCheck with the picture view's beans. save() and the
     * progress texts read whatever infoCheck last stored.
     */
    List<PublishShareBean> publishShareBeans = new ArrayList<>();
    /**
     * Static, so it is shared by all instances. initData resets it to zero.
     */
    private static int pos;
    private List<String> names = new ArrayList<>();
    /**
     * Filled by the generated binder during ButterKnife.bind in init. The binder's unbind sets
     * them back to null.
     */
    @Bind(R.id.iv_title_img)
    ImageView ivTitleImg;
    @Bind(R.id.et_title_name)
    EditText etTitleName;
    @Bind(R.id.et_abstract)
    EditText etAbstract;
    @Bind(R.id.tv_campaign_date)
    TextView tvCampaignDate;
    @Bind(R.id.tv_start_time)
    TextView tvStartTime;
    @Bind(R.id.tv_end_time)
    TextView tvEndTime;
    @Bind(R.id.et_cost)
    EditText etCost;
    @Bind(R.id.et_place)
    EditText etPlace;
    @Bind(R.id.tv_deadline_date)
    TextView tvDeadlineDate;
    @Bind(R.id.tv_deadline_time)
    TextView tvDeadlineTime;
    @Bind(R.id.et_addr)
    EditText etAddr;
    @Bind(R.id.et_desc)
    EditText etDesc;
    @Bind(R.id.et_feature)
    EditText etFeature;
    @Bind(R.id.tv_scan)
    TextView tvScan;
    @Bind(R.id.tv_save)
    TextView tvSave;
    @Bind(R.id.campaign_layout)
    LinearLayout campaignLayout;
    @Bind(R.id.list_layout)
    RelativeLayout listLayout;
    /**
     * Holds a decoded image only inside saveImgSingleTemp. It is recycled and nulled once written.
     */
    private Bitmap bitmap;
    /**
     * initData gives a bean with no PhotoInfo, which infoCheck treats as no cover chosen.
     * onActivityResult replaces the bean when the cover picker returns exactly one path.
     */
    private PublishShareBean coverShareBean;
    private String capturePath;
    private String name;
    /**
     * Upload folder taken from OssUtil in setContentView. It is the upload target and the prefix
     * of pic_cover and pictures.
     */
    private String ossPicPath;
    private RVSelectPicView selectPicView;
    /**
     * True only from granting the cover picker until its result is handled: cleared on cancel or
     * after message 7.
     */
    private boolean selectCoverFlg = false;
    boolean costFocusFlg = false;
    /**
     * Comes from the "type" extra, default 1. Only type 1 adds the campaign-specific fields and
     * shows campaignLayout.
     */
    private int type = 1;
    /**
     * Request body shared by saveImg, preview, save and popupShareResultActivity. Only initData
     * renews it, so keys persist between attempts and later puts overwrite them.
     */
    HashMap<String, Object> params = new HashMap<>();
    /**
     * Counters for one sendPic run, updated from the upload callbacks.
     */
    private int sendNum = 0;
    private int sendFailNum = 0;
    private int unSendhNum = 0;
    private boolean clickFlg = false;
    /**
     * Makes sure the gallery upload (sendPic) starts at most once per save. Each save and onResume clear it.
     */
    private boolean sendFlg = false;
    private OssUtil ossUtil = new OssUtil();

    /**
     * requestWindowFeature runs before super.onCreate because a window feature must be requested
     * before any content is added.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        super.setNavigateLeftButtonIsShow(true);
        super.setNavigateRightButtonIsShow(true);
        // The right button's text is "clear"; its taps go to TopRightButtonClick.
        super.setNavigateRightButtonText("清空");
        super.setNavigateRightImageViewIsShow(false);
        // Passes whatever title holds at this moment. title is assigned only in init.
        super.setNavigateMiddleTitle(title);
    }

    /**
     * Receives the container provided by the base activity. It reads the OSS folder before init
     * builds the form.
     */
    @Override
    public void setContentView(LinearLayout contentView) {
        ossPicPath = ossUtil.getOssPicPath();
        this.contentView = contentView;
        init();
    }

    /**
     * Builds the form from scratch. The clear action also calls it, which is why the old children
     * are removed first.
     */
    private void init() {
        contentView.removeAllViews();
        View childView = View.inflate(this, R.layout.activity_publish_campaign, null);
        contentView.addView(childView);
        // Binding must come after the inflate and addView, since the binder requires every id to
        // be present.
        ButterKnife.bind(this);

        // A fresh picture view replaces the old one, dropping its pictures. It is told to start
        // its picker with REQUEST_IMAGE.
        selectPicView = new RVSelectPicView(this);
        selectPicView.setActivityForResultCode(REQUEST_IMAGE);
        listLayout.removeAllViews();
        listLayout.addView(selectPicView);

        // With no extras, type keeps its current value and title stays as it was.
        if(getIntent().getExtras() != null){
            bundle = getIntent().getExtras();
            type = bundle.getInt("type", 1);
            title = bundle.getString("title","发布活动");

        }

        // Runs after binding because initData touches etCost and campaignLayout.
        initData();

        // Save and preview go through onClick rather than the ButterKnife click method.
        tvSave.setOnClickListener(this);
        tvScan.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("p_sharing_activity_edit");
        MobclickAgent.onResume(this);
        // Clearing sendFlg lets a new save start sendPic again after the user returns to this
        // screen.
        clickFlg = false;
        sendFlg = false;
        System.gc();
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("p_sharing_activity_edit");
        MobclickAgent.onPause(this);
    }

    /**
     * Resets the form's working state: params, picture beans, cover bean and the cover flag. Field
     * text is reset by the re-inflate in init, not here.
     */
    private void initData() {
        editFocusChange(etCost);
        names = new ArrayList<>();
        pos = 0;
        selectCoverFlg = false;
        coverShareBean = new PublishShareBean();
        params = new HashMap<>();
        publishShareBeans = new ArrayList<>();
        capturePath = "";
        // Other types leave campaignLayout at the layout's own visibility.
        if(type == 1){
            campaignLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 费用输入框失去焦点时，若费用为0则提示
     */
    private void editFocusChange(EditText editText) {
        editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // costFocusFlg records the gain, so the zero-cost toast only follows a loss that
                // came after a gain.
                if(hasFocus){
                    costFocusFlg = true;
                }else if (costFocusFlg == true && !hasFocus) {
                    costFocusFlg = false;
                    // Any value that parses to zero warns: "0", "0.0" or "00" all show the toast.
                    // Empty text and a lone "." are skipped.
                    if (!Util.isEmptyNumber(editText.getText().toString().trim()) && Double.parseDouble(editText.getText().toString().trim()) == 0) {
                        SToast.showCenterMedium(PublishCampaignActivity.this,"亲！免费入场会影响进店率哦");
                    }
                }
            }
        });
    }

    @OnClick({R.id.iv_title_img, R.id.tv_campaign_date, R.id.tv_start_time, R.id.tv_end_time, R.id.tv_deadline_date, R.id.tv_deadline_time})
    public void click(View view) {
        switch (view.getId()){
            case R.id.iv_title_img:
                //图片选择
                application.permissionsManager.requestPermissionsIfNecessaryForResult(PublishCampaignActivity.this,
                        new String[]{"android.permission.READ_EXTERNAL_STORAGE","android.permission.WRITE_EXTERNAL_STORAGE"}, new PermissionsResultAction() {
                            @Override
                            public void onGranted() {
                                selectCoverFlg = true;
                                selectHeadPic();
                            }

                            @Override
                            public void onDenied(String permission) {
                                // From Android M on, the toast adds the permission_str guidance
                                // text.
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                    SToast.showCenterMedium(PublishCampaignActivity.this,"没有SD卡相关权限,请按以下步骤操作 "+getResources().getString(R.string.permission_str));
                                }else {
                                    SToast.showCenterMedium(PublishCampaignActivity.this, "没有SD卡相关权限");
                                }
                            }
                        });
                break;
            case R.id.tv_campaign_date:
                selectDate(tvCampaignDate);
                break;
            case R.id.tv_start_time:
                selectTime(tvStartTime);
                break;
            case R.id.tv_end_time:
                selectTime(tvEndTime);
                break;
            case R.id.tv_deadline_date:
                selectDate(tvDeadlineDate);
                break;
            case R.id.tv_deadline_time:
                selectTime(tvDeadlineTime);
                break;
        }
    }

    /**
     * Opens the selector in single mode with the camera option and nothing preselected. The result
     * comes back under REQUEST_IMAGE.
     */
    private void selectHeadPic(){
        Intent intent = new Intent(this, MultiImageSelectorActivity.class);
        intent.putExtra(MultiImageSelectorActivity.EXTRA_SHOW_CAMERA,true);
        intent.putExtra(MultiImageSelectorActivity.EXTRA_SELECT_MODE,MultiImageSelectorActivity.MODE_SINGLE);
        intent.putStringArrayListExtra(MultiImageSelectorActivity.EXTRA_DEFAULT_SELECTED_LIST, new ArrayList<>());
        startActivityForResult(intent, REQUEST_IMAGE);
    }

    /**
     * First step of publishing. When infoCheck fails nothing else happens. Otherwise it fills
     * params, shows progress and uploads the cover's pushPath off the main thread.
     */
    private void saveImg() {
        if (infoCheck()) {
            // Cleared so that this save's message 5 can start sendPic.
            sendFlg = false;
            params.put("title", etTitleName.getText().toString().trim());
            if(type == 1){
                // Start and end share the event date: a date text "Y-3-5" with a start time of
                // "09:05" gives activity_start "Y-3-5 09:05".
                params.put("activity_end",tvCampaignDate.getText().toString().trim()+" "+tvEndTime.getText().toString().trim());
                params.put("activity_start",tvCampaignDate.getText().toString().trim()+" "+tvStartTime.getText().toString().trim());
                // An empty address falls back to the store address. If no store profile is loaded,
                // the key keeps whatever value params already held.
                if (TextUtils.isEmpty(etAddr.getText().toString().trim())) {
                    if(GlobalData.storeProfile != null && GlobalData.storeProfile.getStore() != null){
                        params.put("activity_address",GlobalData.storeProfile.getStore().getStoreAddress());
                    }
                } else {
                    params.put("activity_address",etAddr.getText().toString().trim());
                }
                params.put("activity_abstract",etAbstract.getText().toString().trim());
                params.put("activity_date",tvCampaignDate.getText().toString().trim());
                params.put("by_time",tvDeadlineDate.getText().toString().trim()+" "+tvDeadlineTime.getText().toString().trim());
                params.put("unit_price",etCost.getText().toString().trim());
                params.put("places",etPlace.getText().toString().trim());
            }
            ShowProgressDialog();
            application.cachedThreadPool.execute(new Runnable() {
                @Override
                public void run() {
                    httpHandler.saveImage(coverShareBean.getPhotoInfo().getPushPath(), "renrerex", ossPicPath, new OSSProgressCallback() {
                        @Override
                        public void onProgress(Object request, long currentSize, long totalSize) {
                        }
                    }, new OSSCompletedCallback<ResumableUploadRequest, ResumableUploadResult>() {
                        @Override
                        public void onSuccess(ResumableUploadRequest resumableUploadRequest, ResumableUploadResult resumableUploadResult) {
                            // Builds pic_cover from the uploaded file's name under "/"+ossPicPath.
                            // Message 5 moves the next step onto the main thread.
                            params.put("pic_cover","/"+ossPicPath+ FileUtils.getFileName(resumableUploadResult.getLocation()));
                            handler.sendEmptyMessage(5);
                        }

                        @Override
                        public void onFailure(ResumableUploadRequest resumableUploadRequest, ClientException e, ServiceException e1) {
                            // Carries the client error text, or the service's raw message when
                            // there is no client exception. Case 6 shows fixed text and does not
                            // read obj.
                            Message msg = new Message();
                            msg.what = 6;
                            if(e != null){
                                msg.obj = e.getMessage();
                            }else {
                                msg.obj = e1.getRawMessage();
                            }
                            handler.sendMessage(msg);
                        }
                    });
                }
            });
        }
    }

    /**
     * Last step, reached through message 1 once every gallery upload has succeeded. It posts
     * params to the campaign create endpoint.
     */
    private void save() {
        params.put("type",""+type);
        ShowProgressDialog();
        List<String> des = new ArrayList<>();
        // One list entry per line of the description: "a\nb" gives ["a","b"], while empty text
        // gives a list with one empty string.
        String[] descLines = etDesc.getText().toString().trim().split("\n");
        for (int i = 0; i < descLines.length; i++) {
            des.add(descLines[i]);
        }
        params.put("description",des);
        params.put("specials",etFeature.getText().toString().trim());
        List<String> pictures = new ArrayList<>();
        // Relies on publishShareBeans as infoCheck last refreshed it. Only selected beans become
        // paths.
        for (int i = 0; i < publishShareBeans.size(); i++) {
            if (publishShareBeans.get(i).isSelected()){
                pictures.add("/"+ossPicPath+ FileUtils.getFileName(publishShareBeans.get(i).getPhotoInfo().getPushPath()));
            }
        }
        params.put("pictures",pictures);
        params.put("picture_descriptions",selectPicView.getDescriptions());
        // Tagged with TAG so that onStop cancels the request if the screen stops.
        RequestBean requestBean = new RequestBean(TAG, HttpUtils.Domain + "api/v2/campaign/create",params);
        httpHandler.basicPostString(requestBean, new TypeToken<ShareResult>() {
        }.getType(), new Callback() {
            @Override
            public void onSuccess(BaseResult result) {
                HideProgressDialog();
                // Opens the result screen, then closes this form.
                popupShareResultActivity((ShareResult) result.getData());
                finish();
            }

            @Override
            public void onFail(String msg) {
                SToast.showCenterMedium(PublishCampaignActivity.this, msg);
                HideProgressDialog();
            }
        });
    }

    /**
     * Writes the picked date into textView. monthOfYear is zero-based, hence the +1, and no part
     * is zero-padded: month index 2 and day 5 become "…-3-5".
     */
    private void selectDate(final TextView textView) {
        Calendar now = Calendar.getInstance();

        DatePickerDialog dpd = DatePickerDialog.newInstance(
                new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
                        textView.setText(year + "-" + (monthOfYear + 1) + "-" + dayOfMonth);
                    }
                },
                now.get(Calendar.YEAR), // Initial year selection
                now.get(Calendar.MONTH), // Initial month selection
                now.get(Calendar.DAY_OF_MONTH), // Initial day selection
                true
        );
        dpd.setVibrate(true);
        // Limits which years the picker offers.
        dpd.setYearRange(1949, 2036);
        dpd.setCloseOnSingleTapDay(true);
        dpd.show(getSupportFragmentManager(), "datepicker");

    }

    /**
     * Writes the picked time as two-digit hour and minute: 9 and 5 become "09:05", while 14 and 30
     * become "14:30".
     */
    private void selectTime(final TextView textview) {
        TimePickerDialog tpd = TimePickerDialog.newInstance(
                new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(RadialPickerLayout view, int hourOfDay, int minute) {
                        textview.setText(new StringBuilder().append((hourOfDay < 10)? "0" + hourOfDay: hourOfDay).append(":").append((minute < 10)? "0" + minute: minute).toString());

                    }
                },
                DateUtils.getHour(), // Initial hour selection
                DateUtils.getMinute(), // Initial minute selection
                true
        );
        tpd.show(getSupportFragmentManager(), "timepicker");
    }

    /*
    * 预览
    * */
    private void preview() {
        putToUmen("预览");
        params.put("type",""+type);
       if (infoCheck()) {
           if (coverShareBean.getPhotoInfo() == null){
               params.put("pic_cover","");
           }else {
               params.put("pic_cover",coverShareBean.getPhotoInfo().getPushPath());
           }
            params.put("title", etTitleName.getText().toString().trim());
            if(type == 1){
                params.put("activity_end",tvCampaignDate.getText().toString().trim()+" "+tvEndTime.getText().toString().trim());
                params.put("activity_start",tvCampaignDate.getText().toString().trim()+" "+tvStartTime.getText().toString().trim());
                if (TextUtils.isEmpty(etAddr.getText().toString().trim())) {
                    if(GlobalData.storeProfile != null && GlobalData.storeProfile.getStore() != null){
                        params.put("activity_address",GlobalData.storeProfile.getStore().getStoreAddress());
                    }
                } else {
                    params.put("activity_address",etAddr.getText().toString().trim());
                }
                params.put("activity_abstract",etAbstract.getText().toString().trim());
                params.put("activity_date",tvCampaignDate.getText().toString().trim());
                params.put("by_time",tvDeadlineDate.getText().toString().trim()+" "+tvDeadlineTime.getText().toString().trim());
                params.put("unit_price",etCost.getText().toString().trim());
                params.put("places",etPlace.getText().toString().trim());
            }
            List<String> des = new ArrayList<>();
            String[] descLines = etDesc.getText().toString().trim().split("\n");
            for (int i = 0; i < descLines.length; i++) {
                des.add(descLines[i]);
            }
            ShowProgressDialog();
            params.put("description",des);
            params.put("specials",etFeature.getText().toString().trim());
            // Local share paths from the picture view, not OSS paths.
            params.put("pictures",selectPicView.getSharePaths());
            params.put("picture_descriptions",selectPicView.getDescriptions());
            RequestBean requestBean = new RequestBean(TAG, HttpUtils.Domain + "api/v2/preview/campaign",params);
            httpHandler.basicPostString(requestBean, new TypeToken<PreviewHtml>() {
            }.getType(), new Callback() {
                @Override
                public void onSuccess(BaseResult result) {
                    HideProgressDialog();
                    PreviewHtml previewHtml = (PreviewHtml) result.getData();
                    Intent intent = new Intent(PublishCampaignActivity.this, ScanWebViewActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("title", "预览");
                    bundle.putString("type", "html");
                    bundle.putString("pageName","p_sharing_activity_preview");
                    // Hands the whole params map to the web view screen. The cast requires
                    // getSharePaths to return an ArrayList.
                    bundle.putSerializable("params",params);
                    bundle.putStringArrayList("sharePaths", (ArrayList<String>) selectPicView.getSharePaths());
                    bundle.putParcelable("preview",previewHtml);
                    intent.putExtras(bundle);
                    // Request code 100 is not REQUEST_IMAGE, so its result goes straight to
                    // super.onActivityResult.
                    startActivityForResult(intent,100);
                }

                @Override
                public void onFail(String msg) {
                    HideProgressDialog();
                    SToast.showCenterMedium(PublishCampaignActivity.this, msg);
                }
            });
        }
    }

    /**
     * Created on the main thread, so work posted here from upload and decode threads runs on the
     * UI thread. The codes posted in this class are 1 save, 4 upload progress, 5 cover uploaded, 6
     * upload failed, 7 cover ready, 9 cover decode failed and -1 gallery uploads finished with
     * failures.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    BaseResult result = (BaseResult) msg.obj;
                    SToast.showCenterMedium(PublishCampaignActivity.this, "图片上传失败，原因:\n"+result.getMessage());
                    break;
                case 1:
                    save();
                    break;
                case 3:
                    // Both progress texts use publishShareBeans.size() as the total: with 4 beans,
                    // arg1 2 shows "(2/4)".
                    ShowProgressDialog("图片("+msg.arg1+"/"+publishShareBeans.size()+")加载中，请稍等...");
                    break;
                case 4:
                    ShowProgressDialog("图片("+msg.arg1+"/"+publishShareBeans.size()+")上传中，请稍等...");
                    break;
                case 5:
                    // Starts the gallery upload at most once for each cleared sendFlg.
                    if(!sendFlg) {
                        sendFlg = true;
                        application.cachedThreadPool.execute(sendPic);
                    }
                    break;
                case 6:
                    HideProgressDialog();
                    SToast.showCenterMedium(PublishCampaignActivity.this, "头像上传失败");
                    break;
                case 7:
                    // Shows the original file at pathAbsolute, not the WEBP copy, center-cropped
                    // to the item size dimension.
                    PhotoInfo photoInfo = coverShareBean.getPhotoInfo();
                    if(selectCoverFlg){
                        File imageFile = new File(photoInfo.getPathAbsolute());
                        Picasso.with(_context)
                                .load(imageFile)
                                .centerCrop()
                                .resizeDimen(R.dimen.publish_share_adpater_item_img_size,R.dimen.publish_share_adpater_item_img_size)
                                .into(ivTitleImg);
                    }
                    // Clearing the flag sends later REQUEST_IMAGE results to the picture view.
                    selectCoverFlg = false;
                    HideProgressDialog();
                    break;
                case 9:
                    HideProgressDialog();
                    SToast.showCenterMedium(PublishCampaignActivity.this,"内存不足，图片处理失败，请清理后重新操作");
                    break;
                case -1:
                    HideProgressDialog();
                    // sendPic posts -1 without obj, so in that case only the dialog is hidden.
                    if (msg.obj != null) SToast.showCenterMedium(PublishCampaignActivity.this, msg.obj.toString());
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Runs on the thread pool and uploads every share path from the picture view. The counters are
     * reset at the start of each run, and an empty list goes straight to save through message 1.
     */
    private Runnable sendPic = new Runnable() {
        @Override
        public void run() {
            final List<String> sharePaths = selectPicView.getSharePaths();
            unSendhNum = sharePaths.size();
            sendNum = 0;
            sendFailNum = 0;
            if(unSendhNum == 0){
                handler.sendEmptyMessage(1);
            }else {
                for (int i = 0; i < sharePaths.size(); i++) {
                    // All uploads start at once. Their callbacks may come back in any order and
                    // off the main thread.
                    httpHandler.saveImage(sharePaths.get(i), "renrerex", ossPicPath, new OSSProgressCallback() {
                        @Override
                        public void onProgress(Object request, long currentSize, long totalSize) {
                        }
                    }, new OSSCompletedCallback<ResumableUploadRequest, ResumableUploadResult>() {
                        @Override
                        public void onSuccess(ResumableUploadRequest resumableUploadRequest, ResumableUploadResult resumableUploadResult) {
                            sendNum++;
                            unSendhNum--;
                            // Finishes once successes plus failures equal the path count. With 3
                            // paths all succeeding, the first two post 4 with arg1 1 and 2, and
                            // the third posts 1.
                            if(sendNum+sendFailNum == sharePaths.size()) {
                                if (sendFailNum > 0) {
                                    handler.sendEmptyMessage(-1);
                                } else {
                                    handler.sendEmptyMessage(1);
                                }
                            }else {
                                Message msg = new Message();
                                msg.what = 4;
                                msg.arg1 = sendNum;
                                handler.sendMessage(msg);
                            }
                        }

                        @Override
                        public void onFailure(ResumableUploadRequest resumableUploadRequest, ClientException e, ServiceException e1) {
                            // Counts the failure and posts 6, which hides the dialog and shows the
                            // upload-failed text.
                            sendFailNum++;
                            Message msg = new Message();
                            msg.what = 6;
                            if(e != null){
                                msg.obj = e.getMessage();
                            }else {
                                msg.obj = e1.getRawMessage();
                            }
                            handler.sendMessage(msg);
                        }
                    });
                }
            }
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        //相册图片
        if (requestCode == REQUEST_IMAGE) {
            if (resultCode == RESULT_OK) {
                List<String> pathList = data.getStringArrayListExtra(MultiImageSelectorActivity.EXTRA_RESULT);
                if(selectCoverFlg){
                    // Only a result of exactly one path replaces the cover bean. Otherwise the
                    // existing bean is processed again below.
                    if(pathList.size() == 1){
                        coverShareBean = new PublishShareBean();
                        PhotoInfo photoInfo = new PhotoInfo();
                        photoInfo.setSelected(true);
                        photoInfo.setPathAbsolute(pathList.get(0));
                        coverShareBean.setPhotoInfo(photoInfo);
                        coverShareBean.setSelected(true);
                    }
                    ShowProgressDialog("正在为你处理图片...");
                    // Decoding and writing the WEBP run off the main thread. The handler then gets
                    // 7 on success or 9 when no bitmap was produced.
                    application.cachedThreadPool.execute(new Runnable() {
                        @Override
                        public void run() {
                            if (saveImgSingleTemp(coverShareBean.getPhotoInfo())) {
                                handler.sendEmptyMessage(7);
                            }else {
                                handler.sendEmptyMessage(9);
                            }
                        }
                    });
                }else {
                    // Results that are not for the cover go to the picture view.
                    selectPicView.result(pathList);
                }
            }else {
                // On cancel the flag is cleared, so the next result is treated as a gallery pick.
                selectCoverFlg = false;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Decodes the picked file, rotates it by a rule keyed on the file path, and writes it as a
     * randomly named .webp into FileUtils.SHAREPATH. The new file becomes the PhotoInfo's
     * pushPath, the path saveImg uploads. Returns false, leaving pushPath unchanged, when decoding
     * gives no bitmap.
     */
    private boolean saveImgSingleTemp(PhotoInfo photoInfo){
        boolean flg = false;
        String filepath = photoInfo.getPathAbsolute();
        String name = UUID.randomUUID()+".webp";
        String path = FileUtils.SHAREPATH+name;
        bitmap = BitmapUtil.rotateBitmap(BitmapUtil.getBitmapFromUrl(filepath),filepath);
        if(bitmap != null){
            FileUtils.saveAsWEBP(bitmap, FileUtils.SHAREPATH, name);
            photoInfo.setPushPath(path);
            bitmap.recycle();
            bitmap = null;
            flg = true;
        }
        return flg;
    }

    @Override
    public void TopLeftButtonClick(View v) {
        back();
    }

    /**
     * Asks for confirmation before leaving. On confirm it empties the SHAREPATH temp folder when
     * storage permission is granted and resets GlobalData.selectedPhotos. finish() runs right
     * after the permission request, without waiting for its result.
     */
    private void back(){
        SweetInfoBean sweetInfoBean = new SweetInfoBean();
        sweetInfoBean.setTitleText("警告信息");
        sweetInfoBean.setContentText("返回后编辑的所有信息会丢失，是否返回？");
        sweetInfoBean.setCancelButtonText("取消");
        sweetInfoBean.setConfirmButtonText("确定");
        sweetInfoBean.setmAlertType(SweetAlertDialog.WARNING_TYPE);
        MyDialog.normalDialog(this, sweetInfoBean,new MyDialog.DialogClickListener(){

            @Override
            public void onPositiveClick(Object tag) {
                putToUmen("返回");
                application.permissionsManager.requestPermissionsIfNecessaryForResult(PublishCampaignActivity.this,
                        new String[]{"android.permission.READ_EXTERNAL_STORAGE","android.permission.WRITE_EXTERNAL_STORAGE"}, new PermissionsResultAction() {
                            @Override
                            public void onGranted() {
                                File file=new File(FileUtils.SHAREPATH);
                                FileUtils.deleteAllFiles(file);//清除临时文件
                            }
                            @Override
                            public void onDenied(String permission) {
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                    SToast.showCenterMedium(PublishCampaignActivity.this,"清楚临时文件失败，没有SD卡读写权限,请按以下步骤操作 "+getResources().getString(R.string.permission_str));
                                }else {
                                    SToast.showCenterMedium(PublishCampaignActivity.this, "清楚临时文件失败，没有SD卡读写权限");
                                }
                            }
                        });
                GlobalData.selectedPhotos = new ArrayList<>();
                finish();
            }

            @Override
            public void onNegativeClick() {
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            back();
        }
        return false;
    }

    @Override
    protected void onStop() {
        super.onStop();
        HideProgressDialog();
        reqUtils.cancelPendingRequests(TAG);
    }

    @Override
    public void TopRightButtonClick(View v) {
        SweetInfoBean sweetInfoBean = new SweetInfoBean();
        sweetInfoBean.setTitleText("警告信息");
        sweetInfoBean.setContentText("是否清空?");
        sweetInfoBean.setCancelButtonText("取消");
        sweetInfoBean.setConfirmButtonText("确定");
        sweetInfoBean.setmAlertType(SweetAlertDialog.WARNING_TYPE);
        MyDialog.normalDialog(this, sweetInfoBean,new MyDialog.DialogClickListener(){

            @Override
            public void onPositiveClick(Object tag) {
                putToUmen("清空");
                application.permissionsManager.requestPermissionsIfNecessaryForResult(PublishCampaignActivity.this,
                        new String[]{"android.permission.READ_EXTERNAL_STORAGE","android.permission.WRITE_EXTERNAL_STORAGE"}, new PermissionsResultAction() {
                            @Override
                            public void onGranted() {
                                File file=new File(FileUtils.SHAREPATH);
                                FileUtils.deleteAllFiles(file);//清除临时文件
                            }
                            @Override
                            public void onDenied(String permission) {
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                    SToast.showCenterMedium(PublishCampaignActivity.this,"清楚临时文件失败，没有SD卡读写权限,请按以下步骤操作 "+getResources().getString(R.string.permission_str));
                                }else {
                                    SToast.showCenterMedium(PublishCampaignActivity.this, "清楚临时文件失败，没有SD卡读写权限");
                                }
                            }
                        });
                init();
            }

            @Override
            public void onNegativeClick() {
            }
        });
    }

    /**
     * Logs the "editing_click_ratio" event with the button name as its type attribute.
     */
    public void putToUmen(String typeName){
        map = new HashMap<>();
        map.put("type", typeName);
        MobclickAgent.onEvent(this, "editing_click_ratio", map);
    }

    /**
     * Opens the result screen. It reads type back from params, where save() stored it as a string,
     * so "1" becomes the int 1.
     */
    public void popupShareResultActivity(ShareResult shareResult){
        Intent intent = new Intent(this, ShareResultActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("type",Integer.parseInt(params.get("type").toString()));
        bundle.putParcelable("result",shareResult);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    /**
     * Runs the checks in order and stops at the first failure, showing its toast and returning
     * false. Only when every field passes does it refresh publishShareBeans from the picture view
     * and require at least three selected pictures: two fail, three pass.
     */
    public boolean infoCheck(){
        boolean flg = true;
        if (coverShareBean == null || coverShareBean.getPhotoInfo() == null) {
            SToast.showCenterMedium(PublishCampaignActivity.this, "您还没有选择标题图片哦！");
            flg = false;
        } else if (TextUtils.isEmpty(etTitleName.getText().toString().trim())) {
            SToast.showCenterMedium(PublishCampaignActivity.this, "标题名称 你还没有写哦！");
            flg = false;
        } else if (TextUtils.isEmpty(etAbstract.getText().toString().trim())) {
            SToast.showCenterMedium(PublishCampaignActivity.this, "简介说明 您还没有填哦！");
            flg = false;
        } else if (TextUtils.isEmpty(tvCampaignDate.getText().toString().trim())) {
            SToast.showCenterMedium(PublishCampaignActivity.this, "活动日期 要写的啦！");
            flg = false;
        } else if (TextUtils.isEmpty(tvStartTime.getText().toString().trim())) {
            SToast.showCenterMedium(PublishCampaignActivity.this, "开始时间 还没写哦！");
            flg = false;
        } else if (TextUtils.isEmpty(tvEndTime.getText().toString().trim())) {
            SToast.showCenterMedium(PublishCampaignActivity.this, "结束时间 还没写哦！");
            flg = false;
        } else if (TextUtils.isEmpty(tvDeadlineDate.getText().toString().trim())) {
            SToast.showCenterMedium(PublishCampaignActivity.this, "报名截止日期 还没写哦！");
            flg = false;
        } else if (TextUtils.isEmpty(tvDeadlineTime.getText().toString().trim())) {
            SToast.showCenterMedium(PublishCampaignActivity.this, "报名截止时间 还没写哦！");
            flg = false;
        } else if (Util.isEmptyNumber(etCost.getText().toString().trim())) {
            SToast.showCenterMedium(PublishCampaignActivity.this, "活动费用 还没写哦！");
            flg = false;
        } else if (Double.parseDouble(etCost.getText().toString().trim()) < 0) {
            SToast.showCenterMedium(PublishCampaignActivity.this, "活动费用 要不能小于0的啦！");
            flg = false;
        } else {
            int num = 0;
            publishShareBeans = selectPicView.getPublishShareBeans();
            for (int i = 0; i < publishShareBeans.size(); i++) {
                if (publishShareBeans.get(i).isSelected()){
                    num++;
                }
            }
            if (num < 3) {
                SToast.showCenterMedium(PublishCampaignActivity.this, "产品展示图要三张以上哦！");
                flg = false;
            }
        }
        return flg;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_save:
                if(!clickFlg){
                    clickFlg = true;
                }
                saveImg();
                break;
            case R.id.tv_scan:
                if(!clickFlg){
                    clickFlg = true;
                }
                preview();
                break;
        }
    }
}
