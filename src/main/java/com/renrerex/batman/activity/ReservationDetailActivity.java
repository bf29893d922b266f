/*
 * Shows one reservation's details and lets the user act on it according to its state.
 * setContentView reads the Reservation parcel from the launching intent, then initView binds the
 * views and parseStatus picks a layout from the status and order-status codes. setReview handles
 * the finished, not-arrived and unsure cases. Every click goes through the one onClick switch: the
 * time labels open a picker, the confirm, modify and cancel actions post to the reservation API
 * through httpHandler, and the scan icon opens a barcode scanner whose result onActivityResult
 * routes by URI scheme. A start time that is not before the end time makes notice blink the hint
 * text instead of sending anything.
 */
package com.renrerex.batman.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.umeng.analytics.MobclickAgent;
import com.renrerex.batman.AppNavigationBaseActivity;
import com.renrerex.batman.R;
import com.renrerex.batman.custom.datetimepicker.time.RadialPickerLayout;
import com.renrerex.batman.custom.datetimepicker.time.TimePickerDialog;
import com.renrerex.batman.utils.PSchemeOperate;
import com.renrerex.captain.bean.User;
import com.renrerex.captain.bean.reservation.Reservation;
import com.renrerex.captain.custom.MyDialog;
import com.renrerex.captain.custom.SToast;
import com.renrerex.captain.custom.pedant.SweetAlert.SweetAlertDialog;
import com.renrerex.captain.custom.pedant.SweetAlert.SweetInfoBean;
import com.renrerex.captain.http.RequestBean;
import com.renrerex.captain.http.impl.Callback;
import com.renrerex.captain.http.result.BaseResult;
import com.renrerex.captain.http.util.HttpUtils;
import com.renrerex.captain.utils.BitmapUtil;
import com.renrerex.captain.utils.DateUtils;
import com.renrerex.captain.utils.MD5;
import com.renrerex.captain.utils.UriUtil;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * The activity is its own click listener for every view that gets a listener in this class, and
 * each of those view ids has a case in onClick; any other id reaches the default case and does
 * nothing.
 */
public class ReservationDetailActivity extends AppNavigationBaseActivity implements View.OnClickListener {
    /**
     * Passed as the tag of every RequestBean built in this class.
     */
    protected final String TAG = ReservationDetailActivity.class.getSimpleName();
    /**
     * Fragment tag under which selectTime shows the time picker.
     */
    public static final String TIMEPICKER_TAG = "timepicker";

    /**
     * Set once from the intent in setContentView; every later method reads it, so it must be set
     * before initView runs.
     */
    private Reservation reservation;

    private SimpleDraweeView headImg;
    private RelativeLayout modifyLayout;
    private RelativeLayout cancelLayout;
    private LinearLayout profileLayout;
    private LinearLayout uncheckLayout;
    private LinearLayout evaluateLayout;
    private RelativeLayout layoutBottomEvaluated;
    private TextView uncheckLayoutTv;
    private TextView evaluateActionTv;
    private TextView uncheckLayoutCancelTv;
    private TextView costMoneyTv;
    private TextView levelTv;
    private TextView callCustomerTv;
    private TextView evaluateLayoutCallTv;
    private TextView modifySureTv;
    private TextView cancelTv;
    private TextView nameTv;
    private TextView giftTv;
    private TextView dateTv;
    private TextView noticeTv;
    private TextView timeStartTv;
    private TextView timeEndTv;
    private TextView mobileTv;
    private TextView birthdayTv;
    private TextView wechatTv;
    private ImageView statusImg;
    private ImageView scanPhoneImg;
    /**
     * Holds the most recently created picker; each selectTime call replaces it with a new one.
     */
    private TimePickerDialog timePickerDialog;
    /**
     * The reservation's customer, taken from the reservation so the display code and the call
     * actions can use it directly.
     */
    private User user;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before any content is added to the window, so this
        // call comes ahead of super.onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);

