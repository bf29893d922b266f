/*
 * Renders consumption records in a list and, when built in editable mode, lets the user toggle
 * rows for multi-select. Each row's selected flag lives on its ConsumeRecordsInfo, while the
 * chosen positions are collected in selectedItem, which getSelectedItemList exposes. The row
 * position is stored on the view under tag_first, so the click listener reads the position of a
 * recycled view as it was last bound. notifyDataSetChanged resets the collected positions but
 * leaves the flags on the records.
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
import com.renrerex.captain.bean.ConsumeRecordsInfo;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 消费记录adapter
 *
 */
public class CheckInAdapter extends BaseAdapter {
    protected final String TAG = CheckInAdapter.class.getSimpleName();

    //上下文
    private Context context;

    //消费数据
    private List<ConsumeRecordsInfo> list;

    private LayoutInflater mInflater;

    //当前item的holder
    private CAViewHolder holder;

    //多选状态，是否可编辑
    private boolean isEditable = false;

    //选中的item
    private ArrayList<Integer> selectedItem = new ArrayList<>();

    private class CAViewHolder {
        private TextView timeTv;
        private TextView moneyTv;
        private TextView dealRemarkTv;
        private ImageView radioButton;
        private ImageView editIcon;

        public CAViewHolder(View convertView) {
            timeTv = (TextView) convertView.findViewById(R.id.date);
            radioButton = (ImageView) convertView.findViewById(R.id.radio_button);
            moneyTv = (TextView) convertView.findViewById(R.id.money);
            dealRemarkTv = (TextView) convertView.findViewById(R.id.deal_remark_tv);
        }

        public void setView(ConsumeRecordsInfo consumeRecordsInfo) {
            // The radio button appears only in editable mode, and its image comes from the
            // record's flag so a recycled row shows the right state.
            if (CheckInAdapter.this.isEditable) {
                radioButton.setVisibility(View.VISIBLE);
                radioButton.setImageResource(consumeRecordsInfo.isSelected() ? R.mipmap.radio_button_checked : R.mipmap.radio_button);
            } else {
                radioButton.setVisibility(View.GONE);
            }
            timeTv.setText(consumeRecordsInfo.getDate());

            // "0.##" drops trailing zeros, so 12.50 shows as "12.5" and 3.0 as "3".
            // Double.parseDouble throws on a null or non-numeric money string, and that is not
            // caught here.
            DecimalFormat df = new DecimalFormat("0.##");
            moneyTv.setText(df.format(Double.parseDouble(consumeRecordsInfo.getMoney())));

            dealRemarkTv.setText(consumeRecordsInfo.getDealRemark());
        }
    }

    public CheckInAdapter(Context context, List<ConsumeRecordsInfo> list) {
        this.context = context;
        this.list = list;
        mInflater = LayoutInflater.from(context);
    }

    /**
     * 消费
     *
     * @param context
     * @param list
     * @param isEditable
     */
    public CheckInAdapter(Context context, List<ConsumeRecordsInfo> list, Boolean isEditable) {
        // The Boolean argument is unboxed, so passing null throws a NullPointerException.
        this(context, list);
        this.isEditable = isEditable;
    }

    @Override
    public int getCount() {
        // A null list counts as empty.
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.check_in_item, null);
            holder = new CAViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (CAViewHolder) convertView.getTag();
        }
        // The position goes under its own key because the default tag already holds the holder,
        // and the click listener needs both.
        convertView.setTag(R.id.tag_first, position);

        holder.setView(list.get(position));
        //处理多选
        if (isEditable) {
            // The listener is only attached in editable mode, so rows in read-only mode do nothing
            // on click.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int pos = (int)v.getTag(R.id.tag_first);
                    // Boxing makes selectedItem.remove remove by value; with a plain int it would
                    // remove the element at that index instead.
                    Integer position = new Integer(pos);
                    // Records that are not deletable ignore clicks entirely.
                    if(list.get(pos).isDeletable()) {
                        if (list.get(pos).isSelected()) {
                            ((CAViewHolder) v.getTag()).radioButton.setImageResource(R.mipmap.radio_button);
                            selectedItem.remove(position);
                            list.get(pos).setIsSelected(false);
                        } else {
                            ((CAViewHolder) v.getTag()).radioButton.setImageResource(R.mipmap.radio_button_checked);
                            selectedItem.add(position);
                            list.get(pos).setIsSelected(true);
                        }
                    }
                }
            });
        }
        return convertView;
    }

    @Override
    public void notifyDataSetChanged() {
        // Any refresh clears the collected positions, but the records keep their isSelected flags.
        selectedItem = new ArrayList<>();
        super.notifyDataSetChanged();
    }

    /**
     * 获取选中的item list
     */
    public ArrayList<Integer> getSelectedItemList() {
        return selectedItem;
    }
}
