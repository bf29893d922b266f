/*
 * Edits and publishes a single-product recommendation: the user picks a cover image and at least
 * three product pictures, fills in text and price fields, then previews or saves. Saving is a
 * chain of messages to handler. saveImg() validates through infoCheck(). It uploads the cover to
 * OSS unless it is already online, and message 5 then starts sendPic. sendPic uploads each
 * picture, and message 1 makes save() post the form. The shared params map gathers the request
 * fields across these steps. selectCoverFlg tells onActivityResult whether a picked image is the
 * cover or belongs to selectPicView.
 */
package com.renrerex.batman.activity;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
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
import com.renrerex.captain.utils.FileUtils;
import com.renrerex.captain.utils.OssUtil;
import com.renrerex.captain.utils.Util;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;

/**
 * 单品推荐页面
 */
public class SingleRecommendActivity extends AppNavigationBaseActivity implements View.OnClickListener {

    /**
     * Tags every RequestBean sent from this page, so onStop can cancel the pending ones by this
     * name.
     */
    private final String TAG = SingleRecommendActivity.class.getSimpleName();

    @Bind(R.id.iv_title_img)
    ImageView ivTitleImg;
    @Bind(R.id.et_title_name)
    EditText etTitleName;
    // 材质
    @Bind(R.id.et_material)
    EditText etMaterial;
    // 搭配建议
    @Bind(R.id.et_match_advice)
    EditText etMatchAdvice;
    // 设计亮点
    @Bind(R.id.et_design)
    EditText etDesign;
    // 尺寸
    @Bind(R.id.et_size)
    EditText etSize;
    // 预约专享价
    @Bind(R.id.et_benifit_price)
    EditText etBenifitPrice;
    // 原价
    @Bind(R.id.et_price)
    EditText etPrice;
    // 特色
    @Bind(R.id.et_feature)
    EditText etFeature;
    // 预览
    @Bind(R.id.tv_scan)
    TextView tvScan;
    // 保存
    @Bind(R.id.tv_save)
    TextView tvSave;

    @Bind(R.id.list_layout)
    RelativeLayout listLayout;
    /**
     * Picture grid placed into listLayout by init(). It supplies the picture paths, descriptions
     * and selection states used by preview, upload and save.
     */
    private RVSelectPicView selectPicView;

    /**
     * Cover chosen by the user. It is null until a cover is picked and again after clearing, and
     * infoCheck rejects a null cover.
     */
    private PublishShareBean coverShareBean;

    /**
     * Holds a decoded cover only between decode and recycle inside saveImgSingleTemp.
     */
    private Bitmap bitmap;

    /**
     * Event attributes for the analytics call; putToUmeng replaces the map on every call.
     */
    HashMap<String, String> map = new HashMap<>();

    /**
     * Request code shared by the cover picker and selectPicView, so onActivityResult relies on
     * selectCoverFlg to tell the two apart.
     */
    public static final int REQUEST_IMAGE = 200;

    /**
     * Recommendation type from the launching intent, 0 by default. It is sent as a string in both
     * requests and parsed back in popupShareResultActivity.
     */
    int type = 0;

    String title = "";

