// Stand-in for MagicIndicator's LinePagerIndicator: a (rounded) line under the selected title.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;
import android.widget.TextView;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;

import java.util.Arrays;
import java.util.List;

public class LinePagerIndicator extends View implements IPagerIndicator {
    public static final int MODE_WRAP_CONTENT = 1;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();
    private int mMode;
    private float mLineHeight, mRoundRadius, mYOffset;
    private List<Integer> mColors;
    private List<View> mTitles;
    private int mPosition;
    private float mOffset;

    public LinePagerIndicator(Context context) {
        super(context);
        mLineHeight = 3 * context.getResources().getDisplayMetrics().density;
    }

    public void setMode(int mode) {
        mMode = mode;
    }

    public void setLineHeight(float lineHeight) {
        mLineHeight = lineHeight;
    }

    public void setRoundRadius(float roundRadius) {
        mRoundRadius = roundRadius;
    }

    public void setYOffset(float yOffset) {
        mYOffset = yOffset;
    }

    public void setColors(Integer... colors) {
        mColors = Arrays.asList(colors);
    }

    private float[] edges(int i) {
        View t = mTitles.get(i);
        float left = t.getLeft(), right = t.getRight();
        // Only wrap-content is handled; any other mode spans the whole title, whereas the library
        // also has an exact mode with a line width of its own.
        if (mMode == MODE_WRAP_CONTENT) {
            float w = t instanceof TextView ? ((TextView) t).getPaint().measureText(((TextView) t).getText().toString()) : t.getWidth();
            left = (left + right - w) / 2;
            right = left + w;
        }
        return new float[]{left, right};
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mTitles == null || mTitles.isEmpty()) return;
        int i = Math.max(0, Math.min(mPosition, mTitles.size() - 1));
        float[] a = edges(i), b = edges(Math.min(i + 1, mTitles.size() - 1));
        // The colour is picked per title only, whereas LinePagerIndicator blends the two
        // neighbouring colours as the page scrolls.
        if (mColors != null && !mColors.isEmpty()) mPaint.setColor(mColors.get(i % mColors.size()));
        float bottom = getHeight() - mYOffset;
        mRect.set(a[0] + (b[0] - a[0]) * mOffset, bottom - mLineHeight, a[1] + (b[1] - a[1]) * mOffset, bottom);
        canvas.drawRoundRect(mRect, mRoundRadius, mRoundRadius, mPaint);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        mPosition = position;
        mOffset = positionOffset;
        invalidate();
    }

    @Override
    public void onPageSelected(int position) {
        mPosition = position;
        mOffset = 0;
        invalidate();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPositionDataProvide(List<View> titles) {
        mTitles = titles;
        invalidate();
    }
}
