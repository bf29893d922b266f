/*
 * Shows a list of strings as list rows, one inflated template_list_item row per string with the
 * string in its name view. getCount follows the list's size. getView reuses a recycled row when
 * one is passed in, reading its holder back from the view tag, so findViewById runs once per
 * inflated row rather than on every redraw.
 */
package com.renrerex.batman.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.renrerex.batman.R;

import java.util.List;

public class MsgTemplateAdapter extends BaseAdapter {
    private Context context;
    private List<String> list;
    private LayoutInflater cInflater;


    public MsgTemplateAdapter(Context context, List<String> list) {
        this.context = context;
        this.list = list;
        cInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return list.size();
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
    public View getView(int position, View convertView, ViewGroup parent) {
        CAViewHolder holder;
        if (convertView == null) {
            convertView = cInflater.inflate(R.layout.template_list_item, null);
            holder = new CAViewHolder(convertView);
            // The tag pairs the row with its holder, and the else branch relies on every recycled
            // view carrying one from when it was first inflated here.
            convertView.setTag(holder);
        } else {
            holder = (CAViewHolder) convertView.getTag();
        }
        holder.setView(list.get(position));
        return convertView;
    }

    private class CAViewHolder {
        public TextView name;

        public CAViewHolder(View convertView) {
            name = (TextView) convertView.findViewById(R.id.name);
        }

        public void setView(String data) {
            name.setText(data);
        }
    }
}
