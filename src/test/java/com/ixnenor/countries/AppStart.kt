package com.ixnenor.countries

import android.content.pm.PackageManager
import android.os.Looper
import android.view.View
import androidx.appcompat.app.AlertDialog
import com.ixnenor.countries.activities.ContentActivity
import com.ixnenor.countries.activities.MainActivity
import com.ixnenor.countries.utils.Country
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog

/**
 * Android names the app's process and creates the manifest's providers (Picasso's, WorkManager's
 * startup) when the process starts; Robolectric leaves the name unset and the providers to first use.
 */
fun startLikeAndroid() {
    val app = RuntimeEnvironment.getApplication()
    app.applicationInfo.processName = app.packageName
    app.packageManager.getPackageInfo(app.packageName, PackageManager.GET_PROVIDERS).providers
        .forEach { app.contentResolver.acquireContentProviderClient(it.authority)!!.close() }
}

/** Start screen → content, as the user gets there. */
fun openContent(): ActivityController<ContentActivity> {
    startLikeAndroid()
    val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
    main.findViewById<View>(R.id.main_go_to_content).performClick()
    return Robolectric.buildActivity(ContentActivity::class.java, shadowOf(main).nextStartedActivity).setup()
}

/** The country's sheet → Hymn; returns the player dialog. */
fun ContentActivity.hymn(country: Country): AlertDialog {
    showBottomSheet(country)
    ShadowDialog.getLatestDialog().findViewById<View>(R.id.bottom_hymn).performClick()
    shadowOf(Looper.getMainLooper()).idle()
    return ShadowDialog.getLatestDialog() as AlertDialog
}
