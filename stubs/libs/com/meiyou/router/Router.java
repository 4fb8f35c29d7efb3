// Stand-in for meiyou RouterKit's Router: the app manifest's VIEW intent-filters (scheme meiyou + path) are the route table.
package com.meiyou.router;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.util.Log;

import com.meiyou.router.intercept.InterceptorData;
import com.meiyou.router.intercept.UriInterceptor;

import java.util.ArrayList;
import java.util.List;

public class Router {
    private static final Router sInstance = new Router();
    private final List<UriInterceptor> mInterceptors = new ArrayList<>();
    private Context mContext;

    public static Router getInstance() {
        return sInstance;
    }

    /** A new init (a new Application) starts with no interceptors. */
    public void init(Context context) {
        mContext = context;
        mInterceptors.clear();
    }

    public void addInterceptor(UriInterceptor interceptor) {
        mInterceptors.add(interceptor);
    }

    /** Opens the activity whose filter has the uri's path; query parameters become String extras. */
    public boolean run(String uri) {
        InterceptorData data = new InterceptorData();
        data.mUri = Uri.parse(uri);
        for (UriInterceptor interceptor : mInterceptors) {
            data = interceptor.beforeExecute(data);
            if (data == null || data.mUri == null) return false;
        }
        Uri u = data.mUri;
        Intent intent = new Intent(Intent.ACTION_VIEW, u).setPackage(mContext.getPackageName());
        // Filters without a host match on the scheme only, so the path is compared here.
        for (ResolveInfo info : mContext.getPackageManager().queryIntentActivities(intent, PackageManager.GET_RESOLVED_FILTER)) {
            if (info.filter == null || u.getPath() == null || !info.filter.hasDataPath(u.getPath())) continue;
            intent.setClassName(info.activityInfo.packageName, info.activityInfo.name);
            for (String name : u.getQueryParameterNames()) {
                intent.putExtra(name, u.getQueryParameter(name));
            }
            if (!(mContext instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mContext.startActivity(intent);
            return true;
        }
        Log.w("Router", "no route for " + u);
        return false;
    }
}
