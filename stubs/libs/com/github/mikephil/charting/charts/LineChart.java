// Stand-in for MPAndroidChart's LineChart, with a simpler API: setData(labels, values, average) draws
// the values as a line with points, the labels under it and the average as a dashed line.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class LineChart extends View {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float mDensity = getResources().getDisplayMetrics().density;
    private List<String> mLabels = new ArrayList<>();
    private List<Float> mValues = new ArrayList<>();
    private float mAverage;
    private final int mColor = Color.parseColor("#FF9800");

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setData(List<String> labels, List<Float> values, float average) {
        mLabels = labels;
        mValues = values;
        mAverage = average;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int n = mValues.size();
        // With no values nothing is drawn, whereas MPAndroidChart draws its no-data text.
        if (n == 0) return;
        float pad = 16 * mDensity, text = 10 * mDensity;
        float top = pad, bottom = getHeight() - pad - text, left = pad, right = getWidth() - pad;
        float max = mAverage;
        for (Float v : mValues) max = Math.max(max, v);
        if (max <= 0) max = 1;
        float step = n > 1 ? (right - left) / (n - 1) : 0;
        mPaint.setTextSize(text);
        mPaint.setTextAlign(Paint.Align.CENTER);
        mPaint.setStrokeWidth(2 * mDensity);
        float px = 0, py = 0;
        for (int i = 0; i < n; i++) {
            float x = n > 1 ? left + i * step : (left + right) / 2;
            float y = bottom - (bottom - top) * mValues.get(i) / max;
            mPaint.setColor(mColor);
            if (i > 0) canvas.drawLine(px, py, x, y, mPaint);
            canvas.drawCircle(x, y, 3 * mDensity, mPaint);
            mPaint.setColor(Color.GRAY);
            if (i < mLabels.size()) canvas.drawText(mLabels.get(i), x, getHeight() - pad / 2, mPaint);
            px = x;
            py = y;
        }
        if (mAverage > 0) {
            float y = bottom - (bottom - top) * mAverage / max;
            mPaint.setPathEffect(new DashPathEffect(new float[]{8 * mDensity, 4 * mDensity}, 0));
            mPaint.setStrokeWidth(mDensity);
            canvas.drawLine(left, y, right, y, mPaint);
            mPaint.setPathEffect(null);
        }
    }
}
