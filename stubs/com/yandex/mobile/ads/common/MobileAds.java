// Stand-in for the Yandex Mobile Ads SDK, not the SDK itself: no ad network can be reached
// here, so this plain stand-in only lets the app's code compile and run.
package com.yandex.mobile.ads.common;

import android.content.Context;

public final class MobileAds {
    private MobileAds() {
    }

    public static void initialize(Context context, InitializationListener listener) {
        if (listener != null) {
            listener.onInitializationCompleted();
        }
    }
}
