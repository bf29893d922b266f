/*
 * Builds a settings-style screen whose rows open an about page, send the user to an app market,
 * share a download link, clear the local cache, or start an app update check. Every row tap
 * reaches one click handler that switches on the view id. The update listener registered in
 * initView shares userCheckFlag with the check-update row, so result toasts appear only after that
 * row is tapped. The cache size label is computed when the views are built and again after each
 * clear.
 */
package com.renrerex.batman.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;
import com.renrerex.batman.AppNavigationBaseActivity;
import com.renrerex.batman.R;
import com.renrerex.batman.utils.ShareUtil;
import com.renrerex.captain.custom.MyDialog;
import com.renrerex.captain.custom.SToast;
import com.renrerex.captain.custom.pedant.SweetAlert.SweetInfoBean;
import com.renrerex.captain.http.util.HttpUtils;
import com.renrerex.captain.utils.AppStore;
import com.renrerex.captain.utils.CacheUtil;
import com.renrerex.captain.utils.SPUtils;

public class MoreActivity extends AppNavigationBaseActivity implements View.OnClickListener {
    protected final String TAG = MoreActivity.class.getSimpleName();

    private SPUtils sp;

    private TextView tvCache;

    /**
     * Set only by a tap on the check-update row and cleared by the first no-update, no-wifi or
     * timeout result after it, so those results of checks not started from that row pass silently.
     */
    private boolean userCheckFlag = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // requestWindowFeature must run before any content is added to the window, so it comes
        // ahead of super.onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE); // 自定义标题
        super.onCreate(savedInstanceState);
        super.setNavigateMiddleTitle("更多");

        super.setNavigateLeftButtonIsShow(true);
        super.setNavigateRightImageViewIsShow(false);
        ShareUtil.initUmengShare(this);
    }

    @Override
    public void setContentView(LinearLayout contentView) {
        // Inflated without a parent, wired up in initView, and only then added to the container
        // passed in.
        View childView = View.inflate(this, R.layout.activity_more, null);
        initView(childView);
        contentView.addView(childView);
    }

    private void initView(View childView) {
        sp = new SPUtils("setting_info", this);
        tvCache = (TextView) childView.findViewById(R.id.tv_cache);
        childView.findViewById(R.id.rl_about).setOnClickListener(this);
        childView.findViewById(R.id.rl_evaluate).setOnClickListener(this);
        childView.findViewById(R.id.rl_recommend).setOnClickListener(this);
        childView.findViewById(R.id.rl_clear_cache).setOnClickListener(this);
        childView.findViewById(R.id.rl_check_update).setOnClickListener(this);
        // Status 0 shows the update dialog whether or not the user started the check; codes
        // outside 0 to 3 match no case and do nothing.
        UmengUpdateAgent.setUpdateListener(new UmengUpdateListener() {
            @Override
            public void onUpdateReturned(int updateStatus,
                                         UpdateResponse updateInfo) {
                switch (updateStatus) {
                    case 0: // has update
                        UmengUpdateAgent.showUpdateDialog(MoreActivity.this,
                                updateInfo);
                        break;
                    case 1: // has no update
                        if(userCheckFlag){
                            SToast.showCenterMedium(MoreActivity.this, "当前版本已经是最新版咯！");
                            userCheckFlag = false;
                        }

                        break;
                    case 2: // none wifi
                        if(userCheckFlag){
                            SToast.showCenterMedium(MoreActivity.this, "没有wifi连接,只在wifi下更新");
                            userCheckFlag = false;
                        }
                        break;
                    case 3: // time out
                        if(userCheckFlag){
                            SToast.showCenterMedium(MoreActivity.this, "网络超时咯,稍等一会儿再试吧！");
                            userCheckFlag = false;
                        }
                        break;
                }
            }
        });
        try {
            // Prefixing an empty string turns whatever getTotalCacheSize returns into text; if it
            // throws, the label keeps its layout text and the trace is only printed.
            tvCache.setText("" + CacheUtil.getTotalCacheSize(this));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_recommend:
                shareDownload();
                break;
            case R.id.rl_evaluate:
                AppStore.toMarket(this);
                break;
            case R.id.rl_clear_cache:
                // Clearing comes before the size is recomputed below, so the label shows what is
                // left afterwards; the dialog's callbacks are empty, making it a plain
                // acknowledgement.
                CacheUtil.clearAllCache(this);
                SweetInfoBean sweetInfoBean = new SweetInfoBean();
                sweetInfoBean.setConfirmButtonText("确定");
                sweetInfoBean.setContentText("成功清理缓存!");
                MyDialog.normalDialog(this, sweetInfoBean, new MyDialog.DialogClickListener() {

                    @Override
                    public void onPositiveClick(Object object) {

                    }

                    @Override
                    public void onNegativeClick() {

                    }
                });
                try {
                    tvCache.setText("" + CacheUtil.getTotalCacheSize(this));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.rl_about:
                startActivity(new Intent(MoreActivity.this, AboutActivity.class));
                break;
            case R.id.rl_check_update:
                // Raised before forceUpdate so the listener from initView treats the coming result
                // as user-requested and may toast it.
                userCheckFlag = true;
                UmengUpdateAgent.forceUpdate(this);
                SToast.showCenterMedium(this, "为您努力加载中,请稍等哦!");
                break;
        }
    }

    private void shareDownload() {
        String url = HttpUtils.Domain + "cdownload.html?from=groupmessage&isappinstalled=1";
        String title = "极致购物 生活升级";
        String content = "走心购物神器,尽享独家豪礼\n优雅收获品质好物和满满尊宠";
        String picCoverUrl = "";

        // Listeners are dropped and defaults reset before configuring, so each share starts from
        // the same state; all four platforms get the same text, title, link and cover argument.
        ShareUtil.cleanListeners();
        ShareUtil.configDefaultShareContent();
        ShareUtil.configWxShare(content, title, url, picCoverUrl);
        ShareUtil.configQQShare(content, title, url, picCoverUrl);
        ShareUtil.configWxCircleShare(content, title, url, picCoverUrl);
        ShareUtil.configSinaShare(content, title, url, picCoverUrl);

        ShareUtil.SocialService.openShare(this, false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Page start and end are paired across onResume and onPause under the same page name.
        MobclickAgent.onPageStart("p_about");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("p_about");
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Dismisses any progress dialog and cancels requests queued under TAG, so no response is
        // handled once the screen is hidden.
        HideProgressDialog();
        reqUtils.cancelPendingRequests(TAG);
    }
}
