/*
 * Downloads an APK with OkGo, shows its progress in an ongoing notification, and on success opens
 * the system package installer for the saved file. The FileCallback captures the notification
 * manager and one NotificationCompat.Builder. Every progress tick rebuilds the notification under
 * id 9999, so it is updated in place, and both success and error cancel that same id. On success
 * the code also clears WindowBigActivity.isDownloadJSLLQing before notifying the callback. On
 * error it only cancels the notification and reports a failure message.
 */
package com.raldedex.zk.bclearservice.model.impl;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.support.v7.app.NotificationCompat;
import android.text.format.Formatter;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.FileCallback;
import com.lzy.okgo.model.Progress;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;
import com.raldedex.zk.bclearservice.R;
import com.raldedex.zk.bclearservice.callback.IDownloadJisllqCallback;
import com.raldedex.zk.bclearservice.model.IWindowBigModel;
import com.raldedex.zk.bclearservice.view.impl.WindowBigActivity;

import java.io.File;

public class WindowBigModelImpl implements IWindowBigModel {
    @Override
    public void downloadJisllq(WindowBigActivity context, IDownloadJisllqCallback downloadJisllqCallback) {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Created once and captured by the callback; each progress tick overwrites its fields and
        // builds a fresh Notification from it.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
        // The tag lets OkGo address this request later, for example to cancel it. FileCallback
        // saves the response body under the given file name.
        OkGo.<File>get("https://downloads.example/app-pub/xpbrowser/app.apk").tag("DOWNLOADJISLLQTAG")
                .execute(new FileCallback("JSLLQ.apk") {
                    @Override
                    public void onStart(Request<File, ? extends Request> request) {
                    }

                    @Override
                    public void onSuccess(Response<File> response) {
                        // Removes the progress notification, which FLAG_NO_CLEAR keeps the user
                        // from swiping away.
                        notificationManager.cancel(9999);
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        // The package-archive MIME type makes the system route this VIEW intent to
                        // the package installer.
                        intent.setDataAndType(Uri.fromFile(response.body()),
                                "application/vnd.android.package-archive");
                        context.startActivity(intent);
                        // Cleared before the callback runs, so code reacting to success already
                        // sees no download in progress.
                        WindowBigActivity.isDownloadJSLLQing = false;
                        downloadJisllqCallback.downloadSuccessed(response.body());
                    }

                    @Override
                    public void onError(Response<File> response) {
                        super.onError(response);
                        notificationManager.cancel(9999);
                        downloadJisllqCallback.downloadUnSuccessed("下载失败！");
                    }

                    @Override
                    public void downloadProgress(Progress progress) {
                        // Lollipop and later get a different small icon than older releases.
                        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
                            builder.setSmallIcon(R.mipmap.icon_floatingball_click);
                        }else{
                            builder.setSmallIcon(R.mipmap.ic_launcher_shengdian);
                        }
                        // progress.fraction runs from 0 to 1, so 0.375 becomes bar position 37 of
                        // 100. Current size, total size and speed are formatted as short
                        // human-readable sizes.
                        builder.setContentTitle("极速浏览器正在下载")
                                .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher_shengdian))
                                .setTicker("极速浏览器开始下载啦")
                                .setProgress(100,(int)(progress.fraction*100),false)
                                .setContentText("下载中："+Formatter.formatShortFileSize(context,progress.currentSize)+"/"+Formatter.formatShortFileSize(context,progress.totalSize)+"\t\t\t下载速度："+Formatter.formatShortFileSize(context,progress.speed)+"/s");
                        Notification notification = builder.build();
                        // FLAG_NO_CLEAR keeps the user from clearing the notification, so it stays
                        // until onSuccess or onError cancels id 9999.
                        notification.flags = Notification.FLAG_NO_CLEAR;
                        // Reusing id 9999 replaces the previous notification instead of adding one
                        // per tick.
                        notificationManager.notify(9999,notification);
                    }
                });
    }

}
