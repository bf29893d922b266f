/*
 * List adapter over SortModel rows, each showing a name with an optional letter title. getView
 * asks getPositionForSection whether a row is the first of its letter. updateListView swaps in a
 * new list and redraws.
 */
package com.renrerex.batman.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.renrerex.batman.R;
import com.renrerex.captain.bean.SortModel;

import java.util.List;

/**
 * 联系人列表:按首字母排好的联系人,每个字母的第一行带字母标题。
 */
public class SortAdapter extends BaseAdapter {
    private Context context;
    private List<SortModel> list;

    public SortAdapter(Context context, List<SortModel> list) {
        this.context = context;
        this.list = list;
    }

    public void updateListView(List<SortModel> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_contact_sort, null);
        }
        // Every row needs a non-empty sort letter, because charAt(0) reads it here and in
        // getPositionForSection.
        SortModel model = list.get(position);
        TextView catalog = (TextView) convertView.findViewById(R.id.catalog);
        catalog.setText(model.getSortLetters());
        // The title shows only on the first row with this letter: for sort letters A, A, B, the
        // titles appear at positions 0 and 2.
        catalog.setVisibility(position == getPositionForSection(model.getSortLetters().charAt(0)) ? View.VISIBLE : View.GONE);
        ((TextView) convertView.findViewById(R.id.title)).setText(model.getName());
        return convertView;
    }

    /** 首字母为 section 的第一行,没有时为 -1。 */
    public int getPositionForSection(int section) {
        for (int i = 0; i < list.size(); i++) {
            // Scans from the top on each call and upper-cases the row's letter, so section is
            // compared as an upper-case char code such as 'B'.
            if (list.get(i).getSortLetters().toUpperCase().charAt(0) == section) {
                return i;
            }
        }
        return -1;
    }
}
