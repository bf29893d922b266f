/*
 * Shows the store's WeChat QR code image. A fetch either reuses a cached image address whose
 * stored expiry, in epoch seconds, is still ahead of now, or requests the code from the server,
 * caches its address and expiry, and loads the image through a Fresco controller. While the screen
 * is resumed the window brightness is forced to full, and on pause it goes back to the value
 * captured in initView. Request or image-load failures put a fallback image in place that restarts
 * the whole fetch when tapped, and the progress bar covers each fetch until the image arrives or
 * fails.
 */
package com.renrerex.batman.activity;

import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.controller.ControllerListener;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.image.ImageInfo;
import com.google.gson.reflect.TypeToken;
import com.umeng.analytics.MobclickAgent;
import com.renrerex.batman.AppNavigationBaseActivity;
import com.renrerex.batman.R;
import com.renrerex.captain.bean.store.StoreQrcode;
import com.renrerex.captain.custom.SToast;
import com.renrerex.captain.http.RequestBean;
import com.renrerex.captain.http.impl.Callback;
import com.renrerex.captain.http.result.BaseResult;
import com.renrerex.captain.http.util.HttpUtils;
import com.renrerex.captain.utils.BitmapUtil;
import com.renrerex.captain.utils.L;

import java.util.HashMap;

/**
 * @describe 显示微信二维码
 */
