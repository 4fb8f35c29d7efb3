// Stand-in for AgentWeb (com.just.library): a real WebView in the given parent, with an optional indicator.
package com.just.library;

import android.app.Activity;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

public class AgentWeb {
    private final WebView mWebView;
    private final JsInterfaceHolder mJsInterfaceHolder;

    private AgentWeb(AgentBuilder b) {
        mWebView = new WebView(b.activity);
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setDomStorageEnabled(true);
        mWebView.setWebViewClient(b.webViewClient);
        BaseIndicatorView indicator = b.indicator;
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                if (indicator == null) return;
                // The indicator is only shown below 100 and hidden at 100. Unlike AgentWeb's
                // indicator, it is never given the progress value itself.
                if (newProgress < 100) indicator.show();
                else indicator.hide();
            }
        });
        FrameLayout frame = new FrameLayout(b.activity);
        frame.addView(mWebView, new FrameLayout.LayoutParams(-1, -1));
        if (indicator != null) frame.addView(indicator, new FrameLayout.LayoutParams(-1, -1));
        b.parent.addView(frame, b.layoutParams);
        mJsInterfaceHolder = new JsInterfaceHolder(mWebView);
    }

    public static AgentBuilder with(Activity activity) {
        return new AgentBuilder(activity);
    }

    public JsInterfaceHolder getJsInterfaceHolder() {
        return mJsInterfaceHolder;
    }

    /** Goes back in the page history; false when there is nothing to go back to. */
    public boolean back() {
        if (!mWebView.canGoBack()) return false;
        mWebView.goBack();
        return true;
    }

    public static class AgentBuilder {
        private final Activity activity;
        private ViewGroup parent;
        private ViewGroup.LayoutParams layoutParams;
        private BaseIndicatorView indicator;
        private WebViewClient webViewClient;

        AgentBuilder(Activity activity) {
            this.activity = activity;
        }

        public AgentBuilder setAgentWebParent(ViewGroup parent, ViewGroup.LayoutParams lp) {
            this.parent = parent;
            layoutParams = lp;
            return this;
        }

        public AgentBuilder setCustomIndicator(BaseIndicatorView indicator) {
            this.indicator = indicator;
            return this;
        }

        public AgentBuilder setWebViewClient(WebViewClient client) {
            webViewClient = client;
            return this;
        }

        /**
         * Returns the builder unchanged. In AgentWeb this step builds the web view, but here
         * nothing is built until go.
         */
        public AgentBuilder createAgentWeb() {
            return this;
        }

        public AgentBuilder ready() {
            return this;
        }

        /** Builds the web view and loads the url. */
        public AgentWeb go(String url) {
            AgentWeb web = new AgentWeb(this);
            if (url != null) web.mWebView.loadUrl(url);
            return web;
        }
    }
}
