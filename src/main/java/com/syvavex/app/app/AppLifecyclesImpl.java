/*
 * Runs the app's one-time startup when the Application is created, and skips all of it inside
 * LeakCanary's analyzer process. In order, it sets up crash reporting, the URI router with its
 * login interceptor, JPush, Umeng analytics, the local database and a startup service, then sends
 * otherwise unhandled RxJava errors to Crashlytics. The push alias is set only when a user is
 * already logged in, using that user's uid. The other two lifecycle callbacks do nothing.
 */
package com.syvavex.app.app;

import android.app.Application;
import android.content.Context;

import cn.jpush.android.api.JPushInterface;

import com.common.lib.delegate.AppLifecycles;
import com.common.lib.util.ArmsUtils;
import com.crashlytics.android.Crashlytics;
import com.syvavex.app.db.DbCore;
import com.syvavex.app.httpconfig.UserManager;
import com.syvavex.app.service.StartIntentService;
import com.meiyou.router.Router;
import com.squareup.leakcanary.LeakCanary;
import com.squareup.leakcanary.RefWatcher;
import com.umeng.commonsdk.UMConfigure;

import io.fabric.sdk.android.Fabric;
import io.reactivex.plugins.RxJavaPlugins;

public class AppLifecyclesImpl implements AppLifecycles {

  @Override public void attachBaseContext(Context base) {
  }

  @Override public void onCreate(Application application) {
    if (LeakCanary.isInAnalyzerProcess(application)) {
      // This process is dedicated to LeakCanary for heap analysis.
      // You should not init your app in this process.
      return;
    }

    // Stores the disabled RefWatcher in the app component's extras under the RefWatcher class
    // name, so code that looks it up by that key gets a watcher that does nothing.
    ArmsUtils.obtainAppComponentFromContext(application).extras().put(RefWatcher.class.getName(), RefWatcher.DISABLED);
    // The listener receives app-manager messages but takes no action for any value of what.
    ArmsUtils.obtainAppComponentFromContext(application).appManager().setHandleListener((appManager, message) -> {
      switch (message.what) {
        case 0:
          break;
        case 1:
          break;
        default:
          break;
      }
    });


    Fabric.with(application, new Crashlytics());

    Router.getInstance().init(application);
    Router.getInstance().addInterceptor(new JygjRouterUriInterceptor());

    JPushInterface.setDebugMode(false);
    JPushInterface.init(application);

    if (UserManager.getInstance().isLogin()) {
      String uid = UserManager.getInstance().getUserInfo().getUid();
      JPushInterface.setAlias(application,1,uid);
    }



    UMConfigure.setLogEnabled(true);
    UMConfigure.init(application,1,"UMENG_APP_KEY_PLACEHOLDER" );



    DbCore.init(application);
    DbCore.enableQueryBuilderLog();
    // A failure to start the service is reported instead of aborting startup, so Crashlytics must
    // already be set up by the Fabric call above.
    try {
      StartIntentService.start(application);
    } catch (Exception e) {
      Crashlytics.logException(e);
    }


    // 使用 RxJava 的 RxJavaPlugins.setErrorHandler() 监听下游所有无法处理的 RxJava 错误
    RxJavaPlugins.setErrorHandler(throwable -> Crashlytics.logException(throwable));

  }

  @Override public void onTerminate(Application application) {

  }
}
