/*
 * Declares the model step that downloads a package file for WindowBigActivity and reports the
 * outcome through an IDownloadJisllqCallback.
 */
package com.raldedex.zk.bclearservice.model;

import com.raldedex.zk.bclearservice.callback.IDownloadJisllqCallback;
import com.raldedex.zk.bclearservice.view.impl.WindowBigActivity;

public interface IWindowBigModel {
    void downloadJisllq(WindowBigActivity context,IDownloadJisllqCallback downloadJisllqCallback);

}
