/*
 * Rewrites router URIs while no user is logged in: a path that contains "login" and has at least
 * three slash-separated parts is sent to the login route, with its third part as the source.
 */
package com.syvavex.app.app;

import android.net.Uri;

import com.syvavex.app.httpconfig.UserManager;
import com.meiyou.router.intercept.InterceptorData;
import com.meiyou.router.intercept.UriInterceptor;

public class JygjRouterUriInterceptor extends UriInterceptor {


    @Override
    public InterceptorData beforeExecute(InterceptorData interceptorData) {
        String path = interceptorData.mUri.getPath();
        if (path.contains("login") && !UserManager.getInstance().isLogin()) {
            // A leading '/' yields an empty first part, so for "/a/login" views is ["", "a",
            // "login"] and the source is "login".
            String[] views = path.split("/");
            if (views.length >= 3) {
                String viewName = views[2];
                interceptorData.mUri = Uri.parse("meiyou:///login?source=" + viewName);
            }
        }
        return interceptorData;
    }

}
