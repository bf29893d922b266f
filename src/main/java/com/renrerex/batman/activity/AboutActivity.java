/*
 * Shows the about screen inside the navigation base activity: onCreate sets up the navigation bar
 * with only a back button and a fixed title, and setContentView inflates the about layout, fills
 * in the version label and appends the view to the LinearLayout it is given.
 */
package com.renrerex.batman.activity;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renrerex.batman.AppNavigationBaseActivity;
import com.renrerex.batman.R;
import com.renrerex.captain.http.util.HttpUtils;
import com.renrerex.captain.utils.Util;

/**
 * 关于
 */
public class AboutActivity extends AppNavigationBaseActivity{
    private TextView versionTv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The no-title feature has to be requested before super.onCreate, because Android rejects
        // window features once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        // 返回按钮
        super.setNavigateLeftButtonIsShow(true);
        super.setNavigateRightButtonIsShow(false);
        super.setNavigateRightImageViewIsShow(false);
        super.setNavigateMiddleTitle("关于");
    }

    @Override
    public void setContentView(LinearLayout vg) {
        View view =View.inflate(this, R.layout.activity_about, null);
        initView(view);
        vg.addView(view);
    }

    private void initView(View view) {
        versionTv =(TextView)view.findViewById(R.id.version_tv);
        // The label is the app version plus a suffix taken from the request domain: "_www" when
        // HttpUtils.Domain contains "www", otherwise "_test".
        versionTv.setText("版本号:" + Util.getVersion(this)
                +(HttpUtils.Domain.contains("www")?"_www":"_test"));
    }
}
