/*
 * Shows a system message below a navigation bar whose only visible button is back. The base class
 * calls setContentView with its container; the layout is inflated, added and bound, and the
 * message text comes from the Parcelable passed as the "task_bean" intent extra.
 */
package com.renrerex.batman.activity;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.renrerex.batman.AppNavigationBaseActivity;
import com.renrerex.batman.R;
import com.renrerex.captain.bean.TaskDetailBean;

public class SystemInfoActivity extends AppNavigationBaseActivity {
	@Bind(R.id.system_info)
	TextView systemInfo;
	TaskDetailBean taskDetailBean;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		super.setNavigateLeftButtonIsShow(true);
		super.setNavigateRightButtonIsShow(false);
		super.setNavigateRightImageViewIsShow(false);
		super.setNavigateMiddleTitle("系统消息");
	}

	@Override
	public void setContentView(LinearLayout vg) {
		View view = View.inflate(this, R.layout.activity_system_info, null);
		vg.addView(view);
		ButterKnife.bind(this);
		// The launching intent must carry extras with a task_bean entry.
		taskDetailBean = getIntent().getExtras().getParcelable("task_bean");
		systemInfo.setText(taskDetailBean.getSystemMessage());
	}
}
