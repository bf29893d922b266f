/*
 * Lists the seven weekdays for selection. The label comes only from the row position, Monday at 0
 * through Sunday at 6, and the check image shows for selected WorkDay items.
 */
package com.renrerex.batman.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ping.adapter.commadapter.CommAdapter;
import com.ping.adapter.commadapter.ViewHolder;
import com.renrerex.batman.R;
import com.renrerex.captain.bean.WorkDay;

import java.util.List;

public class SelectWorkdayAdapter extends CommAdapter<WorkDay> {

	private TextView textView;
	private ImageView imageView;
	
	public SelectWorkdayAdapter(Context context, List<WorkDay> list) {
		super(context, list, R.layout.item_select_workday);
	}

	@Override
	public void convert(ViewHolder helper, WorkDay item) {
		textView = helper.getView(R.id.workday_layout_tv);
		imageView = helper.getView(R.id.workday_layout_imageview);
		// Positions beyond 6 set no label, so such a row keeps whatever text its view already had.
		switch (helper.getmPosition()) {
		case 0:
			textView.setText("每周一");
			break;
		case 1:
			textView.setText("每周二");
			break;
		case 2:
			textView.setText("每周三");
			break;
		case 3:
			textView.setText("每周四");
			break;
		case 4:
			textView.setText("每周五");
			break;
		case 5:
			textView.setText("每周六");
			break;
		case 6:
			textView.setText("每周日");
			break;
		default:
			break;
		}
		if( item.isSeleted()){
			imageView.setVisibility(View.VISIBLE);
		} else {
			// INVISIBLE rather than GONE keeps the image's space in the row when it is not
			// selected.
			imageView.setVisibility(View.INVISIBLE);
		}
	}

}
