/*
 * Exposes one boolean SharedPreferences entry as observable LiveData, reading it with getBoolean
 * and falling back to the given default.
 */
package com.soltatec.heartratemonitor

import android.content.SharedPreferences

class BooleanPreferenceLiveData(sharedPrefs: SharedPreferences, key: String, defValue: Boolean)
    : PreferenceLiveData<Boolean>(sharedPrefs, key, defValue) {

    override fun readValue(key: String, defaultValue: Boolean): Boolean {
        return preferences.getBoolean(key, defaultValue)
    }


}
