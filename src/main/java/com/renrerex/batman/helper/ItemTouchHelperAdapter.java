package com.renrerex.batman.helper;

/**
 * Interface to notify an item ViewHolder when it is being dragged by the user.
 */
public interface ItemTouchHelperAdapter {

    /**
     * Called when an item has been dragged far enough to trigger a move. This is called every time
     * an item is shifted, and <strong>not</strong> at the end of a "drop" event.<br/>
     * <br/>
     * Implementations should call {@link RecyclerView.ViewHolder#getAdapterPosition()} after
     * calling {@link RecyclerView.Adapter#notifyItemMoved(int, int)} if adapter position will be
     * used.<br/>
     * <br/>
     * If both <code>fromPosition</code> and <code>toPosition</code> are <code>RecyclerView.NO_POSITION</code>, it
     * means that this move should be ignored and will be followed by another call for a valid move.
     *
     * @param fromPosition The start position of the moved item.
     * @param toPosition   Then resolved position of the moved item.
     * @return True if the item was moved to the new adapter position.
     * @see RecyclerView.ViewHolder#getAdapterPosition()
     * @see RecyclerView.Adapter#notifyItemMoved(int, int)
     */
    boolean onItemMove(int fromPosition, int toPosition);

    /**
     * 删除条目
     * @param position 需要删除的条目坐标
     */
    void onItemDismiss(int position);
}