        // The base class owns the navigation bar: here the back button is shown, the right-hand
        // button and icon are hidden, and the title is set.
        super.setNavigateLeftButtonIsShow(true);
        super.setNavigateRightButtonIsShow(false);
        super.setNavigateRightImageViewIsShow(false);
        super.setNavigateMiddleTitle("预约详情");
    }

    @Override
    public void setContentView(LinearLayout contentView) {
        // The parcel must be present under the key resData, because the next line dereferences the
        // reservation at once and every view method depends on it.
        reservation = getIntent().getExtras().getParcelable("resData");
        user = reservation.getUser();
        // Inflated without a parent, wired by initView, and only then added to the container that
        // the base class passes in.
        View childView = View.inflate(this, R.layout.activity_reservation_detail, null);
        initView(childView);
        contentView.addView(childView);
    }

    /**
     * Binds the views and registers click listeners, then parseStatus sets the text and visibility
     * for the current state and getHeadPic loads the avatar. The two time labels get listeners
     * later, and only in states where times can be edited.
     */
    private void initView(View childView) {
        headImg = (SimpleDraweeView) childView.findViewById(R.id.head_img);
        modifyLayout = (RelativeLayout) childView.findViewById(R.id.modify_layout);
        modifyLayout.setOnClickListener(this);
        cancelLayout = (RelativeLayout) childView.findViewById(R.id.cancel_layout);
        profileLayout = (LinearLayout) childView.findViewById(R.id.profile_layout);
        uncheckLayout = (LinearLayout) childView.findViewById(R.id.uncheck_layout);
        evaluateLayout = (LinearLayout) childView.findViewById(R.id.evaluate_layout);
        layoutBottomEvaluated = (RelativeLayout) childView.findViewById(R.id.layout_bottom_evaluated);

        uncheckLayoutTv = (TextView) childView.findViewById(R.id.uncheck_layout_tv_button);
        uncheckLayoutCancelTv = (TextView) childView.findViewById(R.id.uncheck_layout_button_cancel);
        uncheckLayoutTv.setOnClickListener(this);
        uncheckLayoutCancelTv.setOnClickListener(this);

        costMoneyTv = (TextView) childView.findViewById(R.id.cost_money_tv);
        levelTv = (TextView) childView.findViewById(R.id.level_tv);

        evaluateActionTv = (TextView) childView.findViewById(R.id.evaluate_action_tv);
        evaluateLayoutCallTv = (TextView) childView.findViewById(R.id.evaluate_layout_call);
        evaluateActionTv.setOnClickListener(this);
        evaluateLayoutCallTv.setOnClickListener(this);

        callCustomerTv = (TextView) childView.findViewById(R.id.call_customer_tv);
        callCustomerTv.setOnClickListener(this);
        modifySureTv = (TextView) childView.findViewById(R.id.modify_sure_tv);
        modifySureTv.setOnClickListener(this);
        cancelTv = (TextView) childView.findViewById(R.id.cancel_tv);
        nameTv = (TextView) childView.findViewById(R.id.name_tv);
        giftTv = (TextView) childView.findViewById(R.id.gift_tv);
        dateTv = (TextView) childView.findViewById(R.id.date_tv);
        noticeTv = (TextView) childView.findViewById(R.id.notice_tv);
        timeStartTv = (TextView) childView.findViewById(R.id.time_start_tv);
        timeEndTv = (TextView) childView.findViewById(R.id.time_end_tv);
        mobileTv = (TextView) childView.findViewById(R.id.mobile_tv);
        birthdayTv = (TextView) childView.findViewById(R.id.birthday_tv);
        wechatTv = (TextView) childView.findViewById(R.id.wechat_tv);
        statusImg = (ImageView) childView.findViewById(R.id.status_img);
        scanPhoneImg = (ImageView) childView.findViewById(R.id.scan_phone_img);
        scanPhoneImg.setOnClickListener(this);

        parseStatus();
        getHeadPic();
    }

    private void parseStatus() {
        // Reservations with a gift get a gift label on a red background; without one, giftTv keeps
        // its layout text.
        if (reservation.isHasGift()) {
            giftTv.setText("到店福利");
            giftTv.setBackgroundColor(getResources().getColor(R.color.red));
        }
        // The date is parsed and reformatted with the same pattern, and DateUtils appends the
        // weekday. DateFormat.parse reads from the start of the string and may ignore trailing
        // text, so a value that carries a time after the day still yields that day. On a parse
        // error the date label keeps its layout text.
        if (reservation.getExpectedDate() != null) {
            SimpleDateFormat simple = new SimpleDateFormat("yyyy-MM-dd");
            try {
                Date expectedDate = simple.parse(reservation.getExpectedDate());
                dateTv.setText(simple.format(expectedDate) + " " + DateUtils.getDayOfWeek(expectedDate));
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        // When the user has no name, the mobile number is shown in its place.
        if (TextUtils.isEmpty(user.getUserName())) {
            nameTv.setText(user.getMobile());
        } else {
            nameTv.setText(user.getUserName());
        }

        // Branch order matters: the first three branches require order status 0, so order statuses
        // 1, 2 and 3 reach their own branches whatever the status is. A pair that matches no
        // branch, such as status 3 with order status 0, changes none of the layouts.
        if (reservation.getStatus() == 2 && reservation.getOrderStatus() == 0) {
            //消费完成
            statusImg.setBackgroundResource(R.mipmap.status_finished);
            setReview();
        } else if (reservation.getStatus() == 1 && reservation.getOrderStatus() == 0) {
            //预约成功
            scanPhoneImg.setVisibility(View.VISIBLE);
            scanPhoneImg.setBackgroundResource(R.mipmap.scan);
            noticeTv.setText("预约到店时间");
            // Confirmed times are read as the HH:mm held at characters 11 to 15 of a date-time
            // string. For example, a value of the form yyyy-MM-dd 14:30:00 gives 14:30. Strings
            // shorter than 16 characters leave the label blank.
            timeStartTv.setText(reservation.getConfirmStartTime().length() < 16 ? "" : reservation.getConfirmStartTime().substring(11, 16));
            timeEndTv.setText(reservation.getConfirmEndTime().length() < 16 ? "" : reservation.getConfirmEndTime().substring(11, 16));
            mobileTv.setText(user.getMobile());
            birthdayTv.setText(user.getBirthday());
            wechatTv.setText(user.getWechat());

            uncheckLayoutTv.setText("联系客户");
            modifyLayout.setVisibility(View.VISIBLE);
            cancelLayout.setVisibility(View.INVISIBLE);
            profileLayout.setVisibility(View.INVISIBLE);
            layoutBottomEvaluated.setVisibility(View.INVISIBLE);
            uncheckLayout.setVisibility(View.VISIBLE);
        } else if (reservation.getStatus() == 0 && reservation.getOrderStatus() == 0) {
            //待预约
            scanPhoneImg.setVisibility(View.VISIBLE);
            scanPhoneImg.setBackgroundResource(R.mipmap.reservation_call);
            noticeTv.setText("请选择和客户沟通好的时间");

            timeStartTv.setText(TextUtils.isEmpty(reservation.getExpectStart()) ? "00:00" : reservation.getExpectStart());
            timeStartTv.setOnClickListener(this);
            timeStartTv.setTextColor(getResources().getColor(R.color.red));
            timeEndTv.setText(TextUtils.isEmpty(reservation.getExpectEnd()) ? "00:00" : reservation.getExpectEnd());
            timeEndTv.setOnClickListener(this);
            timeEndTv.setTextColor(getResources().getColor(R.color.red));

            modifyLayout.setVisibility(View.INVISIBLE);
            cancelLayout.setVisibility(View.INVISIBLE);
            profileLayout.setVisibility(View.INVISIBLE);
            layoutBottomEvaluated.setVisibility(View.INVISIBLE);
            uncheckLayout.setVisibility(View.VISIBLE);
            uncheckLayoutTv.setText("确定预约");
        } else if (reservation.getOrderStatus() == 2) {
            //未到店
            statusImg.setBackgroundResource(R.mipmap.status_undo);
            setReview();
        } else if (reservation.getOrderStatus() == 3) {
            //不确定
            statusImg.setBackgroundResource(R.mipmap.status_unsure);
            setReview();
        } else if (reservation.getOrderStatus() == 1) {
            //预约取消
            modifyLayout.setVisibility(View.INVISIBLE);
            scanPhoneImg.setVisibility(View.VISIBLE);
            scanPhoneImg.setBackgroundResource(R.mipmap.reservation_call);
            noticeTv.setText("预约到店时间");
            timeStartTv.setTextColor(getResources().getColor(R.color.border));
            timeEndTv.setTextColor(getResources().getColor(R.color.border));

            profileLayout.setVisibility(View.INVISIBLE);
            layoutBottomEvaluated.setVisibility(View.INVISIBLE);
            uncheckLayout.setVisibility(View.INVISIBLE);
            cancelLayout.setVisibility(View.VISIBLE);
            cancelTv.setText(reservation.getCancelReason());
        }
    }

    /**
     * Shared by the finished, not-arrived and unsure states. When there is no review and the
     * status is nonzero, it shows the confirmed times, the customer profile and the evaluate
     * panel. Otherwise it shows the profile, the summary panel with amount and rating, and a call
     * button.
     */
    private void setReview() {
        if (!reservation.isHasReview() && reservation.getStatus() != 0) {
            noticeTv.setText("预约到店时间");
            timeStartTv.setText(reservation.getConfirmStartTime().substring(11, 16));
            timeEndTv.setText(reservation.getConfirmEndTime().substring(11, 16));
            mobileTv.setText(user.getMobile());
            birthdayTv.setText(user.getBirthday());
            wechatTv.setText(user.getWechat());

            modifyLayout.setVisibility(View.INVISIBLE);
            cancelLayout.setVisibility(View.INVISIBLE);
            profileLayout.setVisibility(View.VISIBLE);
            layoutBottomEvaluated.setVisibility(View.INVISIBLE);
            evaluateLayout.setVisibility(View.VISIBLE);
        } else {
            cancelLayout.setVisibility(View.INVISIBLE);
            profileLayout.setVisibility(View.VISIBLE);
            modifyLayout.setVisibility(View.INVISIBLE);
            mobileTv.setText(user.getMobile());
            birthdayTv.setText(user.getBirthday());
            wechatTv.setText(user.getWechat());

            layoutBottomEvaluated.setVisibility(View.VISIBLE);

            // The amount is left blank when no order is attached.
            if (reservation.getOrder() != null) {
                costMoneyTv.setText(reservation.getOrder().getAmountMoney());
            } else {
                costMoneyTv.setText("");
            }
            if (reservation.getReview() != null) {
                // Level codes 0, 1 and 2 map to the three rating labels; any other code leaves
                // levelTv unchanged.
                switch (reservation.getReview().getLevel()) {
                    case 0:
                        levelTv.setText("优");
                        break;
                    case 1:
                        levelTv.setText("良");
                        break;
                    case 2:
                        levelTv.setText("差");
                        break;
                    default:
                        break;
                }

            }
            uncheckLayout.setVisibility(View.INVISIBLE);
            callCustomerTv.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Concatenating with the empty string passes the avatar as a String, so a null avatar becomes
     * the text null.
     */
    private void getHeadPic() {
        BitmapUtil.setImage(headImg, "" + user.getPicAvatar(), "");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.scan_phone_img:
                // The scan icon repeats the state tests from parseStatus. In the cancelled or
                // pending state it offers a call. In the confirmed state it logs an analytics
                // event and opens the scanner with request code 3. Any other state does nothing.
                if (reservation.getOrderStatus() == 1 || (reservation.getStatus() == 0 && reservation.getOrderStatus() == 0)) {
                    //预约取消或待预约
                    MyDialog.callMobile(this, reservation.getUser().getUserName(), reservation.getUser().getMobile());
                } else if (reservation.getStatus() == 1 && reservation.getOrderStatus() == 0) {
                    //预约成功

                    Map<String, String> map = new HashMap<>();
                    // Event attribute map sent with the scan-click event to MobclickAgent.
                    map.put("type", "扫一扫");
                    MobclickAgent.onEvent(this, "setp_click_ratio", map);

                    Intent intent = new Intent(ReservationDetailActivity.this, BarScannerActivity.class);
                    startActivityForResult(intent, 3);
                }

                break;
            // Puts the confirmed view into edit mode. It hides the modify entry and the bottom
            // bars, makes both time labels red and clickable again, and shows the confirm-modify
            // button, which is handled under modify_sure_tv.
            case R.id.modify_layout:
                modifyLayout.setVisibility(View.INVISIBLE);

                noticeTv.setText("请选择和客户沟通好的时间");
                timeStartTv.setOnClickListener(this);
                timeStartTv.setTextColor(getResources().getColor(R.color.red));
                timeEndTv.setOnClickListener(this);
                timeEndTv.setTextColor(getResources().getColor(R.color.red));

                layoutBottomEvaluated.setVisibility(View.INVISIBLE);
                uncheckLayout.setVisibility(View.INVISIBLE);
                callCustomerTv.setVisibility(View.INVISIBLE);
                modifySureTv.setVisibility(View.VISIBLE);
                break;
            // Both time labels are clickable only after parseStatus or the modify action has
            // registered their listener.
            case R.id.time_start_tv:
                selectTime(timeStartTv);
                break;
            case R.id.time_end_tv:
                selectTime(timeEndTv);
                break;
            case R.id.call_customer_tv:
            case R.id.evaluate_layout_call:
                MyDialog.callMobile(this, user.getUserName(), user.getMobile());
                break;
            // The status decides what this button does, matching the label parseStatus gave it:
            // status 0 confirms the booking, any other status places a call.
            case R.id.uncheck_layout_tv_button:
                if (reservation.getStatus() == 0) {
                    //确认（待预约）
                    postReservation();
                } else {
                    //联系客户
                    MyDialog.callMobile(this, user.getUserName(), user.getMobile());
                }
                break;
            // Asks for confirmation first. Only the positive button calls cancelReservation; the
            // negative button does nothing.
            case R.id.uncheck_layout_button_cancel:
                //取消预约
                SweetInfoBean sweetInfoBean = new SweetInfoBean();
                sweetInfoBean.setTitleText("警告信息");
                sweetInfoBean.setContentText("确定取消当前预约？");
                sweetInfoBean.setCancelButtonText("取消");
                sweetInfoBean.setConfirmButtonText("确定");
                sweetInfoBean.setmAlertType(SweetAlertDialog.WARNING_TYPE);
                MyDialog.normalDialog(this, sweetInfoBean, new MyDialog.DialogClickListener() {
                    @Override
                    public void onPositiveClick(Object obj) {
                        cancelReservation();
                    }

                    @Override
                    public void onNegativeClick() {

                    }
                });
                break;
            // Hands the whole reservation to EvaluateActivity under the key reservation; this
            // screen stays open.
            case R.id.evaluate_action_tv:
                //评论
                Intent intent = new Intent(this, EvaluateActivity.class);
                Bundle bundle = new Bundle();
                bundle.putParcelable("reservation", reservation);
                intent.putExtras(bundle);
                startActivity(intent);
                break;
            // Joins the expected date with each label's text into yyyy-MM-dd HH:mm strings, and
            // sends the update only when the start is strictly before the end. For example, 10:00
            // to 09:30 gives a positive diff and equal times give 0; both make notice blink
            // instead of sending.
            case R.id.modify_sure_tv:
                //修改
                String timeStart = reservation.getExpectedDate() + " " + timeStartTv.getText().toString().trim();
                String timeEnd = reservation.getExpectedDate() + " " + timeEndTv.getText().toString().trim();
                DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm");//设置日期格式
                // If either string fails to parse, the empty catch below ends the click with no
                // request and no message.
                try {
                    Date startDate = df.parse(timeStart);
                    Date endDate = df.parse(timeEnd);
                    long diff = startDate.getTime() - endDate.getTime();
                    if (diff < 0) {
                        ShowProgressDialog();
                        HashMap<String, Object> params = new HashMap<>();
                        params.put("reservation_id", reservation.getId() + "");
                        params.put("confirm_start_time", timeStart);
                        params.put("confirm_end_time", timeEnd);
                        RequestBean requestBean = new RequestBean(TAG, HttpUtils.Domain + "api/v2/reservation/update_reservation", params);
                        httpHandler.basicPostString(requestBean, null, new Callback() {
                            @Override
                            public void onSuccess(BaseResult result) {
                                // On success the screen returns to the confirmed layout: the
                                // modify entry is back, and both time labels are black and no
                                // longer clickable, until the modify entry registers them again.
                                modifyLayout.setVisibility(View.VISIBLE);
                                cancelLayout.setVisibility(View.INVISIBLE);
                                profileLayout.setVisibility(View.INVISIBLE);
                                layoutBottomEvaluated.setVisibility(View.INVISIBLE);
                                uncheckLayout.setVisibility(View.VISIBLE);
                                callCustomerTv.setVisibility(View.INVISIBLE);
                                modifySureTv.setVisibility(View.INVISIBLE);
                                noticeTv.setText("预约到店时间");

                                timeStartTv.setClickable(false);
                                timeStartTv.setTextColor(getResources().getColor(R.color.black));
                                timeEndTv.setClickable(false);
                                timeEndTv.setTextColor(getResources().getColor(R.color.black));
                                HideProgressDialog();
                                SToast.showCenterMedium(ReservationDetailActivity.this, "修改成功");
                            }

                            @Override
                            public void onFail(String msg) {
                                // On failure the progress dialog closes and the server message is
                                // shown, while the labels stay editable so the user can retry.
                                HideProgressDialog();
                                SToast.showCenterMedium(ReservationDetailActivity.this, msg);
                            }
                        });
                    } else {
                        notice();
                    }
                } catch (Exception e) {

                }
                break;
            default:
                break;
        }
    }

    /**
     * Opens the time picker and writes the chosen time into the given label as zero-padded HH:mm.
     * For example, hour 9 and minute 5 become 09:05. postReservation and the modify handler later
     * parse exactly this text with the pattern yyyy-MM-dd HH:mm.
     */
    private void selectTime(final TextView textview) {
        timePickerDialog = TimePickerDialog.newInstance(
                new TimePickerDialog.OnTimeSetListener() {

                    @Override
                    public void onTimeSet(RadialPickerLayout view, int hourOfDay, int minute) {
                        String hours = "";
                        String minutes = "";
                        if (hourOfDay < 10)
                            hours = "0" + hourOfDay;
                        else
                            hours = hourOfDay + "";

                        if (minute < 10)
                            minutes = "0" + minute;
                        else
                            minutes = minute + "";

                        textview.setText(new StringBuilder().append(hours).append(":").append(minutes));
                    }
                }, DateUtils.getHour(), DateUtils.getMinute(), true);
        // Shown through the support fragment manager under TIMEPICKER_TAG.
        timePickerDialog.show(getSupportFragmentManager(), TIMEPICKER_TAG);
    }

    /**
     * 取消预约
     */
    private void cancelReservation() {
        // Sends only the reservation id. On success a toast is shown and the screen closes; on
        // failure the screen stays open and shows the server message.
        ShowProgressDialog();
        HashMap<String, Object> params = new HashMap<>();
        params.put("reservation_id", reservation.getId() + "");
        RequestBean requestBean = new RequestBean(TAG, HttpUtils.Domain + "api/v2/reservation/cancel_reservation", params);
        httpHandler.basicPostString(requestBean, null, new Callback() {
            @Override
            public void onSuccess(BaseResult result) {
                HideProgressDialog();
                SToast.showCenterMedium(ReservationDetailActivity.this, "取消成功");
                finish();
            }

            @Override
            public void onFail(String msg) {
                HideProgressDialog();
                SToast.showCenterMedium(ReservationDetailActivity.this, msg);
            }
        });
    }

    /**
     * Uses the same start-before-end test as the modify handler, then posts a signed confirm
     * request. If the request succeeds, the screen shows the server's message and closes. A parse
     * failure ends silently in the catch.
     */
    public void postReservation() {
        String timeStart = reservation.getExpectedDate() + " " + timeStartTv.getText().toString().trim();
        String timeEnd = reservation.getExpectedDate() + " " + timeEndTv.getText().toString().trim();
        DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm");//设置日期格式
        try {
            Date startDate = df.parse(timeStart);
            Date endDate = df.parse(timeEnd);
            long diff = startDate.getTime() - endDate.getTime();
            if (diff < 0) {
                ShowProgressDialog();
                // Seconds since the epoch. The sign is the MD5 of a fixed prefix followed by the
                // reservation id and this same ts, so the id and timestamps sent alongside must be
                // the values used in it.
                long ts = System.currentTimeMillis() / 1000;
                HashMap<String, Object> params = new HashMap<>();
                params.put("reservation_id", reservation.getId() + "");
                params.put("timestamps", ts + "");
                params.put("sign", MD5.encode("SIGN_SALT_PLACEHOLDER" + reservation.getId() + ts));
                params.put("confirmed_start", timeStart);
                params.put("confirmed_end", timeEnd);
                RequestBean requestBean = new RequestBean(TAG, HttpUtils.Domain + "api/v2/reservation/confirm", params);
                httpHandler.basicPostString(requestBean, null, new Callback() {
                    @Override
                    public void onSuccess(BaseResult result) {
                        HideProgressDialog();
                        SToast.showCenterMedium(ReservationDetailActivity.this, result.getMessage());
                        finish();
                    }

                    @Override
                    public void onFail(String msg) {
                        HideProgressDialog();
                        SToast.showCenterMedium(ReservationDetailActivity.this, msg);
                    }
                });
            } else {
                notice();
            }
        } catch (Exception e) {

        }
    }

    /**
     * 到店时间选择错误提醒
     */
    private void notice() {
        // Blinks the hint text. A red tick adds one to times and the next tick hides the text. Red
        // shows on ticks 1, 3, 5, 7 and 9; on tick 10 times is 5, so the task cancels. The text is
        // left red, after about three seconds.
        TimerTask task = new TimerTask() {
            // change records whether the last tick showed red; times counts the red ticks.
            boolean change = false;
            int times = 0;

            @Override
            public void run() {
                // Timer ticks run off the main thread, so the view change is posted to the UI
                // thread. cancel inside the Runnable resolves to the enclosing TimerTask's cancel.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (times <= 4) {
                            if (change) {
                                change = false;
                                noticeTv.setTextColor(Color.TRANSPARENT);
                            } else {
                                change = true;
                                noticeTv.setTextColor(getResources().getColor(R.color.red));
                                times++;
                            }
                        } else {
                            // The blinking is over: the timer stops instead of running on for ever.
                            cancel();
                        }
                    }
                });
            }
        };
        // The first tick comes after 1 ms, then one every 300 ms. Each notice call creates its own
        // Timer, so repeated taps start separate blink sequences.
        new Timer().schedule(task, 1, 300);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Scanner results arrive here. The switch reads only the result code, and any result other
        // than RESULT_OK is ignored.
        switch (resultCode) {
            case RESULT_OK:
                if (data == null) {
                    SToast.showCenterMedium(ReservationDetailActivity.this, "扫码失败");
                    return;
                }
                // The scanned text stored under the key result is routed by its URI scheme and
                // path.
                String result = data.getExtras().getString("result");

                String scheme = UriUtil.getScheme(result);
                String path = UriUtil.getPath(result);
                // Text with no scheme is handed as raw text to BlankActivity.
                if (TextUtils.isEmpty(scheme)) {
                    Intent intent = new Intent(this, BlankActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("result", result);
                    intent.putExtras(bundle);
                    startActivity(intent);
                } else if (("catwoman".equals(scheme) || "blackwidow".equals(scheme)) && "/checkin".equals(path)) {
                    String reservationId = UriUtil.getParameter(result, "reservation_id");
                    Intent intent = new Intent(this, CheckInfoActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("reservation_id", reservationId);
                    intent.putExtras(bundle);
                    startActivity(intent);
                    finish();
                } else if ("shopal-c".equals(scheme) || "shopal-p".equals(scheme)) {
                    PSchemeOperate.operate(this, result);
                } else if (result.startsWith("http") || result.startsWith("https")) {
                    Intent intent = new Intent(this, ScanWebViewActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("url", result);
                    bundle.putString("type", "url");
                    bundle.putString("title", "");
                    bundle.putString("pageName", "ReservationDetailActivity");
                    intent.putExtras(bundle);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(this, BlankActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("result", result);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
                break;
            default:
                break;

        }
    }
}
