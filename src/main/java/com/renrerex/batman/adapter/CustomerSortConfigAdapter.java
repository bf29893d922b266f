/*
 * Lists the label values of a CustomerSortConfig as tappable text rows and hands the tapped
 * LabelValue to a registered listener. The listener may be set any time after construction, and a
 * tap with no listener set does nothing.
 */
package com.renrerex.batman.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.ping.adapter.commadapter.CommAdapter;
import com.ping.adapter.commadapter.ViewHolder;
import com.renrerex.batman.R;
import com.renrerex.captain.bean.customer.CustomerSortConfig;
import com.renrerex.captain.bean.customer.LabelValue;

/**
 * 顾客分类adapter
 *
 */
public class CustomerSortConfigAdapter extends CommAdapter<LabelValue> {

    private OnSortItemClickListener onSortItemClickListener;

    /**
     * Overwritten on each convert, so it only refers to the most recently bound row.
     */
    private TextView textView;

    public CustomerSortConfigAdapter(Context context, final CustomerSortConfig customerSortConfig) {
        // The list comes from getLabelValueList, so a null config throws here.
        super(context, customerSortConfig.getLabelValueList(), R.layout.item_customer_sort);
    }


    @Override
    public void convert(ViewHolder holder, final LabelValue labelValue) {
        textView = holder.getView(R.id.tv_sort_text);
        textView.setText(labelValue.getLabelText());

        // The listener field is read at click time, so one set after binding still receives
        // clicks.
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(onSortItemClickListener != null){
                    onSortItemClickListener.onSortItemClick(labelValue);
                }
            }
        });
    }

    public interface OnSortItemClickListener{
        void onSortItemClick(LabelValue labelValue);
    }


    public OnSortItemClickListener getOnSortItemClickListener() {
        return onSortItemClickListener;
    }

    public void setOnSortItemClickListener(OnSortItemClickListener onSortItemClickListener) {
        this.onSortItemClickListener = onSortItemClickListener;
    }
}
