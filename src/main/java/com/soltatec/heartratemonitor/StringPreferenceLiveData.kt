/*
 * Exposes one string preference as LiveData, turning getString's nullable result into a non-null
 * String with toString.
 */
package com.soltatec.heartratemonitor

import android.content.SharedPreferences

class StringPreferenceLiveData(sharedPrefs: SharedPreferences, key: String, defValue: String)
    : PreferenceLiveData<String>(sharedPrefs, key, defValue) {

    override fun readValue(key: String, defaultValue: String): String {
        return preferences.getString(key, defaultValue).toString()
    }
}
