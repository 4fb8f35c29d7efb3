/*
 * Draws concentric rings, one per Model, each a 270-degree arc whose gap sits at the bottom. Each
 * ring first gets its full arc in the model's background colour. Over it goes a part proportional
 * to the clamped progress, painted with a sweep gradient of the model's colours. Model 0 is the
 * outermost ring and later models go inward, stopping at the first that has no radius left.
 */
package com.syvavex.app.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Concentric 270-degree arcs, one per model, each over its background colour and filled to its
 * progress (0..100) with its colours as a gradient.
 */
public class ArcProgressStackView extends View {
    private static final float START = 135, SWEEP = 270;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();
    private List<Model> mModels = new ArrayList<>();

    public ArcProgressStackView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
    }

    public void setModels(List<Model> models) {
        mModels = models;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The stroke is 12 dp in pixels, for example 24 px at density 2.
        float stroke = 12 * getResources().getDisplayMetrics().density;
        mPaint.setStrokeWidth(stroke);
        float size = Math.min(getWidth(), getHeight());
        float cx = getWidth() / 2f, cy = getHeight() / 2f;
        for (int i = 0; i < mModels.size(); i++) {
            Model m = mModels.get(i);
            // Ring centrelines are 1.5 strokes apart, and the outer one sits a full stroke in, so
            // its outer edge stays half a stroke inside the view. With size 400 and stroke 24 the
            // radii are 176, 140 and 104.
            float r = size / 2 - stroke * (1.5f * i + 1);
            if (r <= 0) {
                break;
            }
            mRect.set(cx - r, cy - r, cx + r, cy + r);
            // Clears the gradient left by the previous ring so the background arc draws in its
            // plain colour.
            mPaint.setShader(null);
            mPaint.setColor(m.bgColor);
            canvas.drawArc(mRect, START, SWEEP, false, mPaint);
            // Progress is clamped to 0..100, so 50 sweeps 135 degrees and 150 draws the whole 270.
            float progress = Math.max(0, Math.min(100, m.progress));
            if (progress > 0) {
                // SweepGradient spreads the colours evenly around the full circle, starting at the
                // 3 o'clock direction, not along the arc's own span.
                mPaint.setShader(new SweepGradient(cx, cy, m.colors, null));
                canvas.drawArc(mRect, START, SWEEP * progress / 100, false, mPaint);
            }
        }
    }

    public static class Model {
        private final float progress;
        private final int bgColor;
        private final int[] colors;

        public Model(String title, float progress, int bgColor, int[] colors) {
            this.progress = progress;
            this.bgColor = bgColor;
            this.colors = colors;
        }
    }
}
