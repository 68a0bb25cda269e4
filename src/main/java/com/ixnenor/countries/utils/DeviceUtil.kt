/*
 * Reports the current window width, either in pixels from the window bounds or converted to dp
 * with the system display density.
 */
package com.ixnenor.countries.utils

import android.app.Activity
import android.content.res.Resources
import androidx.window.layout.WindowMetricsCalculator

class DeviceUtil {
    companion object {
        fun getWidthDp(activity: Activity): Int {
            return px2dip(getWidth(activity).toFloat())
        }

        fun getWidth(activity: Activity): Int {
            val metrics = WindowMetricsCalculator.getOrCreate().computeCurrentWindowMetrics(activity)
            return metrics.bounds.width()
        }

        private fun px2dip(pxValue: Float): Int {
            val density: Float = Resources.getSystem().displayMetrics.density
            // Adding 0.5 before truncating rounds to the nearest value: 1080 px at density 2.75
            // gives 392.7, which is returned as 393.
            return (pxValue / density + 0.5f).toInt()
        }
    }
}
