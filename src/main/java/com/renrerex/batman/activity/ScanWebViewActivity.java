/*
 * Shows a web page in one of four modes chosen by the intent's type extra and, in the two html
 * modes, publishes the previewed content to the server. For html and offering_html, setContentView
 * reads a preview and picture paths. A confirmed tv_share tap then runs saveImg to upload the
 * cover to OSS, then sendPic to upload the pictures, and the main-thread handler then calls
 * saveShare to post params to an endpoint chosen by params type. publishFlg turns true when
 * publishing succeeds, or at start in share mode. It switches tv_share to sharing and changes
 * where back and cancel lead.
 */
package com.renrerex.batman.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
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
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.sso.UMSsoHandler;
import com.renrerex.batman.AppNavigationBaseActivity;
import com.renrerex.batman.R;
import com.renrerex.batman.utils.GlobalData;
import com.renrerex.batman.utils.PSchemeOperate;
import com.renrerex.batman.utils.ShareUtil;
import com.renrerex.captain.bean.PreviewHtml;
import com.renrerex.captain.bean.ShareResult;
import com.renrerex.captain.custom.MyDialog;
import com.renrerex.captain.custom.SToast;
import com.renrerex.captain.custom.pedant.SweetAlert.SweetInfoBean;
import com.renrerex.captain.http.RequestBean;
import com.renrerex.captain.http.impl.Callback;
import com.renrerex.captain.http.result.BaseResult;
import com.renrerex.captain.http.util.HttpUtils;
import com.renrerex.captain.utils.FileUtils;
import com.renrerex.captain.utils.OssUtil;
import com.renrerex.captain.utils.Util;

import java.util.ArrayList;
import java.util.HashMap;

public class ScanWebViewActivity extends AppNavigationBaseActivity {
    /**
     * Tag given to each RequestBean built here; onStop uses it to cancel those requests while they
     * are still pending.
     */
    protected final String TAG = ScanWebViewActivity.class.getSimpleName();
    @Bind(R.id.tv_share)
    TextView tvShare;
    @Bind(R.id.tv_cancel)
    TextView tvCancel;
    @Bind(R.id.bottom_layout)
    LinearLayout bottomLayout;
    @Bind(R.id.webview)
    WebView webview;

    /**
     * Only the html and offering_html modes set this; initView loads its content into the web
     * view.
     */
    private PreviewHtml previewHtml;//预览html
    private Bundle bundle;
    /**
     * Mode read from the extras: html, url, offering_html or share. It is compared with equals in
     * many places, so the extra must be present; initView loads nothing for any other value.
     */
    private String type;
    private String pageName = "other";

    @Bind(R.id.myProgressBar)
    ProgressBar bar;
    private String title;//标题
    private String url;//链接

    /**
     * Request body for saveShare. Only the html modes replace it from the extras. Its type entry
     * is parsed as an integer by onClick, saveImg and saveShare. The url mode avoids those reads
     * by hiding the bottom bar, and the share mode by taking the share branch first.
     */
    private HashMap<String, Object> params = new HashMap<String, Object>();

    /**
     * Upload counters. sendPic resets them at the start of each run, and the type 0 failure path
     * of saveShare also clears them.
     */
    private int sendNum = 0;
    private int sendFailNum = 0;
    /**
     * Paths sendPic has not handled yet: it starts at paths.size() and drops by one for each
     * remote path or successful upload.
     */
    private int unSendhNum = 0;
    /**
     * Number of pictures to publish, set to paths.size() in setContentView; sendPic is done when
     * sent plus failed reaches it.
     */
    private int totalPic = 0;
    /**
     * Every path sendPic handles: the sharePaths extra for html, or the shop paths followed by the
     * product paths for offering_html. Entries starting with http count as already on the server.
     */
    private ArrayList<String> paths = new ArrayList<String>();//原始图片的list
    private ArrayList<String> shopPaths = new ArrayList<String>();//原始图片的list
    private ArrayList<String> productPaths = new ArrayList<String>();//原始图片的list
    /**
     * Keys posted as the pictures param for types 0 to 3. setContentView builds them before any
     * upload, from ossPicPath plus FileUtils.getFileName of each path.
     */
    private ArrayList<String> pictures = new ArrayList<String>();//已经上传好的图片list
    /**
     * Store and product keys for type 4, in the same order as shopPaths and productPaths. Remote
     * paths lose the image domain, and local ones become ossPicPath plus the file name.
     */
    private ArrayList<String> shopPictures = new ArrayList<String>();//已经上传好的图片list
    private ArrayList<String> productPictures = new ArrayList<String>();//已经上传好的图片list
    private Intent intent;
    private ShareResult shareResult;

