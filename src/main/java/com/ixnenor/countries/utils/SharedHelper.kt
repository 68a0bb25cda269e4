/*
 * Keeps the app's saved progress in one private preferences file through a single enum instance:
 * per-key achievement flags, a best score, a counter and a review flag. init must run before any
 * other call, since every method reads the lateinit preferences field.
 */
package com.ixnenor.countries.utils

import android.content.Context
import android.content.SharedPreferences

enum class SharedHelper {

    INSTANCE;

    companion object {
        private const val SHARED_NAME = "countries_shared_preferences"
        private const val SCORE = "SCORE"
        private const val COUNT = "COUNT"
        private const val REVIEW = "REVIEW"
    }

    private lateinit var sharedPreferences: SharedPreferences

    fun init(context: Context) {
        sharedPreferences = context.getSharedPreferences(SHARED_NAME, Context.MODE_PRIVATE)
    }

    fun saveAchieve(achieve: String, isEarned: Boolean) {
        val edit = sharedPreferences.edit()
        edit.putBoolean(achieve, isEarned)
        edit.apply()
    }

    fun achieve(achieve: String): Boolean {
        return sharedPreferences.getBoolean(achieve, false)
    }

    fun saveScore(score: Int) {
        // Only a higher score replaces the stored one; with 12 stored, saveScore(9) writes nothing
        // and saveScore(15) stores 15.
        if (score > score()) {
            val edit = sharedPreferences.edit()
            edit.putInt(SCORE, score)
            edit.apply()
        }
    }

    fun score(): Int {
        return sharedPreferences.getInt(SCORE, 0)
    }

    fun saveCount() {
        val edit = sharedPreferences.edit()
        // Counts up by one but stops at 100: 99 becomes 100, and 100 stays 100.
        edit.putInt(COUNT, if (count() < 100) count() + 1 else 100)
        edit.apply()
    }

    fun resetCount() {
        val edit = sharedPreferences.edit()
        edit.putInt(COUNT, 0)
        edit.apply()
    }

    fun count(): Int {
        return sharedPreferences.getInt(COUNT, 0)
    }

    fun saveReview() {
        val edit = sharedPreferences.edit()
        edit.putBoolean(REVIEW, true)
        edit.apply()
    }

    fun review(): Boolean {
        return sharedPreferences.getBoolean(REVIEW, false)
    }
}
