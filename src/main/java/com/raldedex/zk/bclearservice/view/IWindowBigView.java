/*
 * Callbacks the main screen receives when a download finishes or fails.
 */
package com.raldedex.zk.bclearservice.view;

import java.io.File;

public interface IWindowBigView {
    void downloadJisllqSuccessed(File downloadedFile);

    void downloadJisllqUnSuccessed();
}