    /**
     * False until a publish succeeds, except in share mode. It decides whether tv_share asks to
     * publish or shares, and whether leaving opens MainActivity.
     */
    private boolean publishFlg = false;

    /**
     * Source of the picture and cover folder prefixes that setContentView reads before building
     * any key.
     */
    private OssUtil ossUtil = new OssUtil();
    private String shareImgUrl;//分享图片
    private String shareTitle;//分享标题
    private String shareDetail;
    private String ossPicPath;//图片路径
    private String ossHeadPath;//封面图路径

    /**
     * 上传图片到OSS
     */
    private Runnable sendPic = new Runnable() {
        // Visits each path once. Remote ones count as sent on this thread, and each local one
        // starts an OSS upload whose callbacks update the counters. Example with totalPic 3, one
        // http path and two local files: message 4 with arg1 1, then 4 with arg1 2 after the first
        // upload, then message 1 after the second, which calls saveShare.
        @Override
        public void run() {
            unSendhNum = paths.size();
            sendNum = 0;
            sendFailNum = 0;
            // With no pictures there is nothing to upload, so publishing goes straight to
            // saveShare.
            if (unSendhNum == 0) {
                handler.sendEmptyMessage(1);
            } else {
                for (int i = 0; i < paths.size(); i++) {
                    String path = paths.get(i);
                    // An http path is already hosted, so it counts as sent without any upload.
                    if (path.startsWith("http")) {
                        sendNum++;
                        unSendhNum--;
                        // Reaching totalPic means every path is accounted for: -1 ends with an
                        // error toast, and 1 goes on to saveShare. Otherwise message 4 updates the
                        // progress text with the sent count.
                        if (sendNum + sendFailNum == totalPic) {
                            if (sendFailNum > 0) {
                                handler.sendEmptyMessage(-1);
                            } else {
                                handler.sendEmptyMessage(1);
                            }
                        } else {
                            Message msg = new Message();
                            msg.what = 4;
                            msg.arg1 = sendNum;
                            handler.sendMessage(msg);
                        }
                    } else {
                        // Uploads the local file under the ossPicPath folder. Results are reported
                        // only through handler messages, which handleMessage handles on the main
                        // thread.
                        httpHandler.saveImage(path, "renrerex", ossPicPath, new OSSProgressCallback() {
                            @Override
                            public void onProgress(Object request, long currentSize, long totalSize) {
                            }
                        }, new OSSCompletedCallback<ResumableUploadRequest, ResumableUploadResult>() {
                            @Override
                            public void onSuccess(ResumableUploadRequest resumableUploadRequest, ResumableUploadResult resumableUploadResult) {
                                sendNum++;
                                unSendhNum--;
                                if (sendNum + sendFailNum == totalPic) {
                                    if (sendFailNum > 0) {
                                        handler.sendEmptyMessage(-1);
                                    } else {
                                        handler.sendEmptyMessage(1);
                                    }
                                } else {
                                    Message msg = new Message();
                                    msg.what = 4;
                                    msg.arg1 = sendNum;
                                    handler.sendMessage(msg);
                                }
                            }

                            @Override
                            public void onFailure(ResumableUploadRequest resumableUploadRequest, ClientException e, ServiceException e1) {
                                // A failure adds to the failed count and at once shows the OSS
                                // client and service errors through message 7, which also hides
                                // the progress dialog.
                                sendFailNum++;
                                Message msg = new Message();
                                msg.what = 7;
                                msg.obj = String.valueOf(e) + "\n" + String.valueOf(e1);
                                handler.sendMessage(msg);
                            }
                        });
                    }
                }
            }
        }
    };