public class MyQRCodeActivity extends AppNavigationBaseActivity {
    private String TAG = MyQRCodeActivity.class.getSimpleName();
    private LinearLayout contentView;
    private SimpleDraweeView qrCodeView;
    private StoreQrcode storeQrcode;
    /**
     * Overwritten in initView with the window's own brightness before onResume first uses it, so
     * 0.5f is only an initial placeholder.
     */
    private float screenBrightness = 0.5f;
    /**
     * One attributes object is shared by onResume and onPause, each changing screenBrightness and
     * reapplying it, so it must be assigned in initView first.
     */
    private WindowManager.LayoutParams lp;
    private ProgressBar progressBar;
    /**
     * Preference keys: the expiry is stored as a decimal string of epoch seconds, and the URL as
     * the image address.
     */
    public static final String EXPIRE_TIME = "expire_time";
    public static final String QRCODE_URL = "qrcode_url";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before any content is added, so this runs ahead of the
        // base setup.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        super.setNavigateLeftButtonIsShow(true);
        super.setNavigateRightButtonIsShow(true);
        super.setNavigateRightButtonIsShow(false);
        super.setNavigateMiddleTitle("微信二维码");
        // initView uses contentView, which only the setContentView override assigns, so that
        // override must have run by this point.
        initView();
        getStoreQrCode();
    }

    /**
     * 重写方法
     */
    @Override
    public void setContentView(LinearLayout view) {
        super.setContentView(view);
        // Keeps the container so initView can clear it and inflate the QR layout into it.
        contentView = view;
    }

    /**
     * 初始化界面
     */
    private void initView() {
        lp = getWindow().getAttributes();
        // Captures the current brightness before onResume raises it, so onPause can restore it.
        screenBrightness = lp.screenBrightness;
        contentView.removeAllViews();
        View childView = View.inflate(this, R.layout.activity_my_qrcode, null);
        contentView.addView(childView);
        qrCodeView = (SimpleDraweeView) childView.findViewById(R.id.sdv_qrcode);
        progressBar = (ProgressBar) childView.findViewById(R.id.pb_loading);
    }


    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("p_qrcode");
        // 显示二维码时调到最高亮度
        lp.screenBrightness = 1;
        // Changing lp alone has no effect until it is applied back to the window.
        getWindow().setAttributes(lp);
    }


    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("p_qrcode");
        lp.screenBrightness = screenBrightness;
        getWindow().setAttributes(lp);
    }

    /**
     * 获取二维码
     */
    private void getStoreQrCode() {
        if (progressBar != null) {
            progressBar.setVisibility(View.VISIBLE);
        }
        if (qrCodeView != null) {
            qrCodeView.setVisibility(View.INVISIBLE);
        }

        // 获取本地存储的失效时间信息
        String et = spUtils.getStringData(EXPIRE_TIME, "10000");
        // The default "10000" means 10000 seconds after the epoch, which nowTime always exceeds,
        // so a missing cache always falls through to the server; non-numeric stored text would
        // make parseLong throw.
        long expireTime = Long.parseLong(et);
        //判断是否过期
        long nowTime = System.currentTimeMillis() / 1000;
        String qrCodeUrl = spUtils.getStringData(QRCODE_URL, "");
        //没有过期直接显示二维码图片，如果过期，获取新二维码 并且保存失效时间
        if (nowTime < expireTime && !TextUtils.isEmpty(qrCodeUrl)) {
            //加载二维码图片
            setLoadCotroller(qrCodeUrl);
        } else {
            // Reached when the stamp is past or no URL is cached.
            getQrCodeInfo();
        }
    }

    /**
     * 从服务器获取二维码信息
     */
    private void getQrCodeInfo() {
        HashMap<String, Object> params = new HashMap<>();
        // The request sends no parameters; TAG is passed as the request's tag.
        RequestBean requestBean = new RequestBean(TAG, HttpUtils.Domain + "api/v2/store/get_store_qrcode", params);
        //设置回调对象
        httpHandler.basicGetString(requestBean, new TypeToken<StoreQrcode>() {
        }.getType(), new Callback() {
            @Override
            public void onSuccess(BaseResult result) {
                storeQrcode = (StoreQrcode) result.getData();
                // The result is cached only when both time fields are present; otherwise the image
                // is still shown, but the next fetch asks the server again.
                if (!TextUtils.isEmpty(storeQrcode.getcTime()) && !TextUtils.isEmpty(storeQrcode.getExpireTime())) {
                    // Example: cTime "1600000000" with ExpireTime "7200" gives an expiry of
                    // 1600007200, and the cached URL is reused until the clock passes that second.
                    long createTime = Long.parseLong(storeQrcode.getcTime() + "");
                    long validSeconds = Long.parseLong(storeQrcode.getExpireTime() + "");
                    //过期时间戳
                    long expireTime = createTime + validSeconds;
                    //保存二维码图片地址，和过期时间戳
                    spUtils.addStringData(EXPIRE_TIME, expireTime + "");
                    spUtils.addStringData(QRCODE_URL, storeQrcode.getShortUrl() + "");
                }
                // 加载二维码图片
                setLoadCotroller(storeQrcode.getShortUrl() + "");
            }

            @Override
            public void onFail(String msg) {
                // The view is made visible again so the fallback image set by errorCondition can
                // be seen and tapped.
                if (progressBar != null) {
                    progressBar.setVisibility(View.GONE);
                }
                if (qrCodeView != null) {
                    qrCodeView.setVisibility(View.VISIBLE);
                }
                errorCondition();
                SToast.showCenterMedium(MyQRCodeActivity.this, msg);
            }
        });
    }

    /**
     * 加载图片监听
     *
     * @param url 二维码图片地址
     */
    private void setLoadCotroller(String url) {
        if (qrCodeView != null) {
            // Shown before loading while the progress bar stays up until onFinalImageSet or
            // onFailure hides it.
            qrCodeView.setVisibility(View.VISIBLE);
        }
        ControllerListener controllerListener = new BaseControllerListener<ImageInfo>() {
            @Override
            public void onSubmit(String id, Object callerContext) {
                super.onSubmit(id, callerContext);
                L.e(" on submit ");
            }

            @Override
            public void onFinalImageSet(
                    String id,
                    @Nullable ImageInfo imageInfo,
                    @Nullable Animatable anim) {
                L.e("image set success");
                // Only the final image hides the progress bar; intermediate images are logged and
                // leave it up.
                if (progressBar != null) {
                    progressBar.setVisibility(View.GONE);
                }
            }

            @Override
            public void onIntermediateImageSet(String id, @Nullable ImageInfo imageInfo) {
                L.d("Intermediate image received");
            }

            @Override
            public void onFailure(String id, Throwable throwable) {
                L.e("load failure ");
                if (progressBar != null) {
                    progressBar.setVisibility(View.GONE);
                }
                // Switches to the fallback image and enables tap-to-retry, the same path used
                // after a failed request.
                errorCondition();
            }
        };
        if (qrCodeView != null) {
            // Passing the view's current controller as the old one lets Fresco reuse it when the
            // URL is swapped on a retry.
            DraweeController controller = ((PipelineDraweeControllerBuilder) Fresco.newDraweeControllerBuilder()
                    .setUri(Uri.parse(url))
                    .setOldController(qrCodeView.getController()))
                    .setControllerListener(controllerListener)
                    .build();
            qrCodeView.setController(controller);
        }
    }

    /**
     * 出现异常时使用默认图片,点击后重新获取二维码信息
     */
    public void errorCondition() {
        if (qrCodeView != null) {
            // Made clickable so a tap on the fallback image can start a new fetch.
            qrCodeView.setClickable(true);
            BitmapUtil.setImage(qrCodeView, "res://com.renrerex.batman/2130903106", "");
            qrCodeView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A retry re-runs the cache check, so an unexpired cached URL that failed to
                    // load is tried again rather than fetched anew from the server.
                    getStoreQrCode();
                }
            });
        }
    }
}
