/*
 * Stand-in for the xlad ad SDK's splash ad view, written for this app. The ad service is not
 * rebuilt: this view loads no ad and reports onError for every request.
 */
package com.xlad.sdk;

import android.content.Context;
import android.widget.FrameLayout;

public class Splash extends FrameLayout {
    private SplashListener listener;

    public Splash(Context context) {
        super(context);
    }

    public void setAdLoadListener(SplashListener listener) {
        this.listener = listener;
    }

    public void setIntentForAdDetailClose(String intentUri) {
    }

    public void loadAd(String adId, int width, int height) {
        listener.onError(adId, "no ad");
    }

    public void onResume() {
    }
}
