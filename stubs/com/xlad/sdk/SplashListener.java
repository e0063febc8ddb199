/* Stand-in for the xlad ad SDK's splash listener. */
package com.xlad.sdk;

public interface SplashListener {
    void onReceive(String s);

    void onError(String s, String s1);

    void onDismissed(String s);

    void onClick(String s);

    void onJumped(String s);

    void onTimeOut(String s);
}
