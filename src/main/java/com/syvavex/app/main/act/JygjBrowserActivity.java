/*
 * Web page activity that takes a "url" extra and an optional "fromsplash" flag, both bound by Jet
 * before the content view is set. initView converts the url with UIUtil.toRealParam into mWebUrl
 * before the base setup runs, then registers AndroidInterface as the JavaScript object "JSBridge".
 * Page loads are intercepted so that login URLs raise a confirm dialog and exit URLs close the
 * page. When the activity was launched from the splash, closing it also opens the main route.
 */
package com.syvavex.app.main.act;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.common.lib.base.BaseBrowserActivity;
import com.common.lib.util.TDevice;
import com.common.lib.widget.CommonIndicator;
import com.common.lib.widget.loader.ArcConfiguration;
import com.common.lib.widget.loader.SimpleArcLoader;
import com.syvavex.app.account.dialog.TitleDialog;
import com.syvavex.app.app.AndroidInterface;
import com.syvavex.app.util.UIUtil;
import com.just.library.BaseIndicatorView;
import com.meiyou.jet.annotation.JIntent;
import com.meiyou.jet.process.Jet;
import com.meiyou.router.Router;

/**
 * description:
 * 1 如果url包含goLogin.html或者login.shtml则跳到原生登录界面，
 * 2 如果url包含app_exit.html则退出H5页面
 */
public class JygjBrowserActivity extends BaseBrowserActivity {
    @JIntent("url")
    String mUrl;
    @JIntent("fromsplash")
    String mFromSplash;

    @Override
    protected void beforeSetOnCotentView() {
        Jet.bind(this);
    }

    @Override
    protected boolean isSwipeEnable() {
        // Swipe-to-close is turned off when the activity was opened from the splash, so leaving it
        // always goes through onBackPressed, which opens main.
        return !"1".equals(mFromSplash);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        mWebUrl = UIUtil.toRealParam(mUrl);
        super.initView(savedInstanceState);
        // mAgentWeb is used right after super.initView, so it must have been created by then.
        mAgentWeb.getJsInterfaceHolder().addJavaObject("JSBridge", new AndroidInterface(mAgentWeb, this));
    }

    @Override
    protected boolean shouldOverrideUrlLoading(String url) {
        if (!TextUtils.isEmpty(url)) {
            if (url.contains("goLogin.html") || url.contains("login.shtml")) {
                // The dialog is built only once, then reused on later login URLs. It cannot be
                // dismissed by tapping outside or by pressing back, so the user has to pick an
                // answer.
                if (goLoginDialog == null) {
                    goLoginDialog = new TitleDialog.Builder(this)
                            .setCallback((method, parmas) -> {
                                // The page closes first, so the login page opens over main when
                                // back from a splash page goes there.
                                onBackPressed();
                                if ("yes".equals(method)) {
                                    // The login route gets source=browser and the original url,
                                    // passed through UIUtil.toParseParam.
                                    Router.getInstance().run("meiyou:///login?source=browser&url=" + UIUtil.toParseParam(mUrl));
                                }
                            })
                            .setTitle("提示登录")
                            .setContent("是否跳转登录界面?")
                            .build();
                    goLoginDialog.setCanceledOnTouchOutside(false);
                    goLoginDialog.setCancelable(false);
                }
                goLoginDialog.show();
                // Returning true stops the WebView from loading the login URL.
                return true;
            } else if (url.contains("app_exit.html")) {
               // The exit URL closes the page but still returns false, so the URL is not marked as
               // handled here.
               onBackPressed();
            }
        }
        return false;
    }

    private TitleDialog goLoginDialog;

    @Override
    protected BaseIndicatorView getCustomProgress() {
        CommonIndicator mCommonIndicator = new CommonIndicator(this);
        // 设置H5加载中样式
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams((int) TDevice.dpToPixel(60), (int) TDevice.dpToPixel(60));
        lp.gravity = Gravity.CENTER;
        ArcConfiguration configuration = new ArcConfiguration(this);
        configuration.setLoaderStyle(SimpleArcLoader.STYLE.COMPLETE_ARC);
        configuration.setText("加载中...");
        SimpleArcLoader arcLoader = new SimpleArcLoader(this);
        arcLoader.refreshArcLoaderDrawable(configuration);
        mCommonIndicator.addView(arcLoader, lp);
        return mCommonIndicator;
    }

    @Override
    protected void onLeftBtnClick(View v) {
        if (mAgentWeb != null) {
            // When mAgentWeb has no web history to go back to, the button closes the activity
            // instead.
            if (!mAgentWeb.back()) {
                onBackPressed();
            }
        } else {
            onBackPressed();
        }
    }

    @Override
    public void onBackPressed() {
        // From the splash, main is started and this activity is finished before the base back
        // handling runs.
        if ("1".equals(mFromSplash)) {
            goMain();
        }
        super.onBackPressed();
    }

    private void goMain() {
        Router.getInstance().run("meiyou:///main");
        finish();
    }
}
