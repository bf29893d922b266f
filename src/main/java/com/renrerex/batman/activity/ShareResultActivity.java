/*
 * Shows a share panel built from a ShareResult passed in the intent. It also fetches the matching
 * ShareDetail from the server in the background. The title, subtitle and content come straight
 * from the extras. Each platform button first calls share, which returns false until shareDetail
 * has arrived. Once it has, share configures platform content from the detail plus the result's
 * URL, and the button posts through the Umeng social service. A detail request cancelled in onStop
 * is sent again in onRestart if no detail arrived.
 */
package com.renrerex.batman.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.reflect.TypeToken;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.renrerex.batman.AppBaseActivity;
import com.renrerex.batman.R;
import com.renrerex.batman.utils.ShareUtil;
import com.renrerex.captain.bean.ShareDetail;
import com.renrerex.captain.bean.ShareResult;
import com.renrerex.captain.custom.SToast;
import com.renrerex.captain.http.RequestBean;
import com.renrerex.captain.http.impl.Callback;
import com.renrerex.captain.http.result.BaseResult;
import com.renrerex.captain.http.util.HttpUtils;

import java.util.HashMap;

/**
 * 分享页面
 */
public class ShareResultActivity extends AppBaseActivity {

    protected final String TAG = ShareResultActivity.class.getSimpleName();

    @Bind(R.id.close_img)
    ImageView closeImg;
    @Bind(R.id.title)
    TextView title;
    @Bind(R.id.sub_title)
    TextView subTitle;
    @Bind(R.id.share_content)
    TextView shareContent;
    @Bind(R.id.share_wx)
    LinearLayout shareWx;
    @Bind(R.id.share_wx_circle)
    LinearLayout shareWxCircle;
    @Bind(R.id.share_sina_wb)
    LinearLayout shareSinaWb;
    @Bind(R.id.share_qq)
    LinearLayout shareQq;
    @Bind(R.id.share_qzone)
    LinearLayout shareQzone;
    @Bind(R.id.share_tx_wb)
    LinearLayout shareTxWb;

    /**
     * Sharing type from the "type" extra, sent as a string parameter when fetching the detail.
     */
    private int type;

    ShareResult shareResult = new ShareResult();
    /**
     * Stays null until the detail request succeeds, and share checks it before configuring any
     * platform.
     */
    ShareDetail shareDetail = null;
    /**
     * Fallback share text used when the fetched detail has empty content. It is replaced by the
     * "content" extra in onCreate when the caller gives one.
     */
    private String content = " ";

