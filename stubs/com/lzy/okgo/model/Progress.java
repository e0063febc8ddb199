/* Stand-in for OkGo's Progress, written for this app. */
package com.lzy.okgo.model;

public class Progress {
    public float fraction;
    public long currentSize;
    public long totalSize;
    /** bytes per second since the download started */
    public long speed;
}
