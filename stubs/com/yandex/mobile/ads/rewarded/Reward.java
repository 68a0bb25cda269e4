// Stand-in for the Yandex Mobile Ads SDK, not the SDK itself: no ad network can be reached
// here, so this plain stand-in only lets the app's code compile and run.
package com.yandex.mobile.ads.rewarded;

public class Reward {
    private final int amount;
    private final String type;

    public Reward(int amount, String type) {
        this.amount = amount;
        this.type = type;
    }
}
