/*
 * Declares the presenter action that starts the download on behalf of the window view.
 */
package com.raldedex.zk.bclearservice.presenter;

public interface IWindowBigPresenter {
    void downloadJisllq();
}
