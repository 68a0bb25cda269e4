/*
 * Three store constants, with ordinals following declaration order from GOOGLE.
 */
package com.ixnenor.countries.utils

enum class AppStore {
    GOOGLE,
    RUSTORE,
    NASHSTORE
}
