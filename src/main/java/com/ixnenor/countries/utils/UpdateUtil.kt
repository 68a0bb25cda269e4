package com.ixnenor.countries.utils

import android.app.Activity

/**
 * Works out which store installed the app from the installer's package name and keeps it in
 * appStore. Any other installer, or none, leaves appStore null.
 */
class UpdateUtil(activity: Activity) {

    companion object {
        var appStore: AppStore? = null
    }

    init {
        @Suppress("DEPRECATION")
        appStore = when (activity.packageManager.getInstallerPackageName(activity.packageName)) {
            "com.android.vending" -> AppStore.GOOGLE
            "ru.vk.store" -> AppStore.RUSTORE
            "com.nashstore" -> AppStore.NASHSTORE
            else -> null
        }
    }
}
