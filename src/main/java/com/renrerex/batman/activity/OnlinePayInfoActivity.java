/*
 * Lets a store view and submit its online-payment bank details: bank, branch, holder name, card
 * number, ID number and up to three document photos. The store's bank account status in GlobalData
 * decides two things. The form is editable unless the status is 1 or 2, and the saved record is
 * fetched from the detail endpoint for every status except 0. A photo picked through the image
 * selector is re-encoded to a WebP file on a worker thread, and its path replaces the matching
 * field. On save, the locally picked photos are uploaded to OSS, a main-thread Handler counts the
 * completions, and once all have arrived the form is posted with each photo path rewritten to
 * server form.
 */
package com.renrerex.batman.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.model.ResumableUploadRequest;
import com.alibaba.sdk.android.oss.model.ResumableUploadResult;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.reflect.TypeToken;
import com.renrerex.batman.AppNavigationBaseActivity;
import com.renrerex.batman.R;
import com.renrerex.batman.utils.DialogUtil;
import com.renrerex.batman.utils.GlobalData;
import com.renrerex.captain.bean.StoreBankAccount;
import com.renrerex.captain.custom.MyDialog;
import com.renrerex.captain.custom.SToast;
import com.renrerex.captain.custom.pedant.SweetAlert.SweetInfoBean;
import com.renrerex.captain.http.RequestBean;
import com.renrerex.captain.http.impl.Callback;
import com.renrerex.captain.http.result.BaseResult;
import com.renrerex.captain.http.util.HttpUtils;
import com.renrerex.captain.utils.BitmapUtil;
import com.renrerex.captain.utils.FileUtils;
import com.renrerex.captain.utils.OssUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;

/**
 * 收款设置-线上支付信息
 */

public class OnlinePayInfoActivity extends AppNavigationBaseActivity implements View.OnClickListener {
    /**
     * Passed as the tag of each RequestBean built in this activity.
     */
    protected final String TAG = OnlinePayInfoActivity.class.getSimpleName();
    
    private EditText accountBankEt;//开户银行
    private EditText branchBankEt;//开户支行
    private EditText accountNameEt;//账户姓名
    private EditText bankCardNumberEt;//银行卡号
    private EditText idNumberEt;//身份证号
    private SimpleDraweeView idNumberImg;
    private SimpleDraweeView bankCardImg;
    private SimpleDraweeView businessLicenseImg;

    /**
     * Which photo slot a pick is for. selectPic stores one of these three values in selectPicType,
     * and onActivityResult and the Handler's case 3 read it back to choose the path field and the
     * view.
     */
    private final int SELECT_ID_NUMBER = 0;
    private final int SELECT_BANK_CARD = 1;
    private final int SELECT_BUSINESS_LICENSE = 2;
    /**
     * Shared by selectPic, the worker started in onActivityResult and the Handler. It holds the
     * slot tapped last, so a pick's result goes to whichever slot was chosen most recently.
     */
    private int selectPicType = 0;
    
