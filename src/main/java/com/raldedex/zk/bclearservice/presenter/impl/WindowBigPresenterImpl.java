/*
 * Connects the window view to the download model. downloadJisllq hands the activity to the model
 * and turns the model's callback into view calls. Success passes the downloaded file on to the
 * view. Failure calls the view's failure method and drops the model's message.
 */
package com.raldedex.zk.bclearservice.presenter.impl;

import com.raldedex.zk.bclearservice.callback.IDownloadJisllqCallback;
import com.raldedex.zk.bclearservice.model.IWindowBigModel;
import com.raldedex.zk.bclearservice.model.impl.WindowBigModelImpl;
import com.raldedex.zk.bclearservice.presenter.IWindowBigPresenter;
import com.raldedex.zk.bclearservice.view.IWindowBigView;
import com.raldedex.zk.bclearservice.view.impl.WindowBigActivity;

import java.io.File;

public class WindowBigPresenterImpl implements IWindowBigPresenter {
    private IWindowBigView windowBigView;
    private IWindowBigModel windowBigModel;
    WindowBigActivity context;
    public WindowBigPresenterImpl(WindowBigActivity context, IWindowBigView windowBigView){
        this.context=context;
        this.windowBigView=windowBigView;
        // The model is created here rather than passed in, so this presenter always uses
        // WindowBigModelImpl.
        windowBigModel=new WindowBigModelImpl();
    }

    @Override
    public void downloadJisllq() {
        windowBigModel.downloadJisllq(context,new IDownloadJisllqCallback() {
            @Override
            public void downloadSuccessed(File downloadedFile) {

                windowBigView.downloadJisllqSuccessed(downloadedFile);
            }

            @Override
            public void downloadUnSuccessed(String message) {
                windowBigView.downloadJisllqUnSuccessed();
            }
        });
    }
}
