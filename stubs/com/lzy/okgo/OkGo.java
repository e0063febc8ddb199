/* Stand-in for the OkGo HTTP library, written for this app: only the members that it calls. */
package com.lzy.okgo;

import com.lzy.okgo.request.base.Request;

public class OkGo {
    /**
     * Returns a plain Request here, where OkGo returns a GetRequest.
     */
    public static <T> Request<T, ? extends Request> get(String url) {
        return new Request<>(url);
    }
}
