// Stand-in for itemtouchhelper-extension's ItemTouchHelperExtension: a left swipe opens an Extension row
// up to its action width (it stays open past half of it); closeOpened() closes it again.
package com.loopeer.itemtouchhelperextension;

import android.graphics.Canvas;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

public class ItemTouchHelperExtension implements RecyclerView.OnItemTouchListener {
    private final Callback mCallback;
    private final Canvas mCanvas = new Canvas();
    private RecyclerView mRecyclerView;
    private RecyclerView.ViewHolder mOpened, mActive;
    private float mDownX, mDownY, mStartDx, mDx;
    private int mSlop;

    public ItemTouchHelperExtension(Callback callback) {
        mCallback = callback;
    }

    public void attachToRecyclerView(RecyclerView recyclerView) {
        mRecyclerView = recyclerView;
        mSlop = ViewConfiguration.get(recyclerView.getContext()).getScaledTouchSlop();
        recyclerView.addOnItemTouchListener(this);
    }

    public void closeOpened() {
        if (mOpened != null) move(mOpened, 0, false);
        mOpened = null;
    }

    private void move(RecyclerView.ViewHolder holder, float dx, boolean active) {
        // onChildDraw gets a canvas bound to no bitmap and runs from touch events, not from
        // RecyclerView drawing as in the library. So a callback can only move views, for example
        // by translation; anything it draws is not shown.
        mCallback.onChildDraw(mCanvas, mRecyclerView, holder, dx, 0, ItemTouchHelper.ACTION_STATE_SWIPE, active);
    }

    private static float width(RecyclerView.ViewHolder holder) {
        return holder instanceof Extension ? ((Extension) holder).getActionWidth() : 0;
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = e.getX();
                mDownY = e.getY();
                mActive = null;
                View child = rv.findChildViewUnder(e.getX(), e.getY());
                if (mOpened != null && (child == null || rv.getChildViewHolder(child) != mOpened)) closeOpened();
                return false;
            case MotionEvent.ACTION_MOVE:
                float dx = e.getX() - mDownX;
                if (mActive != null || Math.abs(dx) <= mSlop || Math.abs(dx) <= Math.abs(e.getY() - mDownY)) return mActive != null;
                View v = rv.findChildViewUnder(mDownX, mDownY);
                if (v == null) return false;
                RecyclerView.ViewHolder holder = rv.getChildViewHolder(v);
                int swipe = mCallback.getMovementFlags(rv, holder) >> 8 & 0xff;
                if ((swipe & (ItemTouchHelper.LEFT | ItemTouchHelper.START)) == 0 || width(holder) <= 0) return false;
                mActive = holder;
                mStartDx = holder == mOpened ? -width(holder) : 0;
                rv.getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            default:
                return mActive != null;
        }
    }

    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {
        if (mActive == null) return;
        float w = width(mActive);
        mDx = Math.max(-w, Math.min(0, mStartDx + e.getX() - mDownX));
        int action = e.getActionMasked();
        if (action == MotionEvent.ACTION_MOVE) {
            move(mActive, mDx, true);
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            // On release the row snaps fully open past half the action width, or else closed.
            // There is no animation or fling-speed check, unlike the library's helper.
            boolean open = action == MotionEvent.ACTION_UP && mDx < -w / 2;
            if (mOpened != null && mOpened != mActive) closeOpened();
            move(mActive, open ? -w : 0, false);
            mOpened = open ? mActive : null;
            mActive = null;
        }
    }

    /**
     * The argument is ignored, so an active swipe goes on even when a parent takes the touch
     * stream. ItemTouchHelper would end the swipe in that case.
     */
    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }

    public abstract static class Callback {
        public static int makeMovementFlags(int dragFlags, int swipeFlags) {
            return (swipeFlags | dragFlags) | swipeFlags << 8 | dragFlags << 16;
        }

        public abstract int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder);

        /** Called whenever the row's offset changes (dX 0 = closed, -action width = open). */
        public abstract void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive);
    }
}
