// Stand-in for the Yandex Mobile Ads SDK, not the SDK itself: no ad network can be reached
// here, so this plain stand-in only lets the app's code compile and run.
package com.yandex.mobile.ads.common;

public class AdRequestError {
    private final int code;
    private final String description;

    public AdRequestError(int code, String description) {
        this.code = code;
        this.description = description;
    }
}
