// Stand-in for meiyou RouterKit's InterceptorData: the uri an interceptor may replace.
package com.meiyou.router.intercept;

import android.net.Uri;

public class InterceptorData {
    public Uri mUri;
}
