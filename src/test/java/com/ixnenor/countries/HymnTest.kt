/*
 * Checks the hymn dialog's player lifecycle. Only one dialog plays at a time, it streams from an
 * address built from the country's obj name, and its Download button follows whether a rewarded ad
 * is loaded. Closing, a playback error and pausing the screen each dismiss the dialog and release
 * the player. Release is detected by joining the player's playback thread.
 */
package com.ixnenor.countries

import android.os.Looper
import androidx.appcompat.app.AlertDialog
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.ui.PlayerControlView
import com.ixnenor.countries.utils.World
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.SocketPolicy
import org.junit.Assert.*
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.time.Duration

/** The hymn player, reached from the start screen through a country's sheet. */
@RunWith(RobolectricTestRunner::class)
class HymnTest {
    @get:Rule val hosts = AudioHosts()
    private val looper = shadowOf(Looper.getMainLooper())
    private val country = World().getCountries(World.EUROPE)[0]

    /**
     * The dialog's control view holds the ExoPlayer that plays the hymn.
     */
    private val AlertDialog.player get() = findViewById<PlayerControlView>(R.id.dialog_exoplayer_view)!!.player as ExoPlayer

    /**
     * Releasing an ExoPlayer ends its playback thread; a thread still alive after a 2 s join means
     * it was not released.
     */
    private fun released(player: ExoPlayer) = player.playbackLooper.thread.run { join(2000); !isAlive }

    @Test
    fun hymnPlaysInOneDialogAndCloseReleasesIt() {
        // With NO_RESPONSE the request hangs, so playback neither starts nor fails while the test
        // inspects the dialog.
        hosts.player = MockResponse().setSocketPolicy(SocketPolicy.NO_RESPONSE)
        val activity = openContent().get()
        val first = activity.hymn(country)
        // Opening a second dialog for the same country dismisses the first and releases its
        // player.
        val dialog = activity.hymn(country)
        assertFalse(first.isShowing)
        assertTrue(released(first.player))
        assertTrue(dialog.isShowing)
        // The dialog cannot be cancelled, so only its buttons close it.
        assertFalse(shadowOf(dialog).isCancelable)
        val player = dialog.player
        assertEquals("http://audio.example/files/${country.obj}.mp3", player.currentMediaItem!!.localConfiguration!!.uri.toString())
        assertTrue(player.playWhenReady)

        val download = dialog.getButton(AlertDialog.BUTTON_NEUTRAL)
        assertTrue(download.isEnabled)
        // The Download button follows the ad: disabled once it is cleared, enabled again after a
        // new one loads.
        activity.mRewardedAd = null
        looper.idle()
        assertFalse(download.isEnabled)
        activity.initYandexRewardedAd()
        looper.idle()
        assertTrue(download.isEnabled)

        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        looper.idle()
        assertFalse(dialog.isShowing)
        assertTrue(released(player))
    }

    @Test
    fun playbackErrorOrLeavingTheScreenClosesThePlayer() {
        // The loopback stand-in for the audio host answers 404, so playback fails.
        val controller = openContent()
        val dialog = controller.get().hymn(country)
        val player = dialog.player
        // Up to 400 rounds of a 50 ms idle and a 5 ms sleep give the failing request time to reach
        // the player.
        for (i in 0 until 400) {
            if (!dialog.isShowing) break
            looper.idleFor(Duration.ofMillis(50))
            Thread.sleep(5)
        }
        assertFalse(dialog.isShowing)
        assertTrue(released(player))
        assertEquals(controller.get().getString(R.string.playback_error), ShadowToast.getTextOfLatestToast())
        // Confirms the failure came from the request for this country's file.
        assertTrue(hosts.server.takeRequest().requestLine.contains("audio.example/files/${country.obj}.mp3"))

        val again = controller.get().hymn(country)
        // The country sheet is the first shown dialog that is not an AlertDialog.
        val sheet = ShadowDialog.getShownDialogs().first { it !is AlertDialog }
        // Pausing the screen closes both the sheet and the new hymn dialog and releases the
        // player.
        controller.pause()
        assertFalse(again.isShowing || sheet.isShowing)
        assertTrue(released(again.player))
    }
}
