/*
 * Plain text footer for the pull-to-refresh layout, with centred text, a fixed loading label and
 * about 12dp of padding above and below; the footer view is the text view itself.
 */
package com.syvavex.app.life.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.api.RefreshFooter;

/** The month list's pull-up footer: pulling up shows the previous month. */
public class LifeFooter extends TextView implements RefreshFooter {
    public LifeFooter(Context context) {
        super(context);
        // Converts 12dp to pixels: at density 2.625 this gives 31.5, which the int cast cuts to 31
        // px.
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        setPadding(0, padding, 0, padding);
        setGravity(Gravity.CENTER);
        setText("正在加载上个月…");
    }

    @Override
    public View getView() {
        return this;
    }
}
