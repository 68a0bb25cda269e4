/*
 * Reads a Serializable from a Bundle or Intent, using the type-checked overload on API 33 and
 * later and an unchecked cast on earlier versions.
 */
package com.ixnenor.countries.utils

import android.content.Intent
import android.os.Build
import android.os.Bundle
import java.io.Serializable

fun <T : Serializable> Bundle.getMySerializable(key: String, m_class: Class<T>): T? {
    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
        getSerializable(key, m_class)
    else
        getSerializable(key) as T?
}

fun <T : Serializable> Intent.getMySerializable(key: String, m_class: Class<T>): T? {
    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
        getSerializableExtra(key, m_class)
    else
        getSerializableExtra(key) as T?

}
