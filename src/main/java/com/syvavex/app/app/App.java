package com.syvavex.app.app;

import android.text.TextUtils;

import com.common.lib.base.BaseApplication;
import com.common.lib.delegate.AppLifecycles;
import com.common.lib.http.GlobalHttpHandler;
import com.syvavex.app.R;
import com.syvavex.app.httpconfig.Constant;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.List;

import imageloader.libin.com.images.loader.ImageLoader;
import me.jessyan.rxerrorhandler.handler.listener.ResponseErrorListener;

/**
 * The application: plugs the request signer, the API base URL, the Rx error listener and
 * AppLifecyclesImpl into the base library, and registers the app with WeChat.
 */
public class App extends BaseApplication {
    public IWXAPI mWxApi;

    @Override
    protected void injectAppLifecycle(List<AppLifecycles> lifecycles) {
        lifecycles.add(new AppLifecyclesImpl());
    }

    /** The system property api.base.url, else the string resource api_base_url. */
    @Override
    protected String getBaseUrl() {
        String url = System.getProperty("api.base.url");
        Constant.setBaseUrl(TextUtils.isEmpty(url) ? getString(R.string.api_base_url) : url);
        return Constant.BASE_URL;
    }

    @Override
    protected GlobalHttpHandler getGlobalHttpHandler() {
        return new GlobalHttpHandlerImpl(this);
    }

    @Override
    protected ResponseErrorListener getResponseErrorListener() {
        return new ResponseErrorListenerImpl();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        ImageLoader.init(this);
        mWxApi = WXAPIFactory.createWXAPI(this, Constant.WX_APP_ID, true);
        mWxApi.registerApp(Constant.WX_APP_ID);
    }
}
