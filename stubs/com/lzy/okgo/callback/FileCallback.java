/* Stand-in for OkGo's FileCallback, written for this app: saves the body under the given name. */
package com.lzy.okgo.callback;

import com.lzy.okgo.model.Progress;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;

import java.io.File;

public abstract class FileCallback {
    private final String destFileName;

    public FileCallback(String destFileName) {
        this.destFileName = destFileName;
    }

    public String getDestFileName() {
        return destFileName;
    }

    public void onStart(Request<File, ? extends Request> request) {
    }

    public abstract void onSuccess(Response<File> response);

    public void onError(Response<File> response) {
    }

    public void downloadProgress(Progress progress) {
    }
}
