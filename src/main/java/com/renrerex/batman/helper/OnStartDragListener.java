package com.renrerex.batman.helper;

import android.support.v7.widget.RecyclerView;

/**
 *戴表拖拽监听器：如果某个Item拥有拖拽功能就要在onCreateViewHolder时设置实现了OnStartDragListener的拖拽监听
 */
public interface OnStartDragListener {

    /**
     * 当一个view上的拖拽手势检测到可以拖拽时调用改方法
     *
     * @param viewHolder 被拖拽的条目
     */
    void onStartDrag(RecyclerView.ViewHolder viewHolder);

}
