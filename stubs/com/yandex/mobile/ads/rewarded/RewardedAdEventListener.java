// Stand-in for the Yandex Mobile Ads SDK, not the SDK itself: no ad network can be reached
// here, so this plain stand-in only lets the app's code compile and run.
package com.yandex.mobile.ads.rewarded;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.yandex.mobile.ads.common.AdRequestError;
import com.yandex.mobile.ads.common.ImpressionData;

public interface RewardedAdEventListener {
    void onAdLoaded();

    void onAdFailedToLoad(@NonNull AdRequestError adRequestError);

    void onAdShown();

    void onAdDismissed();

    void onRewarded(@NonNull Reward reward);

    void onAdClicked();

    void onLeftApplication();

    void onReturnedToApplication();

    void onImpression(@Nullable ImpressionData impressionData);
}
