/*
 * Checks a cold start the way a device launcher does it: first the application class, its launch
 * counter and Firebase setup, then the launcher activity resolved from the manifest and its start
 * screen.
 */
package com.ixnenor.countries

import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import com.google.firebase.FirebaseApp
import com.ixnenor.countries.activities.MainActivity
import com.ixnenor.countries.databinding.ActivityMainBinding
import com.ixnenor.countries.utils.SharedHelper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class AppStartTest {

    @Test
    fun launcherShowsStartScreenAndCountsTheLaunch() {
        val app = RuntimeEnvironment.getApplication()
        assertTrue(app is MyApplication)
        // Creating the test application already counts one launch.
        assertEquals(1, SharedHelper.INSTANCE.count())
        assertFalse(FirebaseApp.getApps(app).isEmpty())

        // The activity comes from the manifest's launch intent, so this fails if the launcher
        // entry stops pointing at MainActivity.
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        @Suppress("UNCHECKED_CAST")
        val launcher = Class.forName(launch.component!!.className) as Class<out Activity>
        val activity = Robolectric.buildActivity(launcher, launch).setup().get()
        assertTrue(activity is MainActivity)

        val binding = ActivityMainBinding.bind(activity.findViewById<ViewGroup>(android.R.id.content).getChildAt(0))
        assertEquals(View.VISIBLE, binding.mainTitle.visibility)
        assertEquals(app.getString(R.string.content), binding.mainGoToContent.text)
        assertEquals(app.getString(R.string.game), binding.mainGoToGame.text)

        // The start screen's player is attached only after the main looper has run for 100 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        assertNotNull(binding.mainExoplayerView.player)
    }
}
