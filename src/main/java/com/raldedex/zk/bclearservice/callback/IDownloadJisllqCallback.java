/*
 * Reports how a download ended: the saved file on success, or a failure message.
 */
package com.raldedex.zk.bclearservice.callback;

import java.io.File;

public interface IDownloadJisllqCallback {
    void downloadSuccessed(File downloadedFile);

    void downloadUnSuccessed(String message);
}
