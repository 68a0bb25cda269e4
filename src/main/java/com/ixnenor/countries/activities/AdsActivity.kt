/*
 * Base activity that gives subclasses a Yandex banner and a single rewarded ad slot.
 * initYandexRewardedAd creates and loads an ad, and its listener reports readiness through
 * adLiveData. When loading fails or the ad is dismissed, the listener clears mRewardedAd and
 * requests a new ad only while the activity is resumed; after a failure it waits one second first.
 * showYandexRewardedAd shows a loaded ad or else reloads and calls loseGame. Subclasses react to
 * outcomes by overriding continueGame, downloadFile and loseGame.
 */
package com.ixnenor.countries.activities

import android.os.Handler
import android.os.Looper
import android.util.Log
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.MutableLiveData
import com.ixnenor.countries.R
import com.ixnenor.countries.utils.DeviceUtil
import com.yandex.mobile.ads.banner.AdSize
import com.yandex.mobile.ads.banner.BannerAdView
import com.yandex.mobile.ads.common.AdRequest
import com.yandex.mobile.ads.common.AdRequestError
import com.yandex.mobile.ads.common.ImpressionData
import com.yandex.mobile.ads.rewarded.Reward
import com.yandex.mobile.ads.rewarded.RewardedAd
import com.yandex.mobile.ads.rewarded.RewardedAdEventListener

open class AdsActivity : AppCompatActivity() {

    private val tag = "AdsActivity"

    /**
     * Setting null also posts false to adLiveData, so observers see the ad as unavailable whenever
     * it is cleared; a new ad is reported as ready only from onAdLoaded.
     */
    var mRewardedAd: RewardedAd? = null
        set(value) {
            field = value
            if (value == null) {
                adLiveData.postValue(false)
            }
        }

    /**
     * Starts false; postValue is used so listener callbacks can update it from any thread.
     */
    val adLiveData = MutableLiveData(false)

    open fun initYandexAds(mBannerAdView: BannerAdView) {
        // Setup runs on the UI thread, so callers need not be on it.
        runOnUiThread {
            val adSize = AdSize.stickySize(this, DeviceUtil.getWidth(this))
            mBannerAdView.setAdUnitId(getString(R.string.yandex_banner_ad_unit_id))
            mBannerAdView.setAdSize(adSize)
            val adRequest = AdRequest.Builder().build()
            mBannerAdView.loadAd(adRequest)
        }
    }

    open fun initYandexRewardedAd() {
        // Each call builds a fresh ad; the listener reads mRewardedAd through the activity, so it
        // always works on the current field.
        mRewardedAd = RewardedAd(this)
        mRewardedAd?.setAdUnitId(getString(R.string.yandex_reward_ad_unit_id))
        val adRequest = AdRequest.Builder().build()
        mRewardedAd?.setRewardedAdEventListener(object : RewardedAdEventListener {
            override fun onAdLoaded() {
                Log.d(tag, "onAdLoaded")
                adLiveData.postValue(true)
            }

            override fun onAdFailedToLoad(adRequestError: AdRequestError) {
                Log.d(tag, "onAdFailedToLoad")
                mRewardedAd = null
                // Retries after 1000 ms on the main looper, only if the activity is still resumed,
                // so a paused activity stops requesting ads.
                Handler(Looper.getMainLooper()).postDelayed({
                    if (this@AdsActivity.lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) {
                        initYandexRewardedAd()
                    }
                }, 1000)
            }

            override fun onAdShown() {
                Log.d(tag, "onAdShown")
            }

            override fun onAdDismissed() {
                Log.d(tag, "onAdDismissed")
                // A shown ad is not reused; clearing it and loading anew prepares the next one.
                mRewardedAd = null
                if (this@AdsActivity.lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) {
                    initYandexRewardedAd()
                }
            }

            override fun onRewarded(reward: Reward) {
                Log.d(tag, "onRewarded")
                // A reward triggers both hooks in this order.
                continueGame()
                downloadFile()
            }

            override fun onAdClicked() {
                Log.d(tag, "onAdClicked")
            }

            override fun onLeftApplication() {
                Log.d(tag, "onLeftApplication")
            }

            override fun onReturnedToApplication() {
                Log.d(tag, "onReturnedToApplication")
            }

            override fun onImpression(impressionData: ImpressionData?) {
                Log.d(tag, "onImpression")
            }
        })
        mRewardedAd?.loadAd(adRequest)
    }

    open fun showYandexRewardedAd() {
        // The isLoaded == true check also treats a null ad as not ready.
        if (mRewardedAd != null && mRewardedAd?.isLoaded == true) {
            mRewardedAd?.show()
        } else {
            Toast.makeText(this, R.string.add_not_ready, Toast.LENGTH_SHORT).show()
            Log.d(tag, "The rewarded ad wasn't ready yet.")
            // Fallback: start a new load for next time and end the game at once.
            initYandexRewardedAd()
            loseGame()
        }
    }

    /**
     * Empty hooks; subclasses override only the ones they need.
     */
    open fun continueGame() {}

    open fun downloadFile() {}

    open fun loseGame() {}
}
