/*
 * Binds reservation rows for a ListView through CommAdapter, and the adapter itself handles taps
 * on each row's call icon and review area. convert looks up the row's views into adapter fields,
 * then setView fills them, so those fields point at the row being bound only while convert runs.
 * The type given at construction picks which parts show and how the status image is chosen. A tap
 * finds its reservation from the tapped view's list position, then either starts a call dialog or
 * opens EvaluateActivity with the reservation in the extras.
 */
package com.renrerex.batman.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.ping.adapter.commadapter.CommAdapter;
import com.ping.adapter.commadapter.ViewHolder;
import com.renrerex.batman.R;
import com.renrerex.batman.activity.EvaluateActivity;
import com.renrerex.captain.bean.reservation.Reservation;
import com.renrerex.captain.custom.MyDialog;
import com.renrerex.captain.utils.BitmapUtil;
import com.renrerex.captain.utils.DateUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class ReservationAdapter extends CommAdapter<Reservation> implements
		View.OnClickListener {
	private Intent intent;
	/**
	 * One bundle is reused for every review tap; each tap overwrites the same "reservation" key.
	 */
	private Bundle bundle = new Bundle();
	private ImageView statusImg;//订单状态的标记
	private SimpleDraweeView headImg;//头像
	private TextView nameTv,dateTv,timeTv,giftTv; // 姓名，预约日期，时间，礼品
	private RelativeLayout timeLayout; //时间
	private RelativeLayout reviewsLayout;//我要点评
	private ImageView callImg;
	private ListView listView;
	private Context context;
	//根据哪个界面显示不同内容标志位
	private int type;
	private RelativeLayout orderItemLayout;
		
	public ReservationAdapter(Context context, List<Reservation> list,ListView listView,int type) {
		super(context, list, R.layout.customer_order_item);
		this.context = context;
		this.listView = listView;
		this.type = type; 
	}

	@Override
	public void convert(ViewHolder helper, Reservation item) {
		// Fields are overwritten for each bound row, so setView must run right after this lookup.
		callImg = helper.getView(R.id.call_img);
		// Both clickable views share this adapter as listener; onClick tells them apart by view
		// id.
		callImg.setOnClickListener(this);
		orderItemLayout =  helper.getView(R.id.order_item_layout);
		statusImg = helper.getView(R.id.status_img);
		headImg = helper.getView(R.id.head_img);
		nameTv = helper.getView(R.id.name_tv);
		dateTv = helper.getView(R.id.date_et);
		timeTv = helper.getView(R.id.time_tv);
		timeLayout = helper.getView(R.id.time_layout);
		giftTv = helper.getView(R.id.gift_tv);
		reviewsLayout = helper.getView(R.id.reviews_layout);
		reviewsLayout.setOnClickListener(this);	
		setView(item);
	}

	/**
	 * listview item上的点击
	 */
	@Override
	public void onClick(View v) {
		// The data index is taken as one less than the list position, so the list is expected to
		// carry one row before the data.
		int pos = listView.getPositionForView(v);
		Reservation item = getData().get(pos - 1);
		switch (v.getId()) {
		case R.id.call_img:
			MyDialog.callMobile(context, item.getUser().getUserName(), item.getUser().getMobile());
			break;
		case R.id.reviews_layout:
			intent = new Intent(context, EvaluateActivity.class);
			bundle.putParcelable("reservation", item);
			intent.putExtras(bundle);
			context.startActivity(intent);		
			break;
		default:
			break;
		}
	}
	/**
	 * 设置reservaton行项的ui
	 */
	public void setView(Reservation reservation){
		// Types 0 and 1 hide the review entry and the time. Types 2 and 3 show the time, which is
		// hidden below when the confirmed times are missing. Type 2 picks the status image from
		// getStatus. Type 3 picks it from orderStatus and status. Any other type leaves the
		// layout's own visibility.
		switch(type){
		case 0:
			reviewsLayout.setVisibility(View.INVISIBLE);
			timeLayout.setVisibility(View.GONE);
			break;
		case 1:
			reviewsLayout.setVisibility(View.INVISIBLE);
			timeLayout.setVisibility(View.GONE);
			break;
		case 2:
			timeLayout.setVisibility(View.VISIBLE);
			// Both branches show the review area; only the status image differs, finished for
			// status 2 and undo otherwise.
			if (reservation.getStatus() == 2) {
				reviewsLayout.setVisibility(View.VISIBLE);
				statusImg.setBackgroundResource(R.mipmap.status_finished);
			}else {
				reviewsLayout.setVisibility(View.VISIBLE);
				statusImg.setBackgroundResource(R.mipmap.status_undo);
			}
			break;
		case 3:
			reviewsLayout.setVisibility(View.INVISIBLE);
			timeLayout.setVisibility(View.VISIBLE);
			orderItemLayout.setBackgroundColor(Color.WHITE);
			// orderStatus 1 means cancel whatever the status is. Status 2 with orderStatus 0 gives
			// finished, status 1 with orderStatus 2 gives undo, and every other pair gives unsure.
			if (reservation.getOrderStatus() == 1) {
				statusImg.setBackgroundResource(R.mipmap.status_cancel);
			}else if (reservation.getStatus() == 2 && reservation.getOrderStatus() == 0) {
				statusImg.setBackgroundResource(R.mipmap.status_finished);
			}else  if(reservation.getStatus() == 1 && reservation.getOrderStatus() == 2){
				statusImg.setBackgroundResource(R.mipmap.status_undo);
			}else {
				statusImg.setBackgroundResource(R.mipmap.status_unsure);
			}
			break;
		}
		// The gift label switches between two fixed texts, with a red background when there is a
		// gift and the warning color otherwise.
		if (reservation.isHasGift()) {
			giftTv.setText("到店福利");
			giftTv.setBackgroundColor(context.getResources().getColor(R.color.red));
		}else{
			giftTv.setText("无福利");
			giftTv.setBackgroundColor(context.getResources().getColor(R.color.grep_warn));
		}	
		nameTv.setText(reservation.getUser().getUserName()); 
		// An empty or unparsable date leaves the date and time blank.
		dateTv.setText("");
		timeTv.setText("");
		if (!TextUtils.isEmpty(reservation.getExpectedDate())) {
			// Parsing and formatting again with the same pattern, then appending the weekday from
			// DateUtils.
			SimpleDateFormat simple = new SimpleDateFormat("yyyy-MM-dd");
			try {
				Date date = simple.parse(reservation.getExpectedDate());
				dateTv.setText(simple.format(date) + " " + DateUtils.getDayOfWeek(date));
				if (!TextUtils.isEmpty(reservation.getConfirmStartTime())&& !TextUtils.isEmpty(reservation.getConfirmEndTime())) {
					// Characters 11 to 15 of a "yyyy-MM-dd HH:mm:ss" value are the HH:mm part, so
					// both confirmed times must be at least 16 characters long.
					timeTv.setText(reservation.getConfirmStartTime().substring(11, 16)+ "-" + reservation.getConfirmEndTime().substring(11, 16));
				}else{
					// Missing confirmed times hide the time row, overriding the visibility set in
					// the type switch.
					timeLayout.setVisibility(View.GONE);					
				}				
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}
		// The avatar is concatenated with an empty string, so a null avatar becomes the text
		// "null"; no image rule is passed.
		BitmapUtil.setImage(headImg, reservation.getUser().getPicAvatar()+"", "");
	}
}
