package com.common.lib.widget;

import android.content.Context;

import com.just.library.BaseIndicatorView;

/** A page-loading indicator that shows whatever views the caller adds to it. */
public class CommonIndicator extends BaseIndicatorView {
    public CommonIndicator(Context context) {
        super(context);
    }
}