    /**
     * Created with no Looper argument while the activity is constructed, so handleMessage runs on
     * the main thread, and the upload callbacks post codes here to change the UI. Codes: 1
     * publish, -1 some upload failed, 3 and 4 progress text with arg1 as the count, 5 cover stored
     * so start sendPic, 6 cover failed, 7 picture failed, 0 a failed BaseResult in obj.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    BaseResult result = (BaseResult) msg.obj;
                    SToast.showCenterMedium(ScanWebViewActivity.this, "图片上传失败，原因:\n" + result.getMessage());
                    break;
                case 1:
                    //发送请求
                    saveShare();
                    break;
                case -1:
                    HideProgressDialog();
                    SToast.showCenterMedium(ScanWebViewActivity.this, "有图片上传失败");
                    break;
                case 3:
                    ShowProgressDialog("图片(" + msg.arg1 + "/" + totalPic + ")加载中，请稍等...");
                    break;
                case 4:
                    ShowProgressDialog("图片(" + msg.arg1 + "/" + totalPic + ")上传中，请稍等...");
                    break;
                case 5:
                    ShowProgressDialog();
                    // Sent only after the cover key was written into params, so the picture
                    // uploads and the final post always see the uploaded cover.
                    application.cachedThreadPool.execute(sendPic);
                    break;
                case 6:
                    HideProgressDialog();
                    SToast.showCenterMedium(ScanWebViewActivity.this, "封面图上传失败，" + msg.obj.toString());
                    break;
                case 7:
                    HideProgressDialog();
                    SToast.showCenterMedium(ScanWebViewActivity.this, "图片上传失败，" + msg.obj.toString());
                    break;
            }
        }
    };

    /**
     * The title bar is removed before the super call, because a window feature must be requested
     * before content is set. The middle title uses the title field, which setContentView reads
     * from the extras.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        //除去标题栏
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        super.setNavigateLeftButtonIsShow(true);
        super.setNavigateRightImageViewIsShow(false);
        super.setNavigateMiddleTitle(title);
    }

    /**
     * Inflates the web view layout into the navigation container, binds the views, then reads the
     * extras for the mode. The OSS prefixes are read first because the html branches build picture
     * keys from ossPicPath. The type extra is required; the html modes also need preview, params
     * and their path lists, which are used without null checks.
     */
    @Override
    public void setContentView(LinearLayout contentView) {
        super.setContentView(contentView);
        ossPicPath = ossUtil.getOssPicPath();
        ossHeadPath = ossUtil.getOssHeadPath();
        View childView = View.inflate(this, R.layout.activity_webview, null);
        contentView.addView(childView);
        ButterKnife.bind(this);

        bundle = getIntent().getExtras();
        type = bundle.getString("type");
        title = bundle.getString("title");
        pageName = bundle.getString("pageName");

        if (type.equals("html")) {
            previewHtml = bundle.getParcelable("preview");
            params = (HashMap<String, Object>) bundle.getSerializable("params");
            paths = bundle.getStringArrayList("sharePaths");
            for (int i = 0; i < paths.size(); i++) {
                pictures.add("/" + ossPicPath + FileUtils.getFileName(paths.get(i)));
            }
            totalPic = paths.size();
            bottomLayout.setVisibility(View.VISIBLE);
        } else if (type.equals("url")) {
            url = bundle.getString("url");
            bottomLayout.setVisibility(View.GONE);
        } else if (type.equals("offering_html")) {
            previewHtml = bundle.getParcelable("preview");
            params = (HashMap<String, Object>) bundle.getSerializable("params");
            shopPaths = bundle.getStringArrayList("shopPaths");
            productPaths = bundle.getStringArrayList("productPaths");

            for (int i = 0; i < shopPaths.size(); i++) {
                String path = shopPaths.get(i);
                // An http path is already stored, so its key is the URL with the image domain
                // removed. The domain comes from the loaded config if there is one, and from
                // HttpUtils otherwise; for example, the domain followed by /p/a.jpg leaves
                // /p/a.jpg.
                if (path.startsWith("http")) {
                    if (GlobalData.config != null) {
                        shopPictures.add(path.replace(GlobalData.config.getBaseImageDomain(), ""));
                    } else {
                        shopPictures.add(path.replace(HttpUtils.BASEIMAGEDOMAIN, ""));
                    }
                } else {
                    shopPictures.add("/" + ossPicPath + FileUtils.getFileName(shopPaths.get(i)));
                }
            }
            for (int i = 0; i < productPaths.size(); i++) {
                String path = productPaths.get(i);
                if (path.startsWith("http")) {
                    if (GlobalData.config != null) {
                        productPictures.add(path.replace(GlobalData.config.getBaseImageDomain(), ""));
                    } else {
                        productPictures.add(path.replace(HttpUtils.BASEIMAGEDOMAIN, ""));
                    }
                } else {
                    productPictures.add("/" + ossPicPath + FileUtils.getFileName(productPaths.get(i)));
                }
            }
            // Shop entries come before product entries, and totalPic counts both lists, so sendPic
            // finishes only after every shop and product picture.
            paths.addAll(shopPaths);
            paths.addAll(productPaths);
            totalPic = paths.size();
            bottomLayout.setVisibility(View.VISIBLE);
        } else if (type.equals("share")) {
            // Share mode has nothing to publish, so it starts as published and tv_share only
            // shares the given url, detail, image and title.
            ShareUtil.initUmengShare(this);
            tvShare.setText("分享");
            url = bundle.getString("url");
            shareDetail = bundle.getString("detail");
            shareImgUrl = bundle.getString("img_url");
            shareTitle = title;
            publishFlg = true;
        }
        initView();
    }