    LinearLayout contentView;
    Bundle bundle;
    /**
     * Snapshot of selectPicView's pictures, refreshed only by infoCheck. save() reads the
     * selection from it, and the handler's progress messages use its size as the total.
     */
    List<PublishShareBean> publishShareBeans = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // requestWindowFeature must be called before any content is added to the window, so it
        // comes ahead of super.onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        super.setNavigateLeftButtonIsShow(true);
        super.setNavigateRightButtonIsShow(true);
        super.setNavigateRightButtonText("清空");
        super.setNavigateRightImageViewIsShow(false);
        super.setNavigateMiddleTitle(title);
    }

    /**
     * Receives the container and builds the page into it. ossPicPath is read first, so the OSS
     * folder is known before any upload or save uses it.
     */
    @Override
    public void setContentView(LinearLayout contentView) {
        ossPicPath = ossUtil.getOssPicPath();
        this.contentView = contentView;
        init();
    }

    /**
     * Rebuilds the whole page. The container is emptied and re-inflated, ButterKnife rebinds the
     * fields and the title-image click, and a new RVSelectPicView replaces the old one, so every
     * input starts blank. The clear button uses this as its reset.
     */
    private void init() {
        contentView.removeAllViews();
        View childView = View.inflate(this, R.layout.activity_single_recommend, null);
        contentView.addView(childView);
        // bind has to follow addView, because the ids are looked up in the layout just inflated.
        ButterKnife.bind(this);
        selectPicView = new RVSelectPicView(this);
        selectPicView.setActivityForResultCode(REQUEST_IMAGE);
        listLayout.removeAllViews();
        listLayout.addView(selectPicView);

        // type and title are read from the intent on each init, so they are kept after the page is
        // cleared.
        if (getIntent().getExtras() != null) {
            Bundle bundle = getIntent().getExtras();
            type = bundle.getInt("type", 0);
            title = bundle.getString("title", "");
        }
        tvSave.setOnClickListener(this);
        tvScan.setOnClickListener(this);
    }

    /**
     * Set only after storage permission is granted for the cover picker. It is cleared when the
     * picker is cancelled or the cover result is handled by message 7. While it is true, a
     * REQUEST_IMAGE result is taken as the cover.
     */
    private boolean selectCoverFlg = false;

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("p_sharing_product_edit");
        MobclickAgent.onResume(this);
        clickFlg = false;
        sendFlg = false;
        // System.gc() is only a request to the runtime; a collection is not guaranteed.
        System.gc();
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("p_sharing_product_edit");
        MobclickAgent.onPause(this);
    }

    @OnClick({R.id.iv_title_img})
    public void viewClick(View view) {
        switch (view.getId()) {
            case R.id.iv_title_img:
                // Storage permission is requested before the picker opens, because the picked file
                // is read and a compressed copy is written to FileUtils.SHAREPATH.
                application.permissionsManager.requestPermissionsIfNecessaryForResult(this,
                        new String[]{
                                Manifest.permission.READ_EXTERNAL_STORAGE,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        },
                        new PermissionsResultAction() {

                            @Override
                            public void onGranted() {
                                selectCoverFlg = true;
                                selectHeadPic();
                            }

                            @Override
                            public void onDenied(String permission) {
                                // From Android 6.0 (API 23) permissions are granted at run time,
                                // so the toast adds the permission_str steps.
                                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                                    SToast.showCenterMedium(SingleRecommendActivity.this,"没有SD卡相关权限,请按以下步骤操作 "+ getResources().getString(R.string.permission_str));

                                } else {
                                    SToast.showCenterMedium(SingleRecommendActivity.this, "没有SD卡相关权限");
                                }
                            }
                        });
                break;
        }
    }

    // 选择封面图片
    private void selectHeadPic() {
        // Opens the picker in single-selection mode with the camera option and nothing
        // preselected. The chosen path returns in onActivityResult under REQUEST_IMAGE.
        Intent intent = new Intent(this, MultiImageSelectorActivity.class);
        intent.putExtra(MultiImageSelectorActivity.EXTRA_SHOW_CAMERA, true);
        intent.putExtra(MultiImageSelectorActivity.EXTRA_SELECT_MODE, MultiImageSelectorActivity.MODE_SINGLE);
        intent.putStringArrayListExtra(MultiImageSelectorActivity.EXTRA_DEFAULT_SELECTED_LIST, new ArrayList<String>());
        startActivityForResult(intent, REQUEST_IMAGE);
    }

    /**
     * sendNum, sendFailNum and unSendhNum count finished, failed and remaining picture uploads for
     * one sendPic run. sendPic resets them at its start, and the request failure callbacks set
     * them to zero.
     */
    private boolean sendFlg = false;
    private int sendNum = 0;
    private int sendFailNum = 0;
    private int unSendhNum = 0;
    /**
     * OSS folder for uploads, set in setContentView. It is also the prefix of every stored path
     * sent to the server.
     */
    private String ossPicPath;
    private OssUtil ossUtil = new OssUtil();
    /**
     * Set by onClick and cleared in onResume.
     */
    private boolean clickFlg = false;

    /**
     * 保存
     */
    private void saveImg() {
        // Nothing changes unless infoCheck passes. The save button stays unclickable until handler
        // message 5 or 6 makes it clickable again.
        if (infoCheck()) {
            sendFlg = false;
            tvSave.setClickable(false);
            ShowProgressDialog();
            // A new map per save, so entries left by an earlier preview are dropped.
            params = new HashMap<>();
            // An online cover needs no upload: its URL without the image domain becomes pic_cover,
            // and the picture uploads start at once. For example, the domain followed by /a/b.webp
            // leaves /a/b.webp. A local cover is uploaded first, and message 5 then starts the
            // pictures.
            if (coverShareBean.isOnlinePic()) {
                // The domain from GlobalData.config is used when a config is loaded; otherwise the
                // HttpUtils constant is stripped.
                if (GlobalData.config != null) {
                    params.put("pic_cover", coverShareBean.getOnlinePicUrl().replace(GlobalData.config.getBaseImageDomain(), ""));
                } else {
                    params.put("pic_cover", coverShareBean.getOnlinePicUrl().replace(HttpUtils.BASEIMAGEDOMAIN, ""));
                }
                application.cachedThreadPool.execute(sendPic);
            } else {
                application.cachedThreadPool.execute(new Runnable() {
                    @Override
                    public void run() {

                        // Uploads the compressed cover, whose pushPath was set by
                        // saveImgSingleTemp, into ossPicPath. Both outcomes reach the UI only
                        // through handler messages.
                        httpHandler.saveImage(coverShareBean.getPhotoInfo().getPushPath(),
                                "renrerex", ossPicPath,
                                new OSSProgressCallback() {
                                    @Override
                                    public void onProgress(Object request, long currentSize, long totalSize) {

                                    }
                                },
                                new OSSCompletedCallback<ResumableUploadRequest, ResumableUploadResult>() {

                                    @Override
                                    public void onSuccess(ResumableUploadRequest resumableUploadRequest, ResumableUploadResult resumableUploadResult) {
                                        // 上传成功
                                        params.put("pic_cover", "/" + ossPicPath + FileUtils.getFileName(resumableUploadResult.getLocation()));
                                        // pic_cover must be in params before message 5, because
                                        // the chain that follows ends in save(), which reads it.
                                        handler.sendEmptyMessage(5);
                                    }

                                    @Override
                                    public void onFailure(ResumableUploadRequest resumableUploadRequest, ClientException e, ServiceException e1) {
                                        Message msg = new Message();
                                        msg.what = 6;
                                        // A client error's message is used when there is one;
                                        // otherwise the service error's raw message is shown by
                                        // message 6.
                                        if (e != null) {
                                            msg.obj = e.getMessage();
                                        } else {
                                            msg.obj = e1.getRawMessage();
                                        }
                                        handler.sendMessage(msg);
                                    }
                                });
                    }
                });
            }
        }
    }

    /**
     * Posts the finished form. It runs from handler message 1 once all picture uploads have
     * succeeded, or at once when there are none. pic_cover must already be in params from saveImg.
     * On success the result page opens and this page finishes; on failure the counters reset and
     * the dialog closes, so the user can try again.
     */
    private void save() {
        params.put("type", "" + type);
        params.put("title", etTitleName.getText().toString().trim());
        params.put("price_exclusive", etBenifitPrice.getText().toString().trim());
        params.put("price_original", etPrice.getText().toString().trim());
        params.put("specials", etFeature.getText().toString().trim());
        List<String> pictures = new ArrayList<>();
        {
            // Each selected picture is stored as "/" + ossPicPath + the file name of its pushPath.
            // For example, a pushPath ending in abc.webp gives "/" + ossPicPath + "abc.webp". This
            // relies on publishShareBeans having been refreshed by infoCheck just before.
            for (int i = 0; i < publishShareBeans.size(); i++) {
                if (publishShareBeans.get(i).isSelected()) {
                    pictures.add("/" + ossPicPath + FileUtils.getFileName(publishShareBeans.get(i).getPhotoInfo().getPushPath()));
                }
            }
        }
        params.put("pictures", pictures);

        params.put("picture_descriptions", selectPicView.getDescriptions());

        params.put("material", etMaterial.getText().toString().trim());
        params.put("pairs_suggest", etMatchAdvice.getText().toString().trim());
        params.put("design_feature", etDesign.getText().toString().trim());
        params.put("size", etSize.getText().toString().trim());

        RequestBean requestBean = new RequestBean(TAG,
                HttpUtils.Domain + "api/v2/sharing/create_single_production", params);
        httpHandler.basicPostString(requestBean, new TypeToken<ShareResult>() {
        }.getType(), new Callback() {
            @Override
            public void onSuccess(BaseResult result) {
                HideProgressDialog();
                popupShareResultActivity((ShareResult) result.getData());
                // finish() follows startActivity, so going back from the result page does not
                // return to this editor.
                finish();
            }

            @Override
            public void onFail(String msg) {
                sendNum = 0;
                sendFailNum = 0;
                unSendhNum = 0;
                SToast.showCenterMedium(SingleRecommendActivity.this, msg);
                HideProgressDialog();
            }
        });
    }

    /**
     * Request fields shared by saveImg, the upload callbacks, save, preview and
     * popupShareResultActivity. Values are strings or string lists, and preview also hands the
     * whole map to ScanWebViewActivity.
     */
    HashMap<String, Object> params = new HashMap<>();

    /**
     * 预览
     */
    private void preview() {
        // Preview sends local paths without uploading: pic_cover is the compressed cover file and
        // pictures are selectPicView's share paths. params is not recreated here, so entries from
        // an earlier preview or save stay until they are overwritten.
        putToUmeng("预览");
        // type is put before infoCheck, so it is set even when validation fails.
        params.put("type", "" + type);
        if (infoCheck()) {
            if (coverShareBean != null && coverShareBean.getPhotoInfo() != null) {
                params.put("pic_cover", coverShareBean.getPhotoInfo().getPushPath());
            } else {
                params.put("pic_cover", "");
            }
            ShowProgressDialog();
            params.put("title", etTitleName.getText().toString().trim());
            params.put("price_exclusive", etBenifitPrice.getText().toString().trim());
            params.put("price_original", etPrice.getText().toString().trim());
            params.put("specials", etFeature.getText().toString().trim());

            params.put("pictures", selectPicView.getSharePaths());
            params.put("picture_descriptions", selectPicView.getDescriptions());

            params.put("material", etMaterial.getText().toString().trim());
            params.put("pairs_suggest", etMatchAdvice.getText().toString().trim());
            params.put("design_feature", etDesign.getText().toString().trim());
            params.put("size", etSize.getText().toString().trim());
            RequestBean requestBean = new RequestBean(TAG, HttpUtils.Domain + "api/v2/preview/single_production", params);
            httpHandler.basicPostString(requestBean, new TypeToken<PreviewHtml>() {
            }.getType(), new Callback() {
                @Override
                public void onSuccess(BaseResult result) {
                    HideProgressDialog();
                    PreviewHtml previewHtml = (PreviewHtml) result.getData();
                    Intent intent = new Intent(SingleRecommendActivity.this, ScanWebViewActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("title", "预览");
                    bundle.putString("pageName", "p_sharing_product_preview");
                    bundle.putString("type", "html");
                    // The preview page gets the full params and the share paths as well as the
                    // returned HTML data, and is started for a result with code 100.
                    bundle.putSerializable("params", params);
                    bundle.putStringArrayList("sharePaths", (ArrayList<String>) selectPicView.getSharePaths());
                    bundle.putParcelable("preview", previewHtml);
                    intent.putExtras(bundle);
                    startActivityForResult(intent, 100);
                }

                @Override
                public void onFail(String msg) {
                    HideProgressDialog();
                    sendNum = 0;
                    sendFailNum = 0;
                    unSendhNum = 0;
                    SToast.showCenterMedium(SingleRecommendActivity.this, msg);
                }
            });
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cover pick must return exactly one path. It is wrapped in a new PublishShareBean and
        // compressed on the thread pool; message 7 shows it, or message 9 reports failure. Any
        // other pick goes to selectPicView.
        if (requestCode == REQUEST_IMAGE) {
            if (resultCode == RESULT_OK) {
                // 获取返回的图片列表
                List<String> pathList = data.getStringArrayListExtra(MultiImageSelectorActivity.EXTRA_RESULT);
                if (selectCoverFlg) {
                    // 选择的封面
                    if (pathList != null && pathList.size() == 1) {
                        coverShareBean = new PublishShareBean();
                        PhotoInfo photoInfo = new PhotoInfo();
                        photoInfo.setSelected(true);
                        photoInfo.setPathAbsolute(pathList.get(0));
                        coverShareBean.setPhotoInfo(photoInfo);
                        coverShareBean.setSelected(true);
                        ShowProgressDialog("正在为你处理图片...");
                        application.cachedThreadPool.execute(new Runnable() {
                            @Override
                            public void run() {
                                if (saveImgSingleTemp(coverShareBean.getPhotoInfo())) {
                                    handler.sendEmptyMessage(7);
                                } else {
                                    handler.sendEmptyMessage(9);
                                }
                            }
                        });
                    } else {
                        SToast.showCenterLong(this, "图片选择失败，请重新选择");
                    }
                } else {
                    selectPicView.result(pathList);
                }
            } else {
                // A cancelled pick clears selectCoverFlg, so the next result goes to selectPicView
                // unless the cover is chosen again.
                selectCoverFlg = false;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 保存选择封面的压缩图
     */
    private boolean saveImgSingleTemp(PhotoInfo photoInfo) {
        // Runs on the thread pool. It decodes and rotates the picked image, writes it as a random
        // UUID-named WebP file in FileUtils.SHAREPATH, and points pushPath at that copy, which
        // uploads and preview then use. It returns false only when the bitmap is null after decode
        // and rotation, and then leaves pushPath unset.
        boolean valid = false;
        String filepath = photoInfo.getPathAbsolute();
        String name = UUID.randomUUID() + ".webp";
        String path = FileUtils.SHAREPATH + name;
        bitmap = BitmapUtil.getBitmapFromUrl(filepath);
        bitmap = BitmapUtil.rotateBitmap(bitmap, filepath);
        if (bitmap != null) {
            FileUtils.saveAsWEBP(bitmap, FileUtils.SHAREPATH, name);
            photoInfo.setPushPath(path);
            // Recycling right after the write frees the pixel memory; the field is set to null so
            // the recycled bitmap is not reached again.
            bitmap.recycle();
            bitmap = null;
            valid = true;
        }
        return valid;
    }

    /**
     * Uploads every share path to ossPicPath and tallies the callbacks. Completion is checked only
     * in onSuccess: when finished plus failed equals the path count, it sends message -1 if any
     * upload failed, else message 1 to save. For example, three paths finishing success, failure,
     * success: the last call sees 2 + 1 = 3 and sends -1. An empty list sends message 1 at once.
     */
    private Runnable sendPic = new Runnable() {
        @Override
        public void run() {
            final List<String> sharePaths = selectPicView.getSharePaths();
            unSendhNum = sharePaths.size();
            sendNum = 0;
            sendFailNum = 0;
            if (unSendhNum == 0) {
                handler.sendEmptyMessage(1);
            }
            for (int i = 0; i < sharePaths.size(); i++) {

                httpHandler.saveImage(sharePaths.get(i), "renrerex", ossPicPath, new OSSProgressCallback() {
                    @Override
                    public void onProgress(Object request, long currentSize, long totalSize) {

                    }
                }, new OSSCompletedCallback<ResumableUploadRequest, ResumableUploadResult>() {

                    @Override
                    public void onSuccess(ResumableUploadRequest resumableUploadRequest, ResumableUploadResult resumableUploadResult) {
                        sendNum++;
                        unSendhNum--;
                        if ((sendNum + sendFailNum) == sharePaths.size()) {
                            if (sendFailNum > 0) {
                                handler.sendEmptyMessage(-1);
                            } else {
                                handler.sendEmptyMessage(1);
                            }
                        } else {
                            // Between completions, message 4 shows how many are done, for example
                            // "(2/5)", with publishShareBeans.size() as the total.
                            Message msg = new Message();
                            msg.what = 4;
                            msg.arg1 = sendNum;
                            handler.sendMessage(msg);
                        }
                    }

                    @Override
                    public void onFailure(ResumableUploadRequest resumableUploadRequest, ClientException e, ServiceException e1) {
                        // A failure only counts and reports its text through message 6; sendNum
                        // and unSendhNum stay as they are.
                        sendFailNum++;
                        Message msg = new Message();
                        msg.what = 6;
                        if (e != null) {
                            msg.obj = e.getMessage();
                        } else {
                            msg.obj = e1.getRawMessage();
                        }
                        handler.sendMessage(msg);
                    }
                });
            }
        }
    };

    /**
     * Asks before leaving, because edits are lost. On confirm, the temporary files in
     * FileUtils.SHAREPATH are deleted if storage permission is granted. finish() is called right
     * after the request is issued, not from onGranted.
     */
    private void back() {
        SweetInfoBean sweetInfoBean = new SweetInfoBean();
        sweetInfoBean.setTitleText("警告信息");
        sweetInfoBean.setContentText("返回后编辑的所有信息会丢失，是否返回？");
        sweetInfoBean.setCancelButtonText("取消");
        sweetInfoBean.setConfirmButtonText("确定");
        sweetInfoBean.setmAlertType(SweetAlertDialog.WARNING_TYPE);
        MyDialog.normalDialog(SingleRecommendActivity.this, sweetInfoBean, new MyDialog.DialogClickListener() {

            @Override
            public void onPositiveClick(Object data) {
                putToUmeng("返回");
                application.permissionsManager.requestPermissionsIfNecessaryForResult(SingleRecommendActivity.this,
                        new String[]{
                                Manifest.permission.READ_EXTERNAL_STORAGE,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        },
                        new PermissionsResultAction() {

                            @Override
                            public void onGranted() {
                                File file = new File(FileUtils.SHAREPATH);
                                FileUtils.deleteAllFiles(file);
                            }

                            @Override
                            public void onDenied(String permission) {
                                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                                    SToast.showCenterMedium(SingleRecommendActivity.this, "清楚临时文件失败，没有SD卡读写权限,请按以下步骤操作 " + getResources().getString(R.string.permission_str));

                                } else {
                                    SToast.showCenterMedium(SingleRecommendActivity.this, "清楚临时文件失败，没有SD卡读写权限");
                                }
                            }
                        });
                finish();
            }

            @Override
            public void onNegativeClick() {
            }
        });
    }

    /**
     * Created on the main thread, so messages from the upload and compression callbacks are
     * handled on the UI thread, where views and dialogs may be changed. The what codes are: 1
     * save, 4 upload progress, 5 cover uploaded, 6 upload failure with text in obj, -1 uploads
     * ended with a failure, 7 cover compressed, 9 compression failed. Codes 0 and 3 show a failure
     * toast and a loading progress.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    SToast.showCenterMedium(SingleRecommendActivity.this, "图片上传失败");
                    break;
                case 3:
                    ShowProgressDialog("图片(" + msg.arg1 + "/" + publishShareBeans.size() + ")加载中，请稍等...");
                    break;
                case 4:
                    ShowProgressDialog("图片(" + msg.arg1 + "/" + publishShareBeans.size() + ")上传中，请稍等...");
                    break;
                case -1:
                    // sendPic sends this code with no obj, so only the dialog closes; each
                    // upload's error text already came through message 6.
                    HideProgressDialog();
                    if (msg.obj != null) {
                        SToast.showCenterMedium(SingleRecommendActivity.this, msg.obj.toString());
                    }
                    break;
                case 1:
                    save();
                    break;
                case 5:
                    tvSave.setClickable(true);
                    // sendFlg lets sendPic start only once per save; each save and onResume clear it.
                    if (!sendFlg) {
                        sendFlg = true;
                        application.cachedThreadPool.execute(sendPic);
                    }
                    break;
                case 6:
                    HideProgressDialog();
                    tvSave.setClickable(true);
                    SToast.showCenterMedium(SingleRecommendActivity.this, msg.obj.toString());
                    break;
                case 7:
                    // 封面图片处理完成后显示
                    PhotoInfo photoInfo = coverShareBean.getPhotoInfo();
                    // The thumbnail is drawn only while selectCoverFlg is still set. Either way
                    // the flag is then cleared, so later picks go to selectPicView.
                    if (selectCoverFlg) {
                        File imageFile = new File(photoInfo.getPathAbsolute());
                        Picasso.with(_context).load(imageFile).centerCrop().resizeDimen(R.dimen.publish_share_adpater_item_img_size,
                                R.dimen.publish_share_adpater_item_img_size).into(ivTitleImg);
                    }
                    selectCoverFlg = false;
                    HideProgressDialog();
                    break;
                case 9:
                    HideProgressDialog();
                    SToast.showCenterMedium(SingleRecommendActivity.this, "内存不足，图片处理失败，请清理后重新操作");
                    break;
            }
        }
    };

    @Override
    public void TopLeftButtonClick(View view) {
        back();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Every back key press goes to the confirmation in back(); other keys return false without
        // being handled.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            back();
        }
        return false;
    }

    @Override
    protected void onStop() {
        // Leaving the screen hides the dialog and cancels the requests tagged TAG, so a save or
        // preview in flight is dropped.
        super.onStop();
        HideProgressDialog();
        reqUtils.cancelPendingRequests(TAG);
    }

    @Override
    public void TopRightButtonClick(View view) {
        // Asks before clearing. On confirm, the temporary folder is deleted if permission is
        // granted, and the page is rebuilt through init().
        SweetInfoBean sweetInfoBean = new SweetInfoBean();
        sweetInfoBean.setTitleText("警告信息");
        sweetInfoBean.setContentText("是否清空?");
        sweetInfoBean.setCancelButtonText("取消");
        sweetInfoBean.setConfirmButtonText("确定");
        sweetInfoBean.setmAlertType(SweetAlertDialog.WARNING_TYPE);
        MyDialog.normalDialog(SingleRecommendActivity.this, sweetInfoBean, new MyDialog.DialogClickListener() {

            @Override
            public void onPositiveClick(Object data) {
                putToUmeng("清空");
                application.permissionsManager.requestPermissionsIfNecessaryForResult(SingleRecommendActivity.this,
                        new String[]{
                                Manifest.permission.READ_EXTERNAL_STORAGE,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        },
                        new PermissionsResultAction() {

                            @Override
                            public void onGranted() {
                                File file = new File(FileUtils.SHAREPATH);
                                FileUtils.deleteAllFiles(file);
                            }

                            @Override
                            public void onDenied(String permission) {
                                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                                    SToast.showCenterMedium(SingleRecommendActivity.this, "清楚临时文件失败，没有SD卡读写权限,请按以下步骤操作 " + getResources().getString(R.string.permission_str));

                                } else {
                                    SToast.showCenterMedium(SingleRecommendActivity.this, "清楚临时文件失败，没有SD卡读写权限");
                                }
                            }
                        });
                // init() rebuilds the views; the cover is dropped with them.
                coverShareBean = null;
                init();
            }

            @Override
            public void onNegativeClick() {

            }
        });
    }

    public void popupShareResultActivity(ShareResult shareResult) {
        // The type is parsed back from params, so params must already hold it; save() puts it
        // before its request. For example, "2" gives 2.
        Intent intent = new Intent(this, ShareResultActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("type", Integer.parseInt(params.get("type").toString()));
        bundle.putParcelable("result", shareResult);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    /**
     * 检查规则
     */
    public boolean infoCheck() {
        // Checks run in order and stop at the first failure, which is shown as a toast: cover
        // chosen, title and feature not empty, at least three selected pictures, then the prices.
        // This also refreshes publishShareBeans from selectPicView, which save() depends on. For
        // example, a benefit price of 88 with an original of 100 passes, while 120 with 100 fails.
        boolean valid = false;
        if (coverShareBean == null || coverShareBean.getPhotoInfo() == null) {
            SToast.showCenterMedium(this, "标题图片 您还没有选哦！");
        } else if (TextUtils.isEmpty(etTitleName.getText().toString().trim())) {
            SToast.showCenterMedium(this, "标题名称 不能为空哦！");
        } else if (TextUtils.isEmpty(etFeature.getText().toString().trim())) {
            SToast.showCenterMedium(this, "亮点特色 不能为空哦！");
        } else {
            int num = 0;
            publishShareBeans = selectPicView.getPublishShareBeans();
            for (int i = 0; i < publishShareBeans.size(); i++) {
                if (publishShareBeans.get(i).isSelected()) {
                    num++;
                }
            }
            // num counts the selected pictures: 2 fails and 3 passes. The price rules apply only
            // when Util.isEmptyNumber reports the benefit price as non-empty.
            if (num < 3) {
                SToast.showCenterMedium(this, "产品展示图要三张以上哦！");
            } else if (!Util.isEmptyNumber(etBenifitPrice.getText().toString().trim())) {
                // An empty original price, or a lone ".", counts as 0.
                if (Double.parseDouble(etBenifitPrice.getText().toString().trim()) > Double.parseDouble(Util.isEmptyNumber(etPrice.getText().toString().trim())?"0":etPrice.getText().toString().trim())) {
                    SToast.showCenterMedium(this, "预约专享价不能大于原价哦！");
                } else if (Double.parseDouble(etBenifitPrice.getText().toString().trim()) < 0 || Double.parseDouble(Util.isEmptyNumber(etPrice.getText().toString().trim())?"0":etPrice.getText().toString().trim()) < 0) {
                    SToast.showCenterMedium(this, "价格不能小于0的哦！");
                } else {
                    valid = true;
                }
            } else {
                valid = true;
            }
        }
        return valid;
    }


    public void putToUmeng(String typeName) {
        // Records an analytics click event with the action name as its type attribute.
        map = new HashMap<>();
        map.put("type", typeName);
        MobclickAgent.onEvent(this, "editing_click_ratio", map);
    }

    @Override
    public void onClick(View view) {
        // Save and preview both arrive here through the listeners that init() sets.
        switch (view.getId()) {
            case R.id.tv_scan:
                if (!clickFlg) {
                    clickFlg = true;
                }
                preview();
                break;
            case R.id.tv_save:
                if (!clickFlg) {
                    clickFlg = true;
                }
                saveImg();
                break;
        }
    }

}
