/*
 * Shows each string of list as a label and highlights those that also appear in tags. getView
 * recycles rows through a CAViewHolder kept in the view tag, and setView resets the label to its
 * plain look before checking it against tags.
 */
package com.renrerex.batman.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renrerex.batman.R;

import java.util.List;

public class TagAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater mInflater;
    private List<String> list;
    /**
     * Labels to highlight, while list holds every label shown; with list ["A", "B"] and tags
     * ["B"], only the B row turns red.
     */
    private List<String> tags;

    public TagAdapter(Context context, List<String> list, List<String> tags) {
        super();
        this.context = context;
        this.list = list;
        this.tags = tags;
        // Both lists are kept as given, not copied, so later changes to them show on the next
        // bind.
        this.mInflater = LayoutInflater.from(context);
    }

    public int getCount() {
        return list.size();
    }

    public Object getItem(int position) {
        // getItem gives null and getItemId 0 for every position.
        return null;
    }

    public long getItemId(int position) {
        return 0;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        CAViewHolder holder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.lable_item_layout, null);
            holder = new CAViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (CAViewHolder) convertView.getTag();
        }
        holder.setView(list.get(position));
        return convertView;
    }

    private class CAViewHolder {
        public TextView label_text;
        public RelativeLayout item_layout;

        public CAViewHolder(View convertView) {
            label_text = (TextView) convertView.findViewById(R.id.label_text);
            item_layout = (RelativeLayout) convertView.findViewById(R.id.item_layout);
        }

        @SuppressWarnings("deprecation")
        public void setView(String tag) {
            label_text.setText(tag);
            // A recycled row first gets the layout's plain look back.
            label_text.setTextColor(context.getResources().getColor(R.color.text_black));
            item_layout.setBackgroundResource(R.drawable.tag_white_bg_1);
            // Matching uses String.equals, so case and spacing must agree, and tag must be
            // non-null. The first match turns the label red on tag_red_bg and ends the loop.
            for (int i = 0; i < tags.size(); i++) {
                // Each pass compares against the next entry of tags, so binding a row takes time
                // in proportion to the size of tags.
                if (tag.equals(tags.get(i))) {
                    label_text.setTextColor(context.getResources().getColor(R.color.red));
                    item_layout.setBackgroundResource(R.drawable.tag_red_bg);
                    break;
                }
            }
        }
    }
}
