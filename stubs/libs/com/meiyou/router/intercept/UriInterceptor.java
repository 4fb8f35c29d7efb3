// Stand-in for meiyou RouterKit's UriInterceptor: may rewrite the uri before the route runs.
package com.meiyou.router.intercept;

public abstract class UriInterceptor {
    public abstract InterceptorData beforeExecute(InterceptorData data);
}
