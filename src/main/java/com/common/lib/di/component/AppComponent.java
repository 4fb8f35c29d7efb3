package com.common.lib.di.component;

import com.common.lib.di.module.AppModule;
import com.common.lib.integration.AppManager;
import com.common.lib.integration.IRepositoryManager;

import java.util.Map;

import javax.inject.Singleton;

import dagger.Component;
import me.jessyan.rxerrorhandler.core.RxErrorHandler;
import okhttp3.OkHttpClient;

/** App-wide component; the app's activity-scoped components depend on it. */
@Singleton
@Component(modules = AppModule.class)
public interface AppComponent {
    IRepositoryManager repositoryManager();

    OkHttpClient okHttpClient();

    RxErrorHandler rxErrorHandler();

    /** A store for app-wide values, e.g. the LeakCanary RefWatcher. */
    Map<String, Object> extras();

    AppManager appManager();
}
