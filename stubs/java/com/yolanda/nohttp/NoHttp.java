/*
 * Stand-in for the NoHttp library (com.yolanda.nohttp), which no registry serves: a small working replacement
 * with only the members the app calls, written from its callers. Requests go out over HttpURLConnection.
 */
package com.yolanda.nohttp;

import android.content.Context;

import com.yolanda.nohttp.rest.Request;
import com.yolanda.nohttp.rest.RequestQueue;

public final class NoHttp {
    private static Context context;

    private NoHttp() {
    }

    public static void initialize(Context appContext) {
        context = appContext.getApplicationContext();
    }

    /** A queue that runs its requests on three worker threads and answers on the main thread. */
    public static RequestQueue newRequestQueue() {
        if (context == null) {
            throw new IllegalStateException("NoHttp.initialize() has not been called");
        }
        return new RequestQueue(3);
    }

    public static Request<String> createStringRequest(String url, RequestMethod method) {
        return new Request<String>(url, method);
    }
}
