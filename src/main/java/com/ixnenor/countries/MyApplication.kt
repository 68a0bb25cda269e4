/*
 * Sets up process-wide state when the app starts: it keeps the Application in a static field,
 * initializes SharedHelper and calls saveCount on it, then starts Firebase and the Yandex ads SDK,
 * which logs when it finishes.
 */
package com.ixnenor.countries

import android.app.Application
import android.util.Log
import com.google.firebase.FirebaseApp
import com.ixnenor.countries.utils.SharedHelper.INSTANCE as SharedHelper
import com.yandex.mobile.ads.common.MobileAds

class MyApplication : Application() {

    override fun onCreate() {
        super.onCreate()

        Log.d(tag, "Application Create")


        // Must be set first: SharedHelper.init receives this field, and reading a lateinit field
        // before it is set throws.
        instance = this

        SharedHelper.init(instance)
        SharedHelper.saveCount()

        FirebaseApp.initializeApp(instance)

        MobileAds.initialize(this) {
            Log.d(tag, "SDK initialized")
        }

    }

    override fun onTerminate() {
        super.onTerminate()
        Log.d(tag, "Application Terminate")
    }

    companion object {
        const val tag: String = "MyApplication"
        lateinit var instance: Application
    }
}