    /**
     * Each path is either an image URL loaded by initData, which starts with http, or a local WebP
     * file made by saveImgSingleTemp. An empty string marks a pick whose bitmap could not be read.
     * sendPic and saveData both branch on that http prefix.
     */
    private String idNumberPath;//身份证地址
    private String bankCardPath;//银行卡地址
    private String businessLicensePath;//营业执照地址
    private StoreBankAccount storeBankAccount;
    /**
     * OSS folder taken from OssUtil in setContentView. saveImg uploads into it, and saveData
     * builds relative paths under it.
     */
    private String ossPicPath;
    /**
     * Upload bookkeeping for one save. sendPic sets totalPicNum to the number of local photos, and
     * each successful upload raises sendPicNum through the Handler until the two match.
     */
    private int totalPicNum = 0;
    private int sendPicNum = 0;
    private OssUtil ossUtil = new OssUtil();
    /**
     * Dialog settings. Each dialog method replaces this with a fresh instance, so the hint
     * dialog's cancel-button options do not carry over into the success dialog.
     */
    private SweetInfoBean sweetInfoBean = new SweetInfoBean();
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before any content is set, so this comes ahead of
        // super.onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        super.setNavigateLeftButtonIsShow(true);
        super.setNavigateRightButtonIsShow(true);
        super.setNavigateRightButtonText("保存");
        super.setNavigateRightImageViewIsShow(false);
        super.setNavigateMiddleTitle("线上支付");
        // Runs after the base navigation setup, so that for locked accounts it can change the
        // right button text from 保存 to 修改.
        setPayStatus();
    }
    
    @Override
    public void setContentView(LinearLayout contentView) {
        // Override of the base class hook that receives the content container. The form is
        // inflated here, and ossPicPath is fixed before any pick or save can happen. initView
        // wires up the views before they are attached.
        View view = View.inflate(this, R.layout.activity_online_pay_info, null);
        ossPicPath = ossUtil.getOssBusinessPath();
        initView(view);
        contentView.addView(view);
    }

    /**
     * Branches on bank account status. Status 0 leaves an empty form. Statuses 1 and 2 relabel the
     * right button, show the locked notice and load the record. Status 3, or any other value, only
     * loads the record.
     */
    private void setPayStatus() {
        switch (GlobalData.storeProfile.getStore().getBankAccountStatus()) {
            case 0:
                break;

            case 1:
            case 2://信息不可修改
                super.setNavigateRightButtonText("修改");
                showHintDialog();
                getData();
                break;

            case 3:
                getData();
                break;

            default:
                getData();
                break;
        }
    }
    
    /**
     * Notice that the details are locked. Confirm just closes it, and cancel dials the BD contact
     * number from GlobalData.config through MyDialog.callMobile.
     */
    private void showHintDialog(){
        sweetInfoBean = new SweetInfoBean();
        sweetInfoBean.setCancelButtonBackground(R.drawable.dialog_button_red_border_white_bg);
        sweetInfoBean.setConfirmButtonBackground(R.drawable.dialog_button_red_bg);
        sweetInfoBean.setCancelButtonTextColor(R.color.red);
        sweetInfoBean.setCancelButtonText("联系BD");
        sweetInfoBean.setConfirmButtonText("我知道了");
        sweetInfoBean.setTitleText("提  示");
        sweetInfoBean.setContentText("当前支付/提现功能信息不可修改\n如需变更请联系BD");

        MyDialog.normalDialog(this, sweetInfoBean, new MyDialog.DialogClickListener() {
            @Override
            public void onPositiveClick(Object object) {
            }

            @Override
            public void onNegativeClick() {
                MyDialog.callMobile(OnlinePayInfoActivity.this,"小店宝",GlobalData.config.getCustomerServiceInfo().getBdContactMobile());
            }
        });
    }

    /**
     * Fetches the saved account with no parameters. On success with data, initData fills the form
     * and photo paths. A null payload or a failure only shows a toast and leaves the form as it
     * was. Both callbacks close the progress dialog.
     */
    private void getData() {
        ShowProgressDialog();
        HashMap<String,Object> params = new HashMap<>();
        RequestBean requestBean = new RequestBean(TAG, HttpUtils.Domain +"api/v2/store/bank_account/detail",params);
        httpHandler.basicGetString(requestBean, new TypeToken<StoreBankAccount>() {
        }.getType(), new Callback() {
            @Override
            public void onSuccess(BaseResult result) {
                HideProgressDialog();
                storeBankAccount = (StoreBankAccount) result.getData();
                if(storeBankAccount == null){
                    SToast.showCenterLong(OnlinePayInfoActivity.this,"数据获取失败");
                } else {
                    initData();
                }
            }

            @Override
            public void onFail(String msg) {
                HideProgressDialog();
                SToast.showBottomShort(OnlinePayInfoActivity.this,msg);
            }
        });
    }

    /**
     * Binds the views and sets editability from the same status values as setPayStatus. For status
     * 1 or 2 the text fields are disabled and the photo views get no click listener, so no new
     * photo can be picked. Otherwise everything is enabled and photo taps reach onClick.
     */
    private void initView(View view) {
        accountBankEt = (EditText) view.findViewById(R.id.account_bank_et);
        branchBankEt = (EditText) view.findViewById(R.id.branch_bank_et);
        accountNameEt = (EditText) view.findViewById(R.id.account_name_et);
        bankCardNumberEt = (EditText) view.findViewById(R.id.bank_card_number_et);
        idNumberEt = (EditText) view.findViewById(R.id.id_number_et);
        idNumberImg = (SimpleDraweeView) view.findViewById(R.id.id_number_img);
        bankCardImg = (SimpleDraweeView) view.findViewById(R.id.bank_card_img);
        businessLicenseImg = (SimpleDraweeView) view.findViewById(R.id.business_license_img);
        
        if (GlobalData.storeProfile.getStore().getBankAccountStatus() == 1 ||
                GlobalData.storeProfile.getStore().getBankAccountStatus() == 2) {
            accountBankEt.setEnabled(false);
            branchBankEt.setEnabled(false);
            accountNameEt.setEnabled(false);
            bankCardNumberEt.setEnabled(false);
            idNumberEt.setEnabled(false);
            idNumberImg.setOnClickListener(null);
            bankCardImg.setOnClickListener(null);
            businessLicenseImg.setOnClickListener(null);
        } else {
            accountBankEt.setEnabled(true);
            branchBankEt.setEnabled(true);
            accountNameEt.setEnabled(true);
            bankCardNumberEt.setEnabled(true);
            idNumberEt.setEnabled(true);
            idNumberImg.setOnClickListener(this);
            bankCardImg.setOnClickListener(this);
            businessLicenseImg.setOnClickListener(this);
        }
    }

    /**
     * Copies the fetched record into the inputs and keeps the three image URLs as the path fields.
     * Because those paths start with http, sendPic later skips re-uploading them.
     */
    private void initData() {
        accountBankEt.setText(storeBankAccount.getBankName());
        branchBankEt.setText(storeBankAccount.getBranchName());
        accountNameEt.setText(storeBankAccount.getCardHolderName());
        bankCardNumberEt.setText(storeBankAccount.getBankNumber());
        idNumberEt.setText(storeBankAccount.getIdentityCardId());
        idNumberPath = storeBankAccount.getPicIdCard();
        bankCardPath = storeBankAccount.getPicPayCard();
        businessLicensePath = storeBankAccount.getPicBusinessCard();
        BitmapUtil.setImage(idNumberImg, idNumberPath,"");
        BitmapUtil.setImage(bankCardImg, bankCardPath,"");
        BitmapUtil.setImage(businessLicenseImg, businessLicensePath,"");
    }

    /**
     * Right-button handler. For locked statuses it only shows the notice again. Otherwise the
     * fields are checked in screen order, and the first empty one stops the save with a toast. The
     * business license photo is required only when GlobalData.config says so. Values that pass go
     * to a confirm dialog, and only its confirm starts save.
     */
    @Override
    public void TopRightButtonClick(View v) {
        if (GlobalData.storeProfile.getStore().getBankAccountStatus() == 1 ||
                GlobalData.storeProfile.getStore().getBankAccountStatus() == 2) {
            showHintDialog();
            return;
        } else {
            if (TextUtils.isEmpty(accountBankEt.getText().toString().trim())) {
                SToast.showBottomShort(this,"开户银行不能为空");
                return;
            } else if (TextUtils.isEmpty(branchBankEt.getText().toString().trim())) {
                SToast.showBottomShort(this,"开户支行不能为空");
                return;
            } else if (TextUtils.isEmpty(accountNameEt.getText().toString().trim())) {
                SToast.showBottomShort(this,"账户姓名不能为空");
                return;
            } else if (TextUtils.isEmpty(bankCardNumberEt.getText().toString().trim())) {
                SToast.showBottomShort(this,"银行卡号不能为空");
                return;
            } else if (TextUtils.isEmpty(idNumberEt.getText().toString().trim())) {
                SToast.showBottomShort(this,"身份证号不能为空");
                return;
            } else if (TextUtils.isEmpty(idNumberPath)) {
                SToast.showBottomShort(this,"第一张图片不能为空");
                return;
            } else if (TextUtils.isEmpty(bankCardPath)) {
                SToast.showBottomShort(this,"第二张图片不能为空");
                return;
            }  else if (GlobalData.config.isBusinessLicenseFlg()) {
                if (TextUtils.isEmpty(businessLicensePath)) {
                    SToast.showBottomShort(this,"第三张图片不能为空");
                    return;
                }
            }

            // Trimmed values for display in the confirm dialog only; saveData reads the inputs
            // again itself.
            HashMap<String, String> maps = new HashMap<>();
            maps.put("accountBank", accountBankEt.getText().toString().trim());
            maps.put("branchBank", branchBankEt.getText().toString().trim());
            maps.put("accountName", accountNameEt.getText().toString().trim());
            maps.put("bankCardNumber", bankCardNumberEt.getText().toString().trim());
            maps.put("idNumber", idNumberEt.getText().toString().trim());
            DialogUtil.showPayAuthHintDialog(this, maps, new DialogUtil.DialogCallBack() {
                @Override
                public void confirm() {
                    save();
                }

                @Override
                public void cancel() {
                }
            });
        }
    }

    /**
     * Rewrites each image path into the form the server stores, then posts the form. It is
     * reached only after save() has shown the progress dialog, and both callbacks hide it again.
     */
    private void saveData() {
        // Locals shadow the fields, so a failed save leaves the fields as loaded or picked.
        String idNumberPath = this.idNumberPath, bankCardPath = this.bankCardPath, businessLicensePath = this.businessLicensePath == null ? "" : this.businessLicensePath;
        // An http path is the URL loaded by initData, so the stored value has the image domain
        // stripped to leave a relative path. The domain comes from config if set, otherwise from
        // HttpUtils.BASEIMAGEDOMAIN. For example, the domain followed by store/a.webp becomes
        // store/a.webp. Any other path is a local file that sendPic uploaded, and its location is
        // rebuilt as a slash, ossPicPath and FileUtils.getFileName of that file.
        if (idNumberPath.startsWith("http")) {
            if (GlobalData.config != null && !TextUtils.isEmpty(GlobalData.config.getBaseImageDomain())) {
                idNumberPath = storeBankAccount.getPicIdCard()
                        .replace(GlobalData.config.getBaseImageDomain(), "");
            } else {
                idNumberPath = storeBankAccount.getPicIdCard()
                        .replace(HttpUtils.BASEIMAGEDOMAIN, "");
            }
        } else {
            idNumberPath = "/" + ossPicPath + FileUtils.getFileName(idNumberPath);
        }
        if (bankCardPath.startsWith("http")) {
            if (GlobalData.config != null && !TextUtils.isEmpty(GlobalData.config.getBaseImageDomain())) {
                bankCardPath = storeBankAccount.getPicPayCard()
                        .replace(GlobalData.config.getBaseImageDomain(), "");
            } else {
                bankCardPath = storeBankAccount.getPicPayCard()
                        .replace(HttpUtils.BASEIMAGEDOMAIN, "");
            }
        } else {
            bankCardPath = "/" + ossPicPath + FileUtils.getFileName(bankCardPath);
        }
        if (businessLicensePath.startsWith("http")) {
            if (GlobalData.config != null && !TextUtils.isEmpty(GlobalData.config.getBaseImageDomain())) {
                businessLicensePath = storeBankAccount.getPicBusinessCard()
                        .replace(GlobalData.config.getBaseImageDomain(), "");
            } else {
                businessLicensePath = storeBankAccount.getPicBusinessCard()
                        .replace(HttpUtils.BASEIMAGEDOMAIN, "");
            }
        } else if (!businessLicensePath.isEmpty()) {
            businessLicensePath = "/" + ossPicPath + FileUtils.getFileName(businessLicensePath);
        }
        HashMap<String,Object> params = new HashMap<>();
        params.put("bank_name",accountBankEt.getText().toString());
        params.put("branch_name",branchBankEt.getText().toString());
        params.put("card_holder_name",accountNameEt.getText().toString());
        params.put("bank_number",bankCardNumberEt.getText().toString());
        params.put("identity_card_id",idNumberEt.getText().toString());
        params.put("pic_idcard",idNumberPath);
        params.put("pic_paycard",bankCardPath);
        params.put("pic_businesscard",businessLicensePath);
        RequestBean requestBean = new RequestBean(TAG, HttpUtils.Domain +"api/v2/store/bank_account/save",params);
        // No result type is given, and onSuccess does not read the result.
        httpHandler.basicPostString(requestBean, null, new Callback() {
            @Override
            public void onSuccess(BaseResult result) {
                HideProgressDialog();
                // The hub refetches the profile, whose bank_account_status the save changed.
                GlobalData.infoChange = true;
                sweetInfoBean = new SweetInfoBean();
                sweetInfoBean.setConfirmButtonText("确定");
                sweetInfoBean.setContentText("支付/提现信息提交成功!\n我们将在3-5个工作日内完成审核");
                MyDialog.normalDialog(OnlinePayInfoActivity.this, sweetInfoBean, new MyDialog.DialogClickListener() {
                    @Override
                    public void onPositiveClick(Object object) {
                        // Confirming opens SetMessageActivity and closes this screen; cancel does
                        // nothing.
                        startActivity(new Intent(OnlinePayInfoActivity.this,SetMessageActivity.class));
                        finish();
                    }

                    @Override
                    public void onNegativeClick() {

                    }
                });
            }

            @Override
            public void onFail(String msg) {
                HideProgressDialog();
                SToast.showBottomShort(OnlinePayInfoActivity.this,msg);
            }
        });
    }
    
    /**
     * Uploads run off the main thread. The progress dialog shown here is closed by the Handler
     * when an upload fails, or by saveData's callbacks.
     */
    private void save() {
        ShowProgressDialog();
        application.cachedThreadPool.execute(sendPic);
    }
    
    /**
     * Counts the photos that are still local, meaning their path does not start with http, and
     * starts one upload for each. With none to upload it posts message 1 so saveData runs at once.
     * Otherwise saveData waits for a message 2 from every upload. The ID and card paths are
     * non-empty here because TopRightButtonClick checked them before save could run.
     */
    private Runnable sendPic = new Runnable() {
        @Override
        public void run() {
            // counters start fresh on every save attempt
            totalPicNum = 0;
            sendPicNum = 0;
            if (!idNumberPath.startsWith("http")) {
                totalPicNum++;
            }
            if (!bankCardPath.startsWith("http")) {
                totalPicNum++;
            }
            if (!TextUtils.isEmpty(businessLicensePath) && !businessLicensePath.startsWith("http")) {
                totalPicNum++;
            }
            // totalPicNum is final before the first upload starts, so every completion message
            // compares against the full count.
            if (totalPicNum == 0) {
                handler.sendEmptyMessage(1);
            } else {
                if (!idNumberPath.startsWith("http")){
                    saveImg(idNumberPath);
                }
                if (!bankCardPath.startsWith("http")){
                    saveImg(bankCardPath);
                }
                if (!TextUtils.isEmpty(businessLicensePath) && !businessLicensePath.startsWith("http")){
                    saveImg(businessLicensePath);
                }
            }

        }
    };

    /**
     * Created with the activity on the main thread, so each case runs on the UI thread no matter
     * which thread sent the message. Codes: 0 an upload failed, 1 nothing to upload, 2 one upload
     * done, 3 a picked photo is ready, 4 a picked photo could not be decoded. Code -1 shows
     * msg.obj as a toast.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case -1:
                    SToast.showCenterLong(OnlinePayInfoActivity.this,msg.obj.toString());
                    break;
                
                // A failed upload does not add to sendPicNum, so saveData is not reached in this
                // attempt. A new save resets both counters.
                case 0:
                    HideProgressDialog();
                    SToast.showCenterLong(OnlinePayInfoActivity.this,"图片上传失败,请检查网络后重试");
                    break;
                    
                case 1:
                    saveData();
                    break;
                    
                // With two local photos, totalPicNum is 2. The first success makes sendPicNum 1,
                // the second makes it 2, and saveData runs once.
                case 2:
                    sendPicNum++;
                    if (sendPicNum == totalPicNum) {
                        saveData();
                    }
                    break;
                    
                case 3://选择图片返回
                    switch (selectPicType) {
                        case SELECT_ID_NUMBER:
                            BitmapUtil.setImage(idNumberImg, "file://" + idNumberPath,"");
                            break;

                        case SELECT_BANK_CARD:
                            BitmapUtil.setImage(bankCardImg, "file://" + bankCardPath,"");
                            break;

                        case SELECT_BUSINESS_LICENSE:
                            BitmapUtil.setImage(businessLicenseImg, "file://" + businessLicensePath,"");
                            break;
                    }
                    HideProgressDialog();
                    break;
                    
                case 4:
                    HideProgressDialog();
                    SToast.showCenterLong(OnlinePayInfoActivity.this,"内存不足，图片处理失败，请清理后重新操作");
                    break;
            }
        }
    };

    /**
     * Uploads one local file into the ossPicPath folder. Progress is ignored, and the outcome is
     * reported only as message 2 or message 0.
     */
    private void saveImg(String path) {
        httpHandler.saveImage(path, "renrerex", ossPicPath, new OSSProgressCallback() {
            @Override
            public void onProgress(Object request, long currentSize, long totalSize) {

            }
        }, new OSSCompletedCallback<ResumableUploadRequest, ResumableUploadResult>() {
            @Override
            public void onSuccess(ResumableUploadRequest resumableUploadRequest, ResumableUploadResult resumableUploadResult) {
                handler.sendEmptyMessage(2);
            }

            @Override
            public void onFailure(ResumableUploadRequest resumableUploadRequest, ClientException e, ServiceException e1) {
                handler.sendEmptyMessage(0);
            }
        });
    }

    /**
     * Reached only when the account is editable, since initView attaches this listener only then.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.id_number_img:
                selectPic(SELECT_ID_NUMBER);
                break;
                
            case R.id.bank_card_img:
                selectPic(SELECT_BANK_CARD);
                break;
                
            case R.id.business_license_img:
                selectPic(SELECT_BUSINESS_LICENSE);
                break;
        }
    }

    /**
     * Records the slot before launching, so onActivityResult knows which field to fill. The
     * selector opens with the camera allowed, no cropping, single choice and nothing preselected,
     * under request code 5.
     */
    private void selectPic(int type) {
        selectPicType = type;
        Intent intent = new Intent(this, MultiImageSelectorActivity.class);
        intent.putExtra(MultiImageSelectorActivity.EXTRA_SHOW_CAMERA, true);
        intent.putExtra(MultiImageSelectorActivity.EXTRA_CUT_PIC, false);
        intent.putExtra(MultiImageSelectorActivity.EXTRA_SELECT_MODE, MultiImageSelectorActivity.MODE_SINGLE);
        intent.putStringArrayListExtra(MultiImageSelectorActivity.EXTRA_DEFAULT_SELECTED_LIST, new ArrayList<String>());
        startActivityForResult(intent, 5);
    }

    /**
     * For request 5 with RESULT_OK, takes the returned path and re-encodes it on the thread pool
     * into the field of the chosen slot. Success posts 3 to show the photo. An unreadable image
     * leaves the field empty and posts 4, so validation asks for that photo again. A cancelled
     * pick changes nothing.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 5:
                if (resultCode == RESULT_OK) {
                    List<String> pathList = data.getStringArrayListExtra(MultiImageSelectorActivity.EXTRA_RESULT);
                    if (pathList != null && pathList.size() > 0) {
                        // Single-select mode, so only the first entry matters.
                        final String path = pathList.get(0);
                        switch (selectPicType) {
                            case SELECT_ID_NUMBER:
                                ShowProgressDialog();
                                application.cachedThreadPool.execute(new Runnable() {
                                    @Override
                                    public void run() {
                                        // The field is assigned on the worker before the message
                                        // is sent, so case 3 in the Handler reads the new value.
                                        idNumberPath = saveImgSingleTemp(path);
                                        if (!TextUtils.isEmpty(idNumberPath)) {
                                            Message msg = new Message();
                                            msg.obj = idNumberPath;
                                            msg.what = 3;
                                            handler.sendMessage(msg);
                                        } else {
                                            handler.sendEmptyMessage(4);
                                        }
                                    }
                                });
                                break;

                            case SELECT_BANK_CARD:
                                ShowProgressDialog();
                                application.cachedThreadPool.execute(new Runnable() {
                                    @Override
                                    public void run() {
                                        bankCardPath = saveImgSingleTemp(path);
                                        if (!TextUtils.isEmpty(bankCardPath)) {
                                            Message msg = new Message();
                                            msg.obj = bankCardPath;
                                            msg.what = 3;
                                            handler.sendMessage(msg);
                                        } else {
                                            handler.sendEmptyMessage(4);
                                        }
                                    }
                                });
                                break;

                            case SELECT_BUSINESS_LICENSE:
                                ShowProgressDialog();
                                application.cachedThreadPool.execute(new Runnable() {
                                    @Override
                                    public void run() {
                                        businessLicensePath = saveImgSingleTemp(path);
                                        if (!TextUtils.isEmpty(businessLicensePath)) {
                                            Message msg = new Message();
                                            msg.obj = businessLicensePath;
                                            msg.what = 3;
                                            handler.sendMessage(msg);
                                        } else {
                                            handler.sendEmptyMessage(4);
                                        }
                                    }
                                });
                                break;
                        }
                    }
                }
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Decodes the picked image and passes it through BitmapUtil.rotateBitmap with its source path.
     * It then writes it as WebP under FileUtils.SHAREPATH with a random UUID name, so each pick
     * gets its own file. Returns that new path, or an empty string when no bitmap could be
     * decoded. The bitmap is recycled right after writing.
     */
    private String saveImgSingleTemp(String filepath) {
        String name = UUID.randomUUID() + ".webp";
        String path = FileUtils.SHAREPATH + name;
        Bitmap bitmap = BitmapUtil.rotateBitmap(BitmapUtil.getBitmapFromUrl(filepath), filepath);
        if(bitmap!=null){
            FileUtils.saveAsWEBP(bitmap, FileUtils.SHAREPATH, name);
            bitmap.recycle();
        } else {
            path = "";
        }
        return path;
    }
}
