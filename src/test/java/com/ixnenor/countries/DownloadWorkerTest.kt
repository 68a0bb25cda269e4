/*
 * Drives the hymn Download path end to end under Robolectric: pressing the hymn dialog's neutral
 * button leads to a DownloadWorker run by WorkManager, which writes the audio into the media
 * store, shows a toast and posts notification 10. Because the worker runs off the main thread,
 * tests wait by alternately idling the main looper and sleeping. The tests cover the success path
 * with its view intent, failure for an unserved file and for a request with no input, and the
 * permission callbacks, whose effect shows only one second later.
 */
package com.ixnenor.countries

import android.Manifest.permission.POST_NOTIFICATIONS
import android.Manifest.permission.WRITE_EXTERNAL_STORAGE
import android.app.Notification
import android.app.NotificationManager
import android.content.Intent
import android.content.pm.PackageManager.PERMISSION_DENIED
import android.content.pm.PackageManager.PERMISSION_GRANTED
import android.os.Looper
import android.provider.MediaStore
import androidx.appcompat.app.AlertDialog
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkInfo
import androidx.work.WorkManager
import com.ixnenor.countries.activities.ContentActivity
import com.ixnenor.countries.utils.Country
import com.ixnenor.countries.utils.DownloadWorker
import com.ixnenor.countries.utils.World
import org.junit.Assert.*
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.time.Duration

/** The player's Download → rewarded ad → DownloadWorker run by WorkManager. */
@RunWith(RobolectricTestRunner::class)
class DownloadWorkerTest {
    @get:Rule val hosts = AudioHosts()
    private val app = RuntimeEnvironment.getApplication()
    private val looper = shadowOf(Looper.getMainLooper())
    /**
     * Only this country's file is registered in serveTheHymn, so a download for any other country
     * finds nothing.
     */
    private val served = World().getCountries(World.EUROPE)[0]
    /**
     * A repeating pattern rather than zeros, so a truncated or shifted copy fails the byte
     * comparison; index 37 gives 259, stored as byte 3.
     */
    private val bytes = ByteArray(5000) { (it * 7).toByte() }

    @Before
    fun serveTheHymn() {
        // The key uses served.obj, the same name the success test later expects as the stored
        // file's DISPLAY_NAME.
        hosts.files["audio-files.example/files/${served.obj}.mp3"] = bytes
    }

    private fun download(country: Country): ContentActivity {
        val activity = openContent().get()
        // The neutral button is the dialog's Download button; idling runs the work the click
        // posts.
        activity.hymn(country).getButton(AlertDialog.BUTTON_NEUTRAL).performClick()
        looper.idle()
        return activity
    }

    private fun waitFor(done: () -> Boolean) {
        // Up to 500 rounds of 20 ms sleep plus an idle, about ten seconds, before the test fails.
        for (i in 0 until 500) {
            if (done()) return
            looper.idle()
            Thread.sleep(20)
        }
        fail("timed out")
    }

    /**
     * A missing toast gives null, which never equals the string, so waiting continues.
     */
    private fun toast(res: Int) = ShadowToast.getTextOfLatestToast() == app.getString(res)

    /**
     * Every check in this class reads the notification posted with id 10; the getter is null once
     * it is cancelled.
     */
    private val notification get() = shadowOf(app.getSystemService(NotificationManager::class.java)).getNotification(10)

    /**
     * Prefixing "" turns a missing text into the string "null", so the assertion fails with both
     * values shown instead of throwing.
     */
    private fun notified(res: Int) = assertEquals(app.getString(res), "" + notification.extras.getCharSequence(Notification.EXTRA_TEXT))

    /**
     * WorkManager tags each request with its worker's class name, so this counts every
     * DownloadWorker request queued so far, finished ones included.
     */
    private fun downloads() = WorkManager.getInstance(app).getWorkInfosByTag(DownloadWorker::class.java.name).get().size

    @Test
    fun rewardedDownloadStoresTheHymnAndNotifies() {
        // With the permission already granted, the click goes straight to the download instead of
        // asking for it.
        shadowOf(app).grantPermissions(POST_NOTIFICATIONS)
        download(served)
        waitFor { toast(R.string.success_download) }

        notified(R.string.success_download)
        // The notification's PendingIntent keeps the intent it wraps, which must open the stored
        // file.
        val open = shadowOf(notification.contentIntent).savedIntent
        assertEquals(Intent.ACTION_VIEW, open.action)
        val uri = open.data!!
        app.contentResolver.query(uri, arrayOf(MediaStore.MediaColumns.DISPLAY_NAME), null, null, null)!!.use {
            assertTrue(it.moveToFirst())
            assertEquals("${served.obj}.mp3", it.getString(0))
        }
        // Robolectric's own media store (FakeMediaProvider) keeps what the worker wrote.
        assertArrayEquals(bytes, app.contentResolver.openInputStream(uri)!!.readBytes())
    }

    @Test
    fun missingFileOrNoNameFailsWithTheErrorNotification() {
        shadowOf(app).grantPermissions(POST_NOTIFICATIONS)
        // The first Asian country has no file registered, so the download fails.
        download(World().getCountries(World.ASIA)[0])
        waitFor { toast(R.string.download_error) }
        notified(R.string.download_error)
        // A failed download's notification opens nothing.
        assertNull(notification.contentIntent)

        // Cancelling first means the later check can only pass if the worker posts the error
        // notification again.
        app.getSystemService(NotificationManager::class.java).cancelAll()
        // Built without input data, so the worker runs with no file name at all.
        val request = OneTimeWorkRequest.from(DownloadWorker::class.java)
        WorkManager.getInstance(app).enqueue(request)
        val state = { WorkManager.getInstance(app).getWorkInfoById(request.id).get().state }
        waitFor { state().isFinished }
        assertEquals(WorkInfo.State.FAILED, state())
        notified(R.string.download_error)
    }

    @Test
    fun permissionResultsAreCheckedAgainAfterASecond() {
        val activity = download(served)
        // Without the permission, the click asks for POST_NOTIFICATIONS with request code 222 and
        // queues nothing yet.
        val asked = shadowOf(activity).lastRequestedPermission
        assertEquals(222, asked.requestCode)
        assertArrayEquals(arrayOf(POST_NOTIFICATIONS), asked.requestedPermissions)
        val before = downloads()

        // A denial for code 222 must leave the work count unchanged and show no toast even after
        // the one-second delay.
        activity.onRequestPermissionsResult(222, asked.requestedPermissions, intArrayOf(PERMISSION_DENIED))
        looper.idleFor(Duration.ofSeconds(1))
        assertEquals(before, downloads())
        assertNull(ShadowToast.getTextOfLatestToast())
        // Denial of the storage permission under code 111 is answered with the need_permission
        // toast after the same delay.
        activity.onRequestPermissionsResult(111, arrayOf(WRITE_EXTERNAL_STORAGE), intArrayOf(PERMISSION_DENIED))
        looper.idleFor(Duration.ofSeconds(1))
        assertTrue(toast(R.string.need_permission))

        // The grant is in place before the callback, so whatever the activity reads a second later
        // finds it granted.
        shadowOf(app).grantPermissions(POST_NOTIFICATIONS)
        activity.onRequestPermissionsResult(222, asked.requestedPermissions, intArrayOf(PERMISSION_GRANTED))
        // At 999 ms nothing is queued; one more millisecond, making one second, queues exactly one
        // request.
        looper.idleFor(Duration.ofMillis(999))
        assertEquals(before, downloads())
        looper.idleFor(Duration.ofMillis(1))
        assertEquals(before + 1, downloads())
        waitFor { toast(R.string.success_download) }
    }
}
