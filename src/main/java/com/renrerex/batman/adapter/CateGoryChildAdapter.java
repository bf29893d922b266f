/*
 * Binds child category strings into rows and shows a selection marker on up to two rows, but only
 * when this child list belongs to the selected parent. Callers set the current parent position,
 * the selected parent position and the two selected child positions before the list renders, and
 * convert compares them for each row.
 */
package com.renrerex.batman.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.ping.adapter.commadapter.CommAdapter;
import com.ping.adapter.commadapter.ViewHolder;
import com.renrerex.batman.R;

import java.util.List;

public class CateGoryChildAdapter extends CommAdapter<String> {

    private int currentParentPos;
    private int selectParentPos;
    /**
     * -1 means nothing selected, because no row position ever equals it.
     */
    private int selectedPos1=-1;
    private int selectedPos2=-1;

    public CateGoryChildAdapter(Context context, List<String> child) {
        super(context, child, R.layout.item_listview_childcategory);
    }

    public void setCurrentParentPos(int pos) {
        currentParentPos = pos;
    }

    public void setParentSeletedPos(int pos) {
        selectParentPos = pos;
    }
    public void setSeleted(int selectedPos1,int selectedPos2){
        this.selectedPos1 = selectedPos1;
        this.selectedPos2 = selectedPos2;
    }

    @Override
    public void convert(ViewHolder holder, String s) {
        TextView childTextView = holder.getView(R.id.tv_child);
        childTextView.setText(s);
        // When the parents differ, the marker's visibility is not touched here, so a reused row
        // keeps whatever state it had.
        if (currentParentPos == selectParentPos) {
            if(holder.getmPosition() == selectedPos2 || holder.getmPosition() == selectedPos1){
                holder.getView(R.id.iv_cagegory_selected).setVisibility(View.VISIBLE);
            }else {
                holder.getView(R.id.iv_cagegory_selected).setVisibility(View.INVISIBLE);
            }
        }
    }
}
