/*
 * Shows one customer task as either a birthday-care screen or a store-visit callback screen,
 * chosen by the "type" extra, and lets the user call or message that customer. setContentView
 * reads the intent extras, sets title, inflates the layout and fills in the name, gender label,
 * mobile, date row and round avatar from the TaskDetailBean. onCreate then passes title to the
 * navigation bar, so setContentView must already have run for that title to be set. The call
 * button dials using the text shown on screen, while the message button opens MsgSendActivity and
 * closes this screen.
 */
package com.renrerex.batman.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.renrerex.batman.AppNavigationBaseActivity;
import com.renrerex.batman.R;
import com.renrerex.captain.bean.TaskDetailBean;
import com.renrerex.captain.custom.MyDialog;
import com.renrerex.captain.custom.SelectableRoundedImageView;

/**
 * 说明：生日关怀或到店回访界面
 */

public class BirthdayCareOrCallBackActivity extends AppNavigationBaseActivity implements View.OnClickListener {
    /**
     * Only 2 selects birthday care; every other value, including a missing extra (default 0),
     * falls through to callback mode.
     */
    private int type;//==0:到店回访，2:生日关怀等
    private String title;
    private TextView titleTv, nameTv, mobileTv, birthdayTv;
    private TextView birthdayText;//生日title   到店title
    private SelectableRoundedImageView head_img;


    private TaskDetailBean taskDetailBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        super.setNavigateLeftButtonIsShow(true);
        super.setNavigateRightButtonIsShow(false);
        super.setNavigateRightImageViewIsShow(false);
        // title is assigned only in setContentView; if that has not run yet, null is passed here.
        super.setNavigateMiddleTitle(title);
    }

    @Override
    public void setContentView(LinearLayout contentView) {
        Bundle bundle = getIntent().getExtras();
        type = bundle.getInt("type", 0);
        // initView, getHeadPic and onClick all dereference this bean without a check, so the
        // "task_bean" extra is required.
        taskDetailBean = bundle.getParcelable("task_bean");
        if (2 == type) {
            title = "生日关怀";
        } else {
            title = "到店回访";
        }
        View childView = View.inflate(this, R.layout.activity_birthday_care_or_callback, null);
        initView(childView);
        contentView.addView(childView);
    }

    private void initView(View childView) {
        childView.findViewById(R.id.call_tv).setOnClickListener(this);
        childView.findViewById(R.id.send_msg_tv).setOnClickListener(this);
        //姓名
        nameTv = (TextView) childView.findViewById(R.id.name_tv);
        nameTv.setText(taskDetailBean.getName());
        //称呼
        titleTv = (TextView) childView.findViewById(R.id.title_tv);
        // Gender values 0, 1 and 2 map to unknown, man and woman; any other value leaves the label
        // with whatever text the layout gives it.
        switch (taskDetailBean.getGender()) {
            case 0:
                titleTv.setText(R.string.unknown);
                break;
            case 1:
                titleTv.setText(R.string.man);
                break;
            case 2:
                titleTv.setText(R.string.woman);
                break;
        }
        //手机    mobile_tv
        mobileTv = (TextView) childView.findViewById(R.id.mobile_tv);
        mobileTv.setText(taskDetailBean.getMobile());

        //生日    birthday_tv
        birthdayTv = (TextView) childView.findViewById(R.id.birthday_tv);
        birthdayText = (TextView) childView.findViewById(R.id.birthday_text);
        // In callback mode only the label changes to "日期:" and birthdayTv keeps its layout text,
        // because no date is filled in.
        if (2 == type) {
            birthdayText.setText("生日:");
            birthdayTv.setText(taskDetailBean.getBirthday());
        } else {
            birthdayText.setText("日期:");
        }


        // 头像
        head_img = (SelectableRoundedImageView) childView
                .findViewById(R.id.head_img);
        head_img.setScaleType(ImageView.ScaleType.CENTER_CROP);
        head_img.setOval(true);
        getHeadPic();


    }


    /**
     * 用于获取头像框里面的图片
     */
    private void getHeadPic() {
        ImageLoader imageLoader = reqUtils.getImageLoader();
        // The load runs asynchronously, so the listener can fire after initView has returned.
        imageLoader.get(taskDetailBean.getPicCover(), new ImageLoader.ImageListener() {

            // Load failures are ignored, which leaves the avatar as the layout shows it.
            @Override
            public void onErrorResponse(VolleyError error) {
            }

            @Override
            public void onResponse(
                    ImageLoader.ImageContainer imageContainer, boolean isImmediate) {
                Bitmap photo = imageContainer.getBitmap();
                // Volley's ImageLoader can first answer with an empty container while the download
                // is still running, so a null bitmap is skipped and a later callback sets the
                // picture.
                if (photo != null) {
                    head_img.setImageBitmap(photo);
                }
            }
        });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.call_tv://拨打电话
                // Uses the trimmed text shown on screen rather than the bean fields, so the dialog
                // matches what the user sees.
                MyDialog.callMobile(this, nameTv.getText().toString().trim(), mobileTv.getText().toString().trim());
                break;
            case R.id.send_msg_tv://发个联络
                Intent intent = new Intent(this, MsgSendActivity.class);
                intent.putExtra("mobile",taskDetailBean.getMobile());
                intent.putExtra("uuid",taskDetailBean.getUuid());
                startActivity(intent);
                // finish() removes this screen, so pressing back from the message screen does not
                // return here.
                finish();
                break;
        }
    }
}
