/* Stand-in for the xlad ad SDK's splash view: the ad service is not rebuilt; no ad loads, onError is reported. */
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
