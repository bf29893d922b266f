package com.renrerex.batman.helper;

/**
 * Interface to notify an item ViewHolder of relevant callbacks from {@link android.support.v7.widget.helper.ItemTouchHelper.Callback}.
 * ItemTouchHelper的回调
 */
public interface ItemTouchHelperViewHolder {

    /**
     * 一般在 ItemTouchHelper.Callback 的 onSelectedChanged() 中回调执行。在view被选中时会触发（（包括拖拽和滑动删除）
     */
    void onItemSelected();

    /**
     *  一般在 ItemTouchHelper.Callback 的 clearView() 方法中调用，它会当view取消选择时进行回调
     */
    void onItemClear();
}
