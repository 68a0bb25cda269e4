/*
 * Exercises the ad code shared by the app's screens under Robolectric. RecordingAdsActivity starts
 * loading a rewarded ad during creation and replaces the three outcome hooks with entries in
 * calls, so tests can see which ran. kept reads private fields of the ads SDK objects to check
 * what a banner or ad was given. loaded counts an ad as ready only when both the ad object and
 * adLiveData say so. The second test drives load failures through the ad's own listener and the
 * main looper's clock.
 */
package com.ixnenor.countries

import android.content.Intent
import android.os.Bundle
import android.os.Looper
import com.ixnenor.countries.activities.*
import com.ixnenor.countries.utils.*
import com.yandex.mobile.ads.banner.AdSize
import com.yandex.mobile.ads.banner.BannerAdView
import com.yandex.mobile.ads.common.AdRequestError
import com.yandex.mobile.ads.rewarded.RewardedAdEventListener
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.time.Duration

/** An ad screen that records which of the rewarded ad's outcome hooks run. */
class RecordingAdsActivity : AdsActivity() {
    val calls = mutableListOf<String>()
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Called after super.onCreate, so the rewarded ad starts loading as part of setup().
        initYandexRewardedAd()
    }
    override fun continueGame() { calls += "continue" }
    override fun downloadFile() { calls += "download" }
    override fun loseGame() { calls += "lose" }
}

/** The banner on every ad screen, and the rewarded ad's load, show, reward and reload. */
@RunWith(RobolectricTestRunner::class)
class AdsTest {
    private val looper = shadowOf(Looper.getMainLooper())

    /** What the ads SDK was handed (the stand-in keeps it privately). */
    private fun Any.kept(name: String): Any? = javaClass.getDeclaredField(name).apply { isAccessible = true }.get(this)

    private val AdsActivity.loaded get() = mRewardedAd?.isLoaded == true && adLiveData.value == true

    @Test
    fun everyAdScreenSetsUpItsBannerAndARewardResumesThenDownloads() {
        val app = RuntimeEnvironment.getApplication()
        val game = Intent(app, GameActivity::class.java).putExtra("guess", ChooseType.FLAG).putExtra("choose", ChooseType.COUNTRY)
        val wiki = Intent(app, DetailActivity::class.java).putExtra("TYPE", DetailActivity.WIKI)
            .putExtra("COUNTRY", World().getCountries(World.ASIA)[0])
        // Runs before the screens are built, so the manifest's providers and the process name
        // exist as they would on a device.
        startLikeAndroid()
        val screens = mapOf(
            Robolectric.buildActivity(ContentActivity::class.java).setup() to R.id.adView_content,
            Robolectric.buildActivity(ChooseActivity::class.java).setup() to R.id.adView_choose,
            Robolectric.buildActivity(DetailActivity::class.java, wiki).setup() to R.id.adView_detail,
            Robolectric.buildActivity(GameActivity::class.java, game).setup() to R.id.adView_game,
        )
        screens.forEach { (controller, id) ->
            val activity = controller.get()
            val banner = activity.findViewById<BannerAdView>(id)
            assertEquals(app.getString(R.string.yandex_banner_ad_unit_id), banner.kept("adUnitId"))
            // Each banner's ad size is as wide as the width DeviceUtil reports for the screen.
            assertEquals(DeviceUtil.getWidth(activity), (banner.kept("adSize") as AdSize).width)
            assertNotNull(banner.kept("adRequest"))
        }
        // Destroyed, so the game's timer stops before the next test.
        screens.keys.forEach { it.destroy() }

        val activity = Robolectric.buildActivity(RecordingAdsActivity::class.java).setup().get()
        val shown = activity.mRewardedAd
        assertTrue(activity.loaded)
        // A rewarded show runs continue and then download, synchronously, and replaces mRewardedAd
        // with a new object whose load completes once the looper runs.
        activity.showYandexRewardedAd()
        assertEquals(listOf("continue", "download"), activity.calls)
        assertNotSame(shown, activity.mRewardedAd)
        looper.idle()
        assertTrue(activity.loaded)
    }

    @Test
    fun missingFailedOrBackgroundAdsLoseOrRetryOnlyWhileResumed() {
        val controller = Robolectric.buildActivity(RecordingAdsActivity::class.java).setup()
        val activity = controller.get()
        // With no ad, showing toasts the not-ready text and counts as a loss; the replacement load
        // finishes on idle.
        activity.mRewardedAd = null
        activity.showYandexRewardedAd()
        assertEquals(activity.getString(R.string.add_not_ready), ShadowToast.getTextOfLatestToast())
        assertEquals(listOf("lose"), activity.calls)
        looper.idle()
        assertTrue(activity.loaded)

        // A failed load clears the ad and the live data, and the retry fires exactly one second
        // later: at 999 ms nothing is loaded, and one more millisecond brings a new ad.
        val failed = AdRequestError(3, "no fill")
        (activity.mRewardedAd!!.kept("listener") as RewardedAdEventListener).onAdFailedToLoad(failed)
        looper.idleFor(Duration.ofMillis(999))
        assertNull(activity.mRewardedAd)
        assertEquals(false, activity.adLiveData.value)
        looper.idleFor(Duration.ofMillis(1))
        assertTrue(activity.loaded)

        // Once paused, showing drops the ad, and a failure reported to the old listener schedules
        // no retry, so two seconds later there is still no ad.
        controller.pause()
        val listener = activity.mRewardedAd!!.kept("listener") as RewardedAdEventListener
        activity.showYandexRewardedAd()
        assertNull(activity.mRewardedAd)
        listener.onAdFailedToLoad(failed)
        looper.idleFor(Duration.ofSeconds(2))
        assertNull(activity.mRewardedAd)
    }
}
