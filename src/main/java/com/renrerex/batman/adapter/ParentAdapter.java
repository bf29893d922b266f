/*
 * Adapter over a list of strings, one per row of item_listview_parentcategory. convert sets each
 * row's text and picks its background from the stored selected position.
 */
package com.renrerex.batman.adapter;

import android.content.Context;
import android.widget.TextView;

import com.ping.adapter.commadapter.CommAdapter;
import com.ping.adapter.commadapter.ViewHolder;
import com.renrerex.batman.R;

import java.util.List;

/**
 * Parent-category rows of MainRangeActivity; the row at selectPos gets the white background.
 */
public class ParentAdapter extends CommAdapter<String> {

    /**
     * -1 matches no row, so nothing is highlighted at first.
     */
    private int selectPos = -1;

    public ParentAdapter(Context context, List<String> parents) {
        super(context, parents, R.layout.item_listview_parentcategory);
    }

    public void setSelectPos(int pos) {
        // Only stores the index; a row changes its background the next time convert runs for it.
        selectPos = pos;
    }

    @Override
    public void convert(ViewHolder holder, String s) {
        TextView parentTextView = holder.getView(R.id.tv_parent);
        parentTextView.setText(s);
        parentTextView.setBackgroundResource(holder.getmPosition() == selectPos ? R.color.white : R.color.bg);
    }
}
