/* Stand-in for OkGo's Request, written for this app: a GET streamed into a file on a background thread. */
package com.lzy.okgo.request.base;

import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.lzy.okgo.callback.FileCallback;
import com.lzy.okgo.model.Progress;
import com.lzy.okgo.model.Response;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class Request<T, R extends Request> {
    private final String url;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public Request(String url) {
        this.url = url;
    }

    /**
     * The tag is dropped here; OkGo keeps it on the request so requests can later be cancelled by
     * tag.
     */
    public Request<T, R> tag(Object tag) {
        return this;
    }

    public void execute(FileCallback callback) {
        callback.onStart((Request<File, ? extends Request>) this);
        new Thread(() -> {
            try {
                File file = download(callback);
                mainHandler.post(() -> callback.onSuccess(new Response<>(file)));
            } catch (Exception e) {
                e.printStackTrace();
                mainHandler.post(() -> callback.onError(new Response<>(null)));
            }
        }).start();
    }

    private File download(FileCallback callback) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
            throw new IOException("HTTP " + connection.getResponseCode() + " for " + url);
        }
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        dir.mkdirs();
        File file = new File(dir, callback.getDestFileName());
        long total = connection.getContentLengthLong();
        long start = SystemClock.elapsedRealtime();
        long current = 0;
        byte[] buffer = new byte[8192];
        try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file)) {
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
                current += n;
                Progress progress = new Progress();
                progress.currentSize = current;
                progress.totalSize = total;
                progress.fraction = total > 0 ? (float) current / total : 0;
                progress.speed = current * 1000 / Math.max(1, SystemClock.elapsedRealtime() - start);
                mainHandler.post(() -> callback.downloadProgress(progress));
            }
        }
        if (total >= 0 && current != total) {
            throw new IOException("body ended at " + current + " of " + total + " bytes");
        }
        return file;
    }
}
