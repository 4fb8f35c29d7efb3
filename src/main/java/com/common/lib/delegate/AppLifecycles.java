package com.common.lib.delegate;

import android.app.Application;
import android.content.Context;

/** Application lifecycle hooks the app registers through BaseApplication.injectAppLifecycle. */
public interface AppLifecycles {
    void attachBaseContext(Context base);

    void onCreate(Application application);

    void onTerminate(Application application);
}
