/*
 * Shows the sign-up details for a task, read-only. It takes a TaskDetailBean from the launching
 * intent and copies its cover image, title, name, applicant count and attention text into an
 * inflated layout. onCreate sets up the base activity's navigation bar, and
 * setContentView(LinearLayout) builds and fills the content.
 */
package com.renrerex.batman.activity;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.renrerex.batman.AppNavigationBaseActivity;
import com.renrerex.batman.R;
import com.renrerex.captain.bean.TaskDetailBean;
import com.renrerex.captain.utils.BitmapUtil;

/**
 * 报名信息
 */
public class CampaignInfoActivity extends AppNavigationBaseActivity {

    TaskDetailBean taskDetailBean;
    private SimpleDraweeView picCover;
    private TextView title;
    private TextView tvName;
    private TextView tvNumber;
    private TextView tvAttention;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        super.setNavigateLeftButtonIsShow(true);
        super.setNavigateRightButtonIsShow(false);
        super.setNavigateRightImageViewIsShow(false);
        super.setNavigateMiddleTitle("报名信息");
    }

    @Override
    public void setContentView(LinearLayout contentView) {
        View childView = View.inflate(this, R.layout.activity_campaign_info, null);
        contentView.addView(childView);
        // The intent must carry extras that hold a parcelable under "task_bean", because
        // getExtras() returns null otherwise and this line throws. It must run before initView,
        // which reads every displayed value from the bean.
        taskDetailBean = getIntent().getExtras().getParcelable("task_bean");
        initView(childView);
    }

    private void initView(View view) {
        picCover = (SimpleDraweeView) view.findViewById(R.id.pic_cover);
        title = (TextView) view.findViewById(R.id.title);
        tvName = (TextView) view.findViewById(R.id.tv_name);
        tvNumber = (TextView) view.findViewById(R.id.tv_number);
        tvAttention = (TextView) view.findViewById(R.id.tv_attention);
        BitmapUtil.setImage(picCover, taskDetailBean.getPicCover(), "");
        title.setText(taskDetailBean.getTitle());
        tvName.setText(taskDetailBean.getName());
        // An apply count of 12 is shown as "12人".
        tvNumber.setText(taskDetailBean.getApplyCount() + "人");
        tvAttention.setText(taskDetailBean.getAttention());

    }
}
