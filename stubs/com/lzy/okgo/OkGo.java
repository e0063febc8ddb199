/*
 * Stand-in for the OkGo HTTP library, written for this app: only the members that the app calls.
 * A GET runs on a background thread and streams the body into a file; the callbacks come on the
 * main thread.
 */
package com.lzy.okgo;

import com.lzy.okgo.request.base.Request;

public class OkGo {
    public static <T> Request<T, ? extends Request> get(String url) {
        return new Request<>(url);
    }
}
