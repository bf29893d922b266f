/*
 * Configures an ItemTouchHelper so a RecyclerView's items can be reordered by long-press drag and
 * removed by a sideways swipe, passing each move and removal to an ItemTouchHelperAdapter. The
 * helper asks getMovementFlags for the allowed directions, calls onMove and onSwiped to change the
 * data, and calls onSelectedChanged and clearView around each gesture so a holder implementing
 * ItemTouchHelperViewHolder can mark itself. Swipes fade the row and clearView restores it.
 */
package com.renrerex.batman.helper;

import android.graphics.Canvas;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;

/**
 * Drag to reorder (up/down in a list, any way in a grid) and swipe sideways to remove, handed to
 * the ItemTouchHelperAdapter; the dragged holder hears onItemSelected/onItemClear.
 */
public class SimpleItemTouchHelperCallback extends ItemTouchHelper.Callback {
    private static final float ALPHA_FULL = 1.0f;

    private final ItemTouchHelperAdapter mAdapter;

    public SimpleItemTouchHelperCallback(ItemTouchHelperAdapter adapter) {
        mAdapter = adapter;
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return true;
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        return true;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
            int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
            // Grids allow drag in all four directions and no swipe (swipe flags 0).
            return makeMovementFlags(dragFlags, 0);
        }
        // Lists drag only vertically and swipe toward either side; START and END follow layout
        // direction.
        return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN, ItemTouchHelper.START | ItemTouchHelper.END);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
        // Items only swap with items of the same view type; returning false leaves the list
        // unchanged.
        if (source.getItemViewType() != target.getItemViewType()) {
            return false;
        }
        // The adapter's result tells the helper whether the move happened.
        return mAdapter.onItemMove(source.getAdapterPosition(), target.getAdapterPosition());
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        mAdapter.onItemDismiss(viewHolder.getAdapterPosition());
    }

    @Override
    public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder,
                            float dX, float dY, int actionState, boolean isCurrentlyActive) {
        // Alpha falls linearly with swipe distance: on a 1000 px row, dX = -250 gives 1 - 250 /
        // 1000 = 0.75. Drags use the default drawing.
        if (actionState == ItemTouchHelper.ACTION_STATE_SWIPE) {
            // Fades the row out as it is swiped away.
            viewHolder.itemView.setAlpha(ALPHA_FULL - Math.abs(dX) / (float) viewHolder.itemView.getWidth());
            viewHolder.itemView.setTranslationX(dX);
        } else {
            super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
        }
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        // Idle means the gesture ended, so only the start of a drag or swipe notifies the holder.
        if (actionState != ItemTouchHelper.ACTION_STATE_IDLE && viewHolder instanceof ItemTouchHelperViewHolder) {
            ((ItemTouchHelperViewHolder) viewHolder).onItemSelected();
        }
        super.onSelectedChanged(viewHolder, actionState);
    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);
        // Restores full opacity so a row whose swipe was cancelled, or a recycled holder, is not
        // drawn faded.
        viewHolder.itemView.setAlpha(ALPHA_FULL);
        if (viewHolder instanceof ItemTouchHelperViewHolder) {
            ((ItemTouchHelperViewHolder) viewHolder).onItemClear();
        }
    }
}
