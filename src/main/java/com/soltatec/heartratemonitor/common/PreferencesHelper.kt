/*
 * Gives access to the app's default shared preferences and writes one value of a supported type
 * into a given preferences instance. The editor call is chosen from the value's runtime type, and
 * each write is committed in the background with apply().
 */
package com.soltatec.heartratemonitor.common

import android.content.SharedPreferences
import android.preference.PreferenceManager
import com.soltatec.heartratemonitor.Application

object PreferencesHelper {

    fun getDefaultPreferences(): SharedPreferences {
        return PreferenceManager.getDefaultSharedPreferences(Application.getInstance())
    }

    /**
     * Putting of the values into shared preferences.
     */
    fun putValue(preferences: SharedPreferences, key: String, value: Any?) {
        when (value) {
            // A null value takes this branch and is written through putString, because the cast to
            // String? accepts null.
            null, is String -> preferences.edit().putString(key, value as String?).apply()
            is Int -> preferences.edit().putInt(key, value).apply()
            is Boolean -> preferences.edit().putBoolean(key, value).apply()
            is Float -> preferences.edit().putFloat(key, value).apply()
            is Long -> preferences.edit().putLong(key, value).apply()
            else -> throw UnsupportedOperationException("Not yet implemented")
        }
    }
}
