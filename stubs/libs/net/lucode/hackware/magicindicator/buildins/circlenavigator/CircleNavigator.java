// Stand-in for MagicIndicator's CircleNavigator: a row of circles, the selected one filled; a tap reports its index.
package net.lucode.hackware.magicindicator.buildins.circlenavigator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

import net.lucode.hackware.magicindicator.abs.IPagerNavigator;

public class CircleNavigator extends View implements IPagerNavigator {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float mRadius, mSpacing, mStroke;
    private int mCircleCount;
    private int mCircleColor = Color.LTGRAY;
    private int mCurrentIndex;
    private OnCircleClickListener mCircleClickListener;

    public CircleNavigator(Context context) {
        super(context);
        float d = context.getResources().getDisplayMetrics().density;
        mRadius = 3 * d;
        mSpacing = 8 * d;
        mStroke = d;
    }

    public void setCircleCount(int circleCount) {
        mCircleCount = circleCount;
    }

    public int getCircleCount() {
        return mCircleCount;
    }

    public void setCircleColor(int circleColor) {
        mCircleColor = circleColor;
        invalidate();
    }

    public void setCircleClickListener(OnCircleClickListener listener) {
        mCircleClickListener = listener;
    }

    public int getCurrentIndex() {
        return mCurrentIndex;
    }

    private float width() {
        return mCircleCount * 2 * mRadius + Math.max(0, mCircleCount - 1) * mSpacing + 2 * mStroke;
    }

    private float startX() {
        return (getWidth() - width()) / 2 + mStroke + mRadius;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(resolveSize((int) width() + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize((int) (2 * (mRadius + mStroke)) + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        mPaint.setColor(mCircleColor);
        mPaint.setStrokeWidth(mStroke);
        for (int i = 0; i < mCircleCount; i++) {
            mPaint.setStyle(i == mCurrentIndex ? Paint.Style.FILL_AND_STROKE : Paint.Style.STROKE);
            canvas.drawCircle(startX() + i * (2 * mRadius + mSpacing), getHeight() / 2f, mRadius, mPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_UP && mCircleCount > 0) {
            int index = Math.round((event.getX() - startX()) / (2 * mRadius + mSpacing));
            mCircleClickListener.onClick(Math.max(0, Math.min(mCircleCount - 1, index)));
        }
        return true;
    }

    /**
     * Empty here, so the filled circle jumps on selection, whereas the library's CircleNavigator
     * slides it along with the scroll by default.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        mCurrentIndex = position;
        invalidate();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void notifyDataSetChanged() {
        requestLayout();
        invalidate();
    }

    public interface OnCircleClickListener {
        void onClick(int index);
    }
}
