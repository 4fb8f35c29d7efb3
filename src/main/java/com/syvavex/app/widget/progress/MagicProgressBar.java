/*
 * Draws a pill-shaped grey track with a yellow fill over it, from the left edge to mPercent of the
 * width. setSmoothPercent moves mPercent with a 300 ms ValueAnimator that redraws on every frame.
 */
package com.syvavex.app.widget.progress;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/** A rounded horizontal bar filled to a percent (0..1), animated by setSmoothPercent. */
public class MagicProgressBar extends View {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();
    private float mPercent;

    public MagicProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSmoothPercent(float percent) {
        // Clamps the target, so 1.4 animates to a full bar, and starts from whatever value is
        // currently shown.
        float target = Math.max(0, Math.min(1, percent));
        ValueAnimator animator = ValueAnimator.ofFloat(mPercent, target).setDuration(300);
        animator.addUpdateListener(a -> {
            mPercent = (float) a.getAnimatedValue();
            invalidate();
        });
        animator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float r = getHeight() / 2f;
        mPaint.setColor(0xFFEEEEEE);
        mRect.set(0, 0, getWidth(), getHeight());
        canvas.drawRoundRect(mRect, r, r, mPaint);
        mPaint.setColor(0xFFFFC93C);
        // Reuses the track rect with only its right edge moved: width 300 at 0.4 fills to x 120,
        // with corner radius half the height.
        mRect.right = getWidth() * mPercent;
        canvas.drawRoundRect(mRect, r, r, mPaint);
    }
}
