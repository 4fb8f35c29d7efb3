package com.common.lib.base;

import android.app.Application;
import android.content.Context;

import com.common.lib.delegate.AppLifecycles;
import com.common.lib.di.component.AppComponent;
import com.common.lib.di.component.DaggerAppComponent;
import com.common.lib.di.module.AppModule;
import com.common.lib.http.GlobalHttpHandler;

import java.util.ArrayList;
import java.util.List;

import me.jessyan.rxerrorhandler.handler.listener.ResponseErrorListener;

/**
 * Base of the app's Application. The app plugs in by implementing four methods:
 * <ul>
 * <li>{@link #injectAppLifecycle(List)}: adds its AppLifecycles; called in attachBaseContext.</li>
 * <li>{@link #getBaseUrl()}: the API base URL used by Retrofit.</li>
 * <li>{@link #getGlobalHttpHandler()}: installed into RequestInterceptor on the shared OkHttpClient.</li>
 * <li>{@link #getResponseErrorListener()}: given to the RxErrorHandler the AppComponent provides.</li>
 * </ul>
 * onCreate builds the AppComponent from the last three, then runs every AppLifecycles.onCreate(this).
 */
public abstract class BaseApplication extends Application {
    private static BaseApplication sInstance;
    private final List<AppLifecycles> mLifecycles = new ArrayList<>();
    private AppComponent mAppComponent;

    public static BaseApplication getInstance() {
        return sInstance;
    }

    public AppComponent getAppComponent() {
        return mAppComponent;
    }

    protected abstract void injectAppLifecycle(List<AppLifecycles> lifecycles);

    protected abstract String getBaseUrl();

    protected abstract GlobalHttpHandler getGlobalHttpHandler();

    protected abstract ResponseErrorListener getResponseErrorListener();

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        injectAppLifecycle(mLifecycles);
        for (AppLifecycles l : mLifecycles) l.attachBaseContext(base);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        sInstance = this;
        mAppComponent = DaggerAppComponent.builder()
                .appModule(new AppModule(this, getBaseUrl(), getGlobalHttpHandler(), getResponseErrorListener()))
                .build();
        for (AppLifecycles l : mLifecycles) l.onCreate(this);
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        for (AppLifecycles l : mLifecycles) l.onTerminate(this);
    }
}
