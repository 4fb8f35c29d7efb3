/*
 * A centred line of text that serves as either the pull-to-refresh header or the load-more footer.
 * The footer flag picks the idle text and the text that setNoMoreData falls back to.
 */
package com.common.lib.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.syvavex.app.R;

/** The default refresh header / load-more footer: one line of text. */
public class RefreshTipView extends TextView implements RefreshHeader, RefreshFooter {
    private final boolean mFooter;

    public RefreshTipView(Context context, boolean footer) {
        super(context);
        mFooter = footer;
        // This is 12dp in pixels, e.g. 24px of top and bottom padding at density 2.0.
        int p = (int) (12 * getResources().getDisplayMetrics().density);
        setPadding(0, p, 0, p);
        setGravity(Gravity.CENTER);
        setText(footer ? R.string.lib_loading_more : R.string.lib_refreshing);
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public boolean setNoMoreData(boolean noMoreData) {
        // When true it shows the no-more text; otherwise it restores the text chosen in the
        // constructor. Returning true reports the state as handled.
        setText(noMoreData ? R.string.lib_no_more : mFooter ? R.string.lib_loading_more : R.string.lib_refreshing);
        return true;
    }
}
