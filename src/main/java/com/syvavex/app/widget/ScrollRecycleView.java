/*
 * Attaches a swipe-only ItemTouchHelperExtension to itself when constructed and exposes it to
 * callers. Rows can be swiped only toward the start edge. While a row is drawn, only its content
 * view is moved, so the rest of the row stays in place underneath.
 */
package com.syvavex.app.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.util.AttributeSet;
import android.view.View;

import com.loopeer.itemtouchhelperextension.ItemTouchHelperExtension;
import com.syvavex.app.R;

/**
 * A RecyclerView whose rows swipe left to reveal their actions: the row's
 * view_list_main_content slides over the action container, up to the row's action width.
 */
public class ScrollRecycleView extends RecyclerView {
    private final ItemTouchHelperExtension mItemTouchHelperExtension;

    public ScrollRecycleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mItemTouchHelperExtension = new ItemTouchHelperExtension(new SwipeCallback());
        mItemTouchHelperExtension.attachToRecyclerView(this);
    }

    public ItemTouchHelperExtension getItemTouchHelperExtension() {
        return mItemTouchHelperExtension;
    }

    private static class SwipeCallback extends ItemTouchHelperExtension.Callback {
        @Override
        public int getMovementFlags(RecyclerView recyclerView, ViewHolder viewHolder) {
            // No drag directions, and swiping only toward START.
            return makeMovementFlags(0, ItemTouchHelper.START);
        }

        @Override
        public void onChildDraw(Canvas c, RecyclerView recyclerView, ViewHolder viewHolder, float dX, float dY,
                int actionState, boolean isCurrentlyActive) {
            // Moving only view_list_main_content uncovers whatever lies beneath it in the row,
            // while rows without that view move as a whole. dX is negative while a row swipes
            // toward the start in a left-to-right layout.
            View content = viewHolder.itemView.findViewById(R.id.view_list_main_content);
            (content != null ? content : viewHolder.itemView).setTranslationX(dX);
        }
    }
}
