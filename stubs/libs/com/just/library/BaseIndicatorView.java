// Stand-in for AgentWeb's BaseIndicatorView: the page-loading indicator laid over the WebView.
package com.just.library;

import android.content.Context;
import android.widget.FrameLayout;

public class BaseIndicatorView extends FrameLayout {
    public BaseIndicatorView(Context context) {
        super(context);
    }

    public void show() {
        setVisibility(VISIBLE);
    }

    public void hide() {
        setVisibility(GONE);
    }
}
