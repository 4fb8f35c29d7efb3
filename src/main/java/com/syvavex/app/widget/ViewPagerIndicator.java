package com.syvavex.app.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * A row of tab titles (its child views, from XML) over a ViewPager, with a line under the current
 * tab that follows the scrolling. A title click selects its page.
 */
public class ViewPagerIndicator extends LinearLayout implements ViewPager.OnPageChangeListener {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int mTabCount = 1;
    private int mPosition;
    private float mOffset;

    public ViewPagerIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setWillNotDraw(false);
        mPaint.setColor(0xFFFFC93C);
    }

    /** Binds the pager; tabCount is the number of tabs the line divides the width by. */
    public void setViewPager(ViewPager viewPager, int tabCount) {
        mTabCount = Math.max(1, tabCount);
        viewPager.addOnPageChangeListener(this);
        for (int i = 0; i < getChildCount(); i++) {
            final int index = i;
            getChildAt(i).setOnClickListener(v -> viewPager.setCurrentItem(index));
        }
        mPosition = viewPager.getCurrentItem();
        onPageSelected(mPosition);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        float tabWidth = getWidth() / (float) mTabCount;
        float lineWidth = tabWidth / 3;
        float left = (mPosition + mOffset) * tabWidth + (tabWidth - lineWidth) / 2;
        float lineHeight = 2 * getResources().getDisplayMetrics().density;
        canvas.drawRect(left, getHeight() - lineHeight, left + lineWidth, getHeight(), mPaint);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        mPosition = position;
        mOffset = positionOffset;
        invalidate();
    }

    @Override
    public void onPageSelected(int position) {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setSelected(i == position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