    /**
     * 保存分享
     */
    private void saveShare() {
        // Posts params to an endpoint chosen by type: 0 creates a single production, 4 saves an
        // offering with its two picture lists added, and any other value creates a campaign. The
        // type entry is first stored back as a string, so it is posted as one whatever the extra
        // held. Each success hides the dialog, marks the page published, keeps the ShareResult and
        // opens ShareResultActivity with the type and result.
        params.put("type", params.get("type").toString());
        if (Integer.parseInt(params.get("type").toString()) == 0) {
            RequestBean requestBean = new RequestBean(TAG, HttpUtils.Domain + "api/v2/sharing/create_single_production", params);
            httpHandler.basicPostString(requestBean, new TypeToken<ShareResult>() {
            }.getType(), new Callback() {
                @Override
                public void onSuccess(BaseResult result) {
                    SToast.showCenterMedium(ScanWebViewActivity.this, "发布成功");
                    HideProgressDialog();
                    publishFlg = true;
                    tvShare.setText("分享");
                    shareResult = (ShareResult) result.getData();
                    Intent intent = new Intent(ScanWebViewActivity.this, ShareResultActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putInt("type", Integer.parseInt(params.get("type").toString()));
                    bundle.putParcelable("result", shareResult);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }

                @Override
                public void onFail(String msg) {
                    sendNum = 0;
                    sendFailNum = 0;
                    unSendhNum = 0;
                    SToast.showCenterMedium(ScanWebViewActivity.this, msg);
                    HideProgressDialog();
                }
            });
        } else if (Integer.parseInt(params.get("type").toString()) == 4) {
            // Type 4 posts store and product keys under their own names instead of pictures, in
            // the order setContentView built them.
            params.put("product_pictures", productPictures);
            params.put("store_pictures", shopPictures);
            RequestBean requestBean = new RequestBean(TAG, HttpUtils.Domain + "api/v2/offering/save", params);
            httpHandler.basicPostString(requestBean, new TypeToken<ShareResult>() {
            }.getType(), new Callback() {
                @Override
                public void onSuccess(BaseResult result) {
                    SToast.showCenterMedium(ScanWebViewActivity.this, "发布成功");
                    HideProgressDialog();
                    publishFlg = true;
                    tvShare.setText("分享");
                    shareResult = (ShareResult) result.getData();
                    Intent intent = new Intent(ScanWebViewActivity.this, ShareResultActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putInt("type", Integer.parseInt(params.get("type").toString()));
                    bundle.putParcelable("result", shareResult);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }

                @Override
                public void onFail(String msg) {
                    SToast.showCenterMedium(ScanWebViewActivity.this, msg);
                    HideProgressDialog();
                }
            });
        } else {
            RequestBean requestBean = new RequestBean(TAG, HttpUtils.Domain + "api/v2/campaign/create", params);
            httpHandler.basicPostString(requestBean, new TypeToken<ShareResult>() {
            }.getType(), new Callback() {
                @Override
                public void onSuccess(BaseResult result) {
                    SToast.showCenterMedium(ScanWebViewActivity.this, "发布成功");
                    HideProgressDialog();
                    publishFlg = true;
                    tvShare.setText("分享");
                    shareResult = (ShareResult) result.getData();
                    Intent intent = new Intent(ScanWebViewActivity.this, ShareResultActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putInt("type", Integer.parseInt(params.get("type").toString()));
                    bundle.putParcelable("result", shareResult);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }

                @Override
                public void onFail(String msg) {
                    SToast.showCenterMedium(ScanWebViewActivity.this, msg);
                    HideProgressDialog();
                }
            });
        }
    }

    private void initView() {
        // Sets up the progress bar, then loads content by mode. JavaScript is enabled for both the
        // local preview and remote pages, and the interface with this name is removed before
        // anything loads.
        webview.getSettings().setJavaScriptEnabled(true);
        webview.removeJavascriptInterface("searchBoxJavaBredge_");
        webview.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // The bar hides at 100 and shows again on the next partial value, so each new page
                // load brings it back.
                if (newProgress == 100) {
                    bar.setVisibility(View.GONE);
                } else {
                    if (View.GONE == bar.getVisibility()) {
                        bar.setVisibility(View.VISIBLE);
                    }
                    bar.setProgress(newProgress);
                }
                super.onProgressChanged(view, newProgress);
            }
        });

        if (type.equals("html") || type.equals("offering_html")) {
            // The preview HTML is loaded with a file base URL under FileUtils.SHAREPATH, so
            // relative references in the content resolve against that local folder.
            webview.loadDataWithBaseURL("file://" + FileUtils.SHAREPATH, previewHtml.getContent(), "text/html", "utf-8", null);
            webview.setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    return super.shouldOverrideUrlLoading(view, url);
                }
            });
        } else if (type.equals("url") || type.equals("share")) {
            // Cookies are synced for the url before the first load so the page request carries
            // them. With no url, the activity shows a toast and closes.
            if (!TextUtils.isEmpty(url)) {
                //同步cookie
                Util.synCookies(ScanWebViewActivity.this, url, webview);
                loadData(url);
            } else {
                SToast.showCenterMedium(ScanWebViewActivity.this, "链接不存在");
                finish();
            }
        }
    }

    /**
     * In the html modes the caller always gets result code 101 with publishFlg, published or not.
     * After publishing, this button starts MainActivity in every mode; otherwise the activity
     * simply finishes.
     */
    @Override
    public void TopLeftButtonClick(View v) {
        if (type.equals("html") || type.equals("offering_html")) {
            intent = new Intent();
            intent.putExtra("publishFlg", publishFlg);
            setResult(101, intent);
        }

        if (publishFlg) {
            intent = new Intent();
            intent.setClass(ScanWebViewActivity.this, MainActivity.class);
            startActivity(intent);
        } else {
            finish();
        }
    }

    /**
     * Unlike the top-left button, back opens MainActivity only for a published html page, so a
     * published offering_html page just finishes. The cancel view follows the same rule.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (type.equals("html") || type.equals("offering_html")) {
                intent = new Intent();
                intent.putExtra("publishFlg", publishFlg);
                setResult(101, intent);
            }

            if (publishFlg && type.equals("html")) {
                intent = new Intent();
                intent.setClass(ScanWebViewActivity.this, MainActivity.class);
                startActivity(intent);
            } else {
                finish();
            }
        }
        // Only the back key is consumed; other keys, such as volume, keep their default handling.
        return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
    }

    /**
     * Does nothing if the web view is null. Otherwise it sets JavaScript and the interface removal
     * again, then loads through loadUrl, which also installs the client that handles links.
     */
    @SuppressLint("SetJavaScriptEnabled")
    private void loadData(String url) {
        if (webview != null) {
            webview.getSettings().setJavaScriptEnabled(true);

            webview.removeJavascriptInterface("searchBoxJavaBredge_");
            loadUrl(url);
        }
    }

    /**
     * 客户端分享
     */
    private void share() {
        // An empty or null detail becomes a single space, so no platform config call gets an empty
        // detail. The same detail, title, url and image then go to all four platform config calls.
        if (TextUtils.isEmpty(shareDetail)) {
            shareDetail = " ";
        }
        ShareUtil.cleanListeners();
        ShareUtil.configDefaultShareContent();
        ShareUtil.configWxShare(shareDetail, shareTitle, url, shareImgUrl);
        ShareUtil.configQQShare(shareDetail, shareTitle, url, shareImgUrl);
        ShareUtil.configWxCircleShare(shareDetail, shareTitle, url, shareImgUrl);
        ShareUtil.configSinaShare(shareDetail, shareTitle, url, shareImgUrl);

        // Both post listener callbacks are empty, so nothing happens here when a share starts or
        // finishes.
        ShareUtil.SocialService.openShare(ScanWebViewActivity.this, new SocializeListeners.SnsPostListener() {

            @Override
            public void onStart() {

            }

            @Override
            public void onComplete(SHARE_MEDIA platform, int eCode, SocializeEntity entity) {

            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        /** SSO授权回调 */
        UMSsoHandler ssoHandler = ShareUtil.SocialService.getConfig().getSsoHandler(requestCode);
        // A share platform's SSO login returns its result through this activity, so the result is
        // handed to the handler registered for that request code, when there is one.
        if (ssoHandler != null) {
            ssoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
    }

    /**
     * Before publishing, tv_share asks for confirmation and only the positive choice starts
     * uploads. After publishing, it shares in share mode or reopens ShareResultActivity with the
     * stored result.
     */
    @OnClick({R.id.tv_share, R.id.tv_cancel})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_share:
                if (!publishFlg) {
                    SweetInfoBean sweetInfoBean = new SweetInfoBean();
                    sweetInfoBean.setCancelButtonText("取消");
                    sweetInfoBean.setConfirmButtonText("发布");
                    sweetInfoBean.setContentText("是否发布？");
                    MyDialog.normalDialog(this, sweetInfoBean, new MyDialog.DialogClickListener() {
                        @Override
                        public void onPositiveClick(Object o) {
                            // Types 0 to 3 send the picture keys as pictures; type 4 adds its own
                            // two lists in saveShare instead.
                            if (Integer.parseInt(params.get("type").toString()) == 0 || Integer.parseInt(params.get("type").toString()) == 1 ||
                                    Integer.parseInt(params.get("type").toString()) == 2 || Integer.parseInt(params.get("type").toString()) == 3) {
                                params.put("pictures", pictures);
                            }
                            // Runs the chain in order: the cover, then the pictures in sendPic,
                            // then the post in saveShare.
                            saveImg();
                        }

                        @Override
                        public void onNegativeClick() {

                        }
                    });
                } else {
                    if (type.equals("share")) {
                        //分享
                        share();
                    } else {
                        //页面跳转
                        intent = new Intent(ScanWebViewActivity.this, ShareResultActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putInt("type", Integer.parseInt(params.get("type").toString()));
                        bundle.putParcelable("result", shareResult);
                        intent.putExtras(bundle);
                        startActivity(intent);
                    }
                }
                break;
            case R.id.tv_cancel:
                // Leaves by the same rule as the back key: result 101 for the html modes, and
                // MainActivity only for a published html page.
                if (type.equals("html") || type.equals("offering_html")) {
                    intent = new Intent();
                    intent.putExtra("publishFlg", publishFlg);
                    setResult(101, intent);
                }

                if (publishFlg && type.equals("html")) {
                    intent = new Intent();
                    intent.setClass(ScanWebViewActivity.this, MainActivity.class);
                    startActivity(intent);
                } else {
                    finish();
                }
                break;
        }
    }

    /**
     * Starts publishing from the cover, read from picture_cover for type 4 and pic_cover
     * otherwise. When the upload succeeds, the cover's OSS key replaces the local path in params
     * and message 5 starts sendPic. When it fails, message 6 hides the dialog and shows both
     * errors.
     */
    private void saveImg() {
        // The dialog stays up through the whole upload chain. Failure codes 6/7/-1 and the request
        // callbacks hide it.
        ShowProgressDialog();
        String cover = "";
        if (Integer.parseInt(params.get("type").toString()) == 4) {
            cover = params.get("picture_cover").toString();
            // A remote type 4 cover, or one already uploaded by an earlier try, needs no upload,
            // so pictures start at once.
            if (cover.startsWith("http") || cover.startsWith("/" + ossHeadPath)) {
                application.cachedThreadPool.execute(sendPic);
            } else {
                final String coverPath = cover;
                application.cachedThreadPool.execute(new Runnable() {
                    @Override
                    public void run() {
                        httpHandler.saveImage(coverPath, "renrerex", ossHeadPath, new OSSProgressCallback() {
                            @Override
                            public void onProgress(Object request, long currentSize, long totalSize) {
                            }
                        }, new OSSCompletedCallback<ResumableUploadRequest, ResumableUploadResult>() {
                            @Override
                            public void onSuccess(ResumableUploadRequest resumableUploadRequest, ResumableUploadResult resumableUploadResult) {
                                // The key is a slash, then ossHeadPath, then FileUtils.getFileName
                                // of the upload location. It is written back before message 5 so
                                // saveShare posts it and a retry sees the uploaded prefix.
                                if (Integer.parseInt(params.get("type").toString()) == 4) {
                                    params.put("picture_cover", "/" + ossHeadPath + FileUtils.getFileName(resumableUploadResult.getLocation()));
                                } else {
                                    params.put("pic_cover", "/" + ossHeadPath + FileUtils.getFileName(resumableUploadResult.getLocation()));
                                }
                                handler.sendEmptyMessage(5);
                            }

                            @Override
                            public void onFailure(ResumableUploadRequest resumableUploadRequest, ClientException e, ServiceException e1) {
                                Message msg = new Message();
                                msg.what = 6;
                                msg.obj = String.valueOf(e) + "\n" + String.valueOf(e1);
                                handler.sendMessage(msg);
                            }
                        });
                    }
                });
            }
        } else {
            // Types other than 4 have no remote-cover case: any cover not already under
            // ossHeadPath is uploaded.
            cover = params.get("pic_cover").toString();
            // A retry after a failed step keeps the cover that an earlier try uploaded.
            if (cover.startsWith("/" + ossHeadPath)) {
                application.cachedThreadPool.execute(sendPic);
                return;
            }
            final String coverPath = cover;
            application.cachedThreadPool.execute(new Runnable() {
                @Override
                public void run() {
                    httpHandler.saveImage(coverPath, "renrerex", ossHeadPath, new OSSProgressCallback() {
                        @Override
                        public void onProgress(Object request, long currentSize, long totalSize) {
                        }
                    }, new OSSCompletedCallback<ResumableUploadRequest, ResumableUploadResult>() {
                        @Override
                        public void onSuccess(ResumableUploadRequest resumableUploadRequest, ResumableUploadResult resumableUploadResult) {
                            if (Integer.parseInt(params.get("type").toString()) == 4) {
                                params.put("picture_cover", "/" + ossHeadPath + FileUtils.getFileName(resumableUploadResult.getLocation()));
                            } else {
                                params.put("pic_cover", "/" + ossHeadPath + FileUtils.getFileName(resumableUploadResult.getLocation()));
                            }
                            handler.sendEmptyMessage(5);
                        }

                        @Override
                        public void onFailure(ResumableUploadRequest resumableUploadRequest, ClientException e, ServiceException e1) {
                            Message msg = new Message();
                            msg.what = 6;
                            msg.obj = String.valueOf(e) + "\n" + String.valueOf(e1);
                            handler.sendMessage(msg);
                        }
                    });
                }
            });
        }
    }

    /**
     * Loads url, then installs the client that decides later link navigation. Returning true tells
     * the WebView the app took the link; false lets the WebView load it.
     */
    private void loadUrl(String url) {
        if (webview != null) {
            webview.loadUrl(url);
            webview.setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, final String url) {
                    boolean load = true;
                    // Web links use the default result, so the WebView loads them itself.
                    if (url.startsWith("http") || url.startsWith("https")) {
                        load = super.shouldOverrideUrlLoading(view, url);
                    } else if (url.startsWith("tel:")) {
                        // A tel link is not loaded. CALL_PHONE is requested, and once granted and
                        // confirmed again by checkSelfPermission, ACTION_CALL dials the number
                        // directly. Any denial shows a toast, with setup steps on Android M and
                        // later.
                        application.permissionsManager.requestPermissionsIfNecessaryForResult(ScanWebViewActivity.this, new String[]{"android.permission.CALL_PHONE"}, new PermissionsResultAction() {
                            @Override
                            public void onGranted() {
                                if (ActivityCompat.checkSelfPermission(ScanWebViewActivity.this, "android.permission.CALL_PHONE") != PackageManager.PERMISSION_GRANTED) {
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                        SToast.showCenterMedium(ScanWebViewActivity.this, "没有拨打电话权限,请按以下步骤操作 " + ScanWebViewActivity.this.getResources().getString(R.string.permission_str));
                                    } else {
                                        SToast.showCenterMedium(ScanWebViewActivity.this, "没有拨打电话权限");
                                    }
                                    return;
                                }
                                Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse(url));
                                startActivity(intent);
                            }

                            @Override
                            public void onDenied(String permission) {
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                    SToast.showCenterMedium(ScanWebViewActivity.this, "没有拨打电话权限,请按以下步骤操作 " + ScanWebViewActivity.this.getResources().getString(R.string.permission_str));
                                } else {
                                    SToast.showCenterMedium(ScanWebViewActivity.this, "没有拨打电话权限");
                                }
                            }
                        });
                    } else if (url.startsWith("shopal-p")) {
                        //解析schema类型的url
                        PSchemeOperate.operate(ScanWebViewActivity.this, url);
                    } else {
                        load = super.shouldOverrideUrlLoading(view, url);
                    }
                    // load stays true for tel and shopal-p links, so the WebView does not open
                    // them; shopal-p links go to PSchemeOperate instead.
                    return load;
                }
            });
        }
    }

    /**
     * Page analytics: onPageStart here and onPageEnd in onPause mark the visible time under the
     * pageName taken from the extras.
     */
    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(pageName); // 统计页面
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(pageName);
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onStop() {
        // Hides any progress dialog left by the publish chain, and cancels pending requests tagged
        // with TAG, the tag saveShare gives its requests.
        super.onStop();
        HideProgressDialog();
        reqUtils.cancelPendingRequests(TAG);
    }
}
