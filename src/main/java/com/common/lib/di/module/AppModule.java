/*
 * Dagger module that turns the values BaseApplication passes in (base URL, HTTP hook, error
 * listener) into app-wide singletons. One OkHttpClient carries RequestInterceptor and is reused by
 * the Retrofit instance inside RepositoryManager. Each provider is @Singleton, so the component
 * builds each object at most once.
 */
package com.common.lib.di.module;

import android.app.Application;

import com.common.lib.http.GlobalHttpHandler;
import com.common.lib.http.RequestInterceptor;
import com.common.lib.integration.FastJsonConverterFactory;
import com.common.lib.integration.IRepositoryManager;
import com.common.lib.integration.RepositoryManager;

import java.util.HashMap;
import java.util.Map;

import javax.inject.Singleton;

import dagger.Module;
import dagger.Provides;
import me.jessyan.rxerrorhandler.core.RxErrorHandler;
import me.jessyan.rxerrorhandler.handler.listener.ResponseErrorListener;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

@Module
public class AppModule {
    /**
     * The four fields are kept from the constructor and read only when their providers first run.
     */
    private final Application mApplication;
    private final String mBaseUrl;
    private final GlobalHttpHandler mHandler;
    private final ResponseErrorListener mErrorListener;

    public AppModule(Application application, String baseUrl, GlobalHttpHandler handler, ResponseErrorListener errorListener) {
        mApplication = application;
        mBaseUrl = baseUrl;
        mHandler = handler;
        mErrorListener = errorListener;
    }

    @Singleton
    @Provides
    OkHttpClient okHttpClient() {
        // Every request from this client, and so from every Retrofit service, passes through the
        // app's GlobalHttpHandler.
        return new OkHttpClient.Builder().addInterceptor(new RequestInterceptor(mHandler)).build();
    }

    @Singleton
    @Provides
    IRepositoryManager repositoryManager(OkHttpClient client) {
        // Retrofit's builder rejects a base URL whose path does not end in "/", so a bad
        // getBaseUrl fails on first injection of the repository manager.
        return new RepositoryManager(new Retrofit.Builder().baseUrl(mBaseUrl).client(client)
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(new FastJsonConverterFactory())
                .build());
    }

    @Singleton
    @Provides
    RxErrorHandler rxErrorHandler() {
        // Connects the app's ResponseErrorListener to error handling, with the Application as its
        // context.
        return RxErrorHandler.builder().with(mApplication).responseErrorListener(mErrorListener).build();
    }

    @Singleton
    @Provides
    Map<String, Object> extras() {
        // A single mutable map shared by every consumer of the component.
        return new HashMap<>();
    }
}
