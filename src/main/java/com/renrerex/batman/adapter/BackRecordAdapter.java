/*
 * Supplies list rows for BackRecordBean entries, each showing the record's created text and an
 * icon picked from its channel. getView inflates back_record_layout only when the list offers no
 * view to recycle, keeps a CAViewHolder in the view's tag, and rebinds that holder to the bean at
 * each position.
 */
package com.renrerex.batman.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.renrerex.batman.R;
import com.renrerex.captain.bean.BackRecordBean;

import java.util.List;

public class BackRecordAdapter extends BaseAdapter {
    protected static final String TAG = BackRecordAdapter.class.getSimpleName();

    private Context context;
    private List<BackRecordBean> list;
    /**
     * Reassigned on every getView call, so it only refers to the holder of the row being bound at
     * that moment.
     */
    private CAViewHolder holder;
    private LayoutInflater mInflater;

    public BackRecordAdapter(Context context, List<BackRecordBean> list) {
        super();
        this.context = context;
        this.list = list;
        this.mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        // getItem gives null and getItemId gives 0 for every position, so beans are reached only
        // through the list passed to the constructor.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.back_record_layout, null);
            holder = new CAViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (CAViewHolder) convertView.getTag();
        }
        holder.setView(list.get(position));
        return convertView;
    }

    private class CAViewHolder {
        public TextView date;
        public ImageView call;

        public CAViewHolder(View convertView) {
            date = (TextView) convertView.findViewById(R.id.date);
            call = (ImageView) convertView.findViewById(R.id.call);
        }

        @SuppressWarnings("deprecation")
        public void setView(BackRecordBean backRecordBean) {
            date.setText(backRecordBean.getCreated());

            // Channel 2 shows the call icon and channel 1 the wechat icon; any other value sets no
            // background, so the view keeps whatever it already had.
            if (2 == backRecordBean.getChannel()) {
                call.setBackgroundResource(R.mipmap.call);
            } else if (1 == backRecordBean.getChannel()) {
                call.setBackgroundResource(R.mipmap.wechat);
            }

        }
    }

}
