package com.common.lib.base;

import android.os.Bundle;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.common.lib.di.component.AppComponent;
import com.just.library.AgentWeb;
import com.just.library.BaseIndicatorView;
import com.syvavex.app.R;

/**
 * A web page under the title bar. initView builds mAgentWeb in the content frame and loads mWebUrl
 * (set it before calling super.initView); every URL load first asks shouldOverrideUrlLoading.
 */
public class BaseBrowserActivity extends BaseActivity {
    protected String mWebUrl;
    protected AgentWeb mAgentWeb;

    @Override
    protected int getLayoutId() {
        return 0;
    }

    @Override
    public void setupActivityComponent(AppComponent appComponent) {
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        mAgentWeb = AgentWeb.with(this)
                .setAgentWebParent(findViewById(R.id.ContentView), new ViewGroup.LayoutParams(-1, -1))
                .setCustomIndicator(getCustomProgress())
                .setWebViewClient(new WebViewClient() {
                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view, String url) {
                        return BaseBrowserActivity.this.shouldOverrideUrlLoading(url);
                    }
                })
                .createAgentWeb()
                .ready()
                .go(mWebUrl);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
    }

    /** True when the app handled the URL itself. */
    protected boolean shouldOverrideUrlLoading(String url) {
        return false;
    }

    protected BaseIndicatorView getCustomProgress() {
        return null;
    }
}