    /**
     * Receives the platform's outcome for every post; a status code of 200 counts as success and
     * any other code is shown to the user.
     */
    SocializeListeners.SnsPostListener mShareListener = new SocializeListeners.SnsPostListener() {

        @Override
        public void onStart() {
        }

        @Override
        public void onComplete(SHARE_MEDIA platform, int stCode, SocializeEntity entity) {
            if (stCode == 200) {
                SToast.showCenterMedium(ShareResultActivity.this, "分享成功");
            } else {
                SToast.showCenterMedium(ShareResultActivity.this, "分享失败 : error code : "
                        + stCode);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        // The panel cannot be closed by touching outside it, only by the close button or the
        // system back action.
        setFinishOnTouchOutside(false);
        setContentView(R.layout.share_result_layout);
        // Binding must follow setContentView, because the bound views are looked up in the layout
        // just set.
        ButterKnife.bind(this);
        Bundle bundle = getIntent().getExtras();
        // The caller must supply "result" and "type" extras ("content" is optional). Without them
        // getExtras or shareResult is null and the next lines throw.
        shareResult = bundle.getParcelable("result");
        // The second argument of getString is used only when the "content" key is absent.
        content = bundle.getString("content", " ");
        type = bundle.getInt("type");
        title.setText(shareResult.getTitle());
        subTitle.setText(shareResult.getSubtitle());
        shareContent.setText(shareResult.getContent());

        getData();
    }


    private void getData() {
        HashMap<String, Object> params = new HashMap<>();
        // The int type is turned into a string, so 3 is sent as "3".
        params.put("type", "" + type);
        params.put("uuid", shareResult.getUuid());
        RequestBean requestBean = new RequestBean(TAG, HttpUtils.Domain
                + "api/v2/campaign/get_sharing_detail", params);
        httpHandler.basicPostString(requestBean, new TypeToken<ShareDetail>() {
        }.getType(), new Callback() {
            @Override
            public void onSuccess(BaseResult result) {
                // Only stores the detail; nothing is redrawn, because the share buttons read it
                // when tapped.
                shareDetail = (ShareDetail) result.getData();
            }

            @Override
            public void onFail(String msg) {
                SToast.showCenterMedium(ShareResultActivity.this, msg);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so the share setup is repeated whenever the panel returns to the
        // foreground.
        ShareUtil.initUmengShare(this);
    }

    @OnClick({R.id.share_wx, R.id.share_wx_circle, R.id.share_sina_wb,
            R.id.share_qq, R.id.share_qzone, R.id.share_tx_wb, R.id.close_img})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.close_img:
                finish();
                break;
            case R.id.share_wx:
                // Each branch posts only when share returns true, that is, after the detail has
                // loaded and content is configured.
                if (share(shareResult)) {
                    ShareUtil.SocialService.postShare(this, SHARE_MEDIA.WEIXIN, mShareListener);
                }
                break;
            case R.id.share_wx_circle:
                if (share(shareResult)) {
                    ShareUtil.SocialService.postShare(this, SHARE_MEDIA.WEIXIN_CIRCLE, mShareListener);
                }
                break;
            case R.id.share_sina_wb:
                if (share(shareResult)) {
                    ShareUtil.SocialService.postShare(this, SHARE_MEDIA.SINA, mShareListener);
                }
                break;
            case R.id.share_qq:
                if (share(shareResult)) {
                    ShareUtil.SocialService.postShare(this, SHARE_MEDIA.QQ, mShareListener);
                }
                break;
            case R.id.share_qzone:
                if (share(shareResult)) {
                    ShareUtil.SocialService.postShare(this, SHARE_MEDIA.QZONE, mShareListener);
                }
                break;
            case R.id.share_tx_wb:
                if (share(shareResult)) {
                    ShareUtil.SocialService.postShare(this, SHARE_MEDIA.TENCENT, mShareListener);
                }
                break;
        }
    }


    private boolean share(ShareResult shareResult) {
        if (shareDetail == null) {
            SToast.showCenterMedium(ShareResultActivity.this, "正在获取分享数据,请稍后再试");
            return false;
        }
        // Listeners are cleared and default content reset before each share, so settings from an
        // earlier tap do not carry over.
        ShareUtil.cleanListeners();
        ShareUtil.configDefaultShareContent();
        // An empty detail content is overwritten with the caller's text, and the change stays on
        // shareDetail for later taps.
        if(TextUtils.isEmpty(shareDetail.getContent()))
            shareDetail.setContent(content);
        // Text, title and cover come from the server detail, while the link is the URL of the
        // ShareResult from the intent.
        ShareUtil.configWxShare(shareDetail.getContent(), shareDetail.getTitle(), shareResult.getUrl(), shareDetail.getPicCover());
        ShareUtil.configQQShare(shareDetail.getContent(), shareDetail.getTitle(), shareResult.getUrl(), shareDetail.getPicCover());
        ShareUtil.configWxCircleShare(shareDetail.getContent(), shareDetail.getTitle(), shareResult.getUrl(), shareDetail.getPicCover());
        ShareUtil.configSinaShare(shareDetail.getContent(), shareDetail.getTitle(), shareResult.getUrl(), shareDetail.getPicCover());
        return true;
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Cancels the detail request if the screen stops before it returns; onRestart asks again.
        reqUtils.cancelPendingRequests(TAG);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Refetches only when no detail has arrived, which covers a request cancelled by onStop.
        if (shareDetail == null) {
            getData();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

}
