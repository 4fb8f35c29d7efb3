/*
 * Plain text header for the pull-to-refresh layout, with centred text, a fixed loading label and
 * about 12dp of padding above and below; the header view is the text view itself.
 */
package com.syvavex.app.life.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.api.RefreshHeader;

/** The month list's pull-down header: pulling down shows the next month. */
public class LifeHeader extends TextView implements RefreshHeader {
    public LifeHeader(Context context) {
        super(context);
        // Converts 12dp to pixels: at density 1.5 this gives exactly 18 px, while a fractional
        // product is truncated rather than rounded.
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        setPadding(0, padding, 0, padding);
        setGravity(Gravity.CENTER);
        setText("正在加载下个月…");
    }

    @Override
    public View getView() {
        return this;
    }
}
