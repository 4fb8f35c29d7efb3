/*
 * Paints a quarter arc from the top, an optional full ring under it, and a caption, all read from
 * its ArcConfiguration in each onDraw. refreshArcLoaderDrawable swaps the configuration and
 * invalidates the view, so the next frame uses the new settings.
 */
package com.common.lib.widget.loader;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

/** Draws a loading arc (COMPLETE_ARC adds the full ring behind it) with the caption in the middle. */
public class SimpleArcLoader extends View {
    public enum STYLE {SIMPLE_ARC, COMPLETE_ARC}

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();
    private ArcConfiguration mConfig;

    public SimpleArcLoader(Context context) {
        super(context);
        mConfig = new ArcConfiguration(context);
    }

    public void refreshArcLoaderDrawable(ArcConfiguration configuration) {
        mConfig = configuration;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float s = mConfig.mStrokeWidth;
        // The stroke is centred on the path, so insetting the oval by the stroke width keeps the
        // stroke inside the view bounds.
        mRect.set(s, s, getWidth() - s, getHeight() - s);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(s);
        if (mConfig.mLoaderStyle == STYLE.COMPLETE_ARC) {
            mPaint.setColor(mConfig.mColors[1]);
            // The ring is drawn first so that the arc lands on top of it.
            canvas.drawArc(mRect, 0, 360, false, mPaint);
        }
        mPaint.setColor(mConfig.mColors[0]);
        // The arc starts at -90° (twelve o'clock) and sweeps a fixed 90° clockwise.
        canvas.drawArc(mRect, -90, 90, false, mPaint);
        if (mConfig.mText != null) {
            // FILL makes the text solid; the next draw sets STROKE again first.
            mPaint.setStyle(Paint.Style.FILL);
            // Text size scales with the view, e.g. a 120px-high view gets 20px text.
            mPaint.setTextSize(getHeight() / 6f);
            mPaint.setTextAlign(Paint.Align.CENTER);
            // Putting the baseline a third of the text size below the centre roughly centres the
            // glyphs vertically.
            canvas.drawText(mConfig.mText, getWidth() / 2f, getHeight() / 2f + mPaint.getTextSize() / 3, mPaint);
        }
    }
}
