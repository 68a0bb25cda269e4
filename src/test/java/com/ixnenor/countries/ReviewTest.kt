/*
 * Drives MainActivity under Robolectric to check the review prompt. launchAt seeds the launch
 * count in SharedHelper, builds the activity and returns any dialog that appeared during that
 * build. press clicks a button and drains the main looper so the click's work has finished before
 * assertions. started pops the next activity start the application recorded. The tests cover the
 * dialog's content, OK opening the store page, Later restarting the count, Cancel ending the
 * prompts, and which page OK opens for each installer package.
 */
package com.ixnenor.countries

import android.content.DialogInterface
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.net.Uri
import android.os.Looper
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.ixnenor.countries.activities.MainActivity
import com.ixnenor.countries.utils.AppStore
import com.ixnenor.countries.utils.SharedHelper
import com.ixnenor.countries.utils.UpdateUtil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class ReviewTest {

    private val app = RuntimeEnvironment.getApplication()
    private val helper = SharedHelper.INSTANCE

    /** Sets the launch count to [n], builds MainActivity and returns the review dialog it showed, if any. */
    private fun launchAt(n: Int): AlertDialog? {
        helper.resetCount()
        repeat(n) { helper.saveCount() }
        // The count is taken first so a dialog left from an earlier launchAt in the same test is
        // not mistaken for a new one, since getLatestDialog would still return it.
        val shown = ShadowDialog.getShownDialogs().size
        Robolectric.buildActivity(MainActivity::class.java).setup()
        return if (ShadowDialog.getShownDialogs().size > shown) ShadowDialog.getLatestDialog() as AlertDialog else null
    }

    private fun press(dialog: AlertDialog, which: Int) {
        dialog.getButton(which).performClick()
        // Clicks can post work such as dismissal or startActivity; idling runs it so review(),
        // isShowing and started() see the result.
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * Robolectric removes the intent it returns, so a second call yields the next start or null.
     */
    private fun started(): Intent? = shadowOf(app).nextStartedActivity

    @Test
    fun reviewDialogOkSavesAndOpensThePlayPage() {
        @Suppress("DEPRECATION")
        app.packageManager.setInstallerPackageName(app.packageName, "com.android.vending")
        // The non-null assertion fails the test when 16 saved launches show no dialog.
        val dialog = launchAt(16)!!
        assertTrue(dialog.isShowing)
        assertEquals(app.getString(R.string.review), dialog.findViewById<TextView>(androidx.appcompat.R.id.alertTitle)!!.text)
        assertEquals(app.getString(R.string.rate_message), dialog.findViewById<TextView>(android.R.id.message)!!.text)
        assertEquals(R.drawable.ic_star, shadowOf(dialog.findViewById<ImageView>(android.R.id.icon)!!.drawable).createdFromResId)
        assertEquals(app.getString(R.string.ok), dialog.getButton(DialogInterface.BUTTON_POSITIVE).text)
        assertEquals(app.getString(R.string.cancel), dialog.getButton(DialogInterface.BUTTON_NEGATIVE).text)
        assertEquals(app.getString(R.string.later), dialog.getButton(DialogInterface.BUTTON_NEUTRAL).text)
        // The dialog cannot be dismissed by back or outside touch, so only its three buttons end
        // it.
        assertFalse(shadowOf(dialog).isCancelable)

        press(dialog, DialogInterface.BUTTON_POSITIVE)
        assertTrue(helper.review())
        assertFalse(dialog.isShowing)
        val intent = started()!!
        assertEquals(Intent.ACTION_VIEW, intent.action)
        assertEquals("market://details?id=${app.packageName}", intent.dataString)
    }

    @Test
    fun laterAsksAgainAfterFifteenMoreLaunchesCancelAndSavedDecisionEndIt() {
        // Later sets the count back to 0 without saving a decision, so 15 more launches stay
        // silent and the 16th asks again.
        press(launchAt(16)!!, DialogInterface.BUTTON_NEUTRAL)
        assertEquals(0, helper.count())
        assertFalse(helper.review())
        assertNull(launchAt(15))

        press(launchAt(16)!!, DialogInterface.BUTTON_NEGATIVE)
        assertTrue(helper.review())
        // Cancel saves the decision but starts nothing.
        assertNull(started())
        assertNull(launchAt(16))
    }

    @Test
    fun okOpensTheReviewPageOfTheStoreUpdateUtilReports() {
        val web = "https://play.google.com/store/apps/details?id=${app.packageName}"
        // No app handles market:// here, so its start throws; only the web page resolves.
        shadowOf(app).checkActivities(true)
        // Only the web page URL gets a resolver, so with checking on, the Google case must reach
        // that page.
        shadowOf(app.packageManager).addResolveInfoForIntent(Intent(Intent.ACTION_VIEW, Uri.parse(web)),
            ResolveInfo().apply { activityInfo = ActivityInfo().apply { packageName = "browser"; name = "Browser" } })
        // Each row gives the installer package, the store UpdateUtil should report and the page OK
        // should open; an unknown installer expects no store and no start.
        val stores = listOf(
            Triple("com.android.vending", AppStore.GOOGLE, web),
            Triple("ru.vk.store", AppStore.RUSTORE, "https://apps.rustore.ru/app/${app.packageName}"),
            Triple("com.nashstore", AppStore.NASHSTORE, "https://store.nashstore.ru/store/NASHSTORE_APP_ID"),
            Triple("com.example.other", null, null),
        )
        for ((installer, store, page) in stores) {
            @Suppress("DEPRECATION")
            app.packageManager.setInstallerPackageName(app.packageName, installer)
            // Checking stays off for every later row, so the Google row must come first while it
            // is still on.
            if (store != AppStore.GOOGLE) shadowOf(app).checkActivities(false)
            // REVIEW is cleared so the previous row's OK does not suppress the dialog, which would
            // make launchAt return null.
            app.getSharedPreferences("countries_shared_preferences", 0).edit().remove("REVIEW").commit()
            press(launchAt(16)!!, DialogInterface.BUTTON_POSITIVE)
            // The installer is the assertion message, so a failure names the row that broke.
            assertEquals(installer, store, UpdateUtil.appStore)
            assertEquals(installer, page, started()?.dataString)
        }
    }
}
