/*
 * Lets the user edit a self-introduction. The layout is inflated into the container passed to
 * setContentView, ButterKnife binds etSelfIntro, and the field is pre-filled from the cached user
 * in GlobalData.storeProfile. Pressing the top-right navigation button posts the trimmed text to
 * save_description. On success the same text is written back into the cached user, so the cache
 * matches what was saved, and the screen closes.
 */
package com.renrerex.batman.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.renrerex.batman.AppNavigationBaseActivity;
import com.renrerex.batman.R;
import com.renrerex.batman.utils.GlobalData;
import com.renrerex.captain.custom.SToast;
import com.renrerex.captain.http.RequestBean;
import com.renrerex.captain.http.impl.Callback;
import com.renrerex.captain.http.result.BaseResult;
import com.renrerex.captain.http.util.HttpUtils;

import java.util.HashMap;

public class PersonalProfileActivity extends AppNavigationBaseActivity {

    protected final String TAG = PersonalProfileActivity.class
            .getSimpleName();

    @Bind(R.id.et_self_intro)
    EditText etSelfIntro;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The no-title feature is requested before the base onCreate because window features can't
        // be requested once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        super.setNavigateLeftButtonIsShow(true);
        super.setNavigateRightButtonIsShow(true);
        super.setNavigateRightButtonText("保存");
        super.setNavigateMiddleTitle("个人简介");
    }

    @Override
    public void setContentView(LinearLayout contentView) {
        View childView = View.inflate(this, R.layout.activity_personal_profile, null);
        contentView.addView(childView);
        // Binding runs after addView because ButterKnife.bind(this) searches the activity's view
        // tree, and etSelfIntro would not be found before the inflated layout is attached.
        ButterKnife.bind(this);
        etSelfIntro.setText(GlobalData.storeProfile.getUser().getDescription());
    }

    @Override
    public void TopRightButtonClick(View v) {
        // Whitespace-only input counts as empty, so "   " only shows a toast and no request is
        // sent.
        if (TextUtils.isEmpty(etSelfIntro.getText().toString().trim())) {
            SToast.showCenterMedium(this, "请填写描述");
        } else {
            HashMap<String, Object> params = new HashMap<String, Object>();
            params.put("description", etSelfIntro.getText().toString().trim());
            RequestBean requestBean = new RequestBean(TAG, HttpUtils.Domain+"api/v2/user/save_description", params);
            httpHandler.basicPostString(requestBean, null, new Callback() {
                @Override
                public void onSuccess(BaseResult result) {
                    HideProgressDialog();
                    GlobalData.storeProfile.getUser().setDescription(etSelfIntro.getText().toString().trim());
                    SToast.showCenterMedium(PersonalProfileActivity.this,"保存成功");
                    finish();
                }

                @Override
                public void onFail(String msg) {
                    HideProgressDialog();
                    SToast.showCenterMedium(PersonalProfileActivity.this, msg);
                }
            });
        }
    }

}
