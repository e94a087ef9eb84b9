/*
 * Mirrors one SharedPreferences key as LiveData: while observers are active it reads the current
 * value and listens for changes, and subclasses supply the typed read. Becoming active reads first
 * and then registers the listener; becoming inactive unregisters it.
 */
package com.soltatec.heartratemonitor

import android.content.SharedPreferences
import androidx.lifecycle.LiveData

abstract class PreferenceLiveData<T>(
        val preferences: SharedPreferences, val key: String, val defaultValue: T): LiveData<T>() {

    private val listener = SharedPreferences.OnSharedPreferenceChangeListener { sharedPreferences, changedKey -> onSharedPreferenceChanged(sharedPreferences, changedKey) }

    private fun onSharedPreferenceChanged(sharedPreferences: SharedPreferences, changedKey: String?) {
        // Changes to other keys in the same file are ignored, and a null changedKey never equals
        // key, so it is ignored too.
        if (changedKey == key) {
            value = readValue(key, defaultValue)
        }
    }

    override fun onActive() {
        super.onActive()
        // Reading before registering gives new observers the current value even if nothing changes
        // while they watch.
        value = readValue(key, defaultValue)
        preferences.registerOnSharedPreferenceChangeListener(listener)
    }

    override fun onInactive() {
        preferences.unregisterOnSharedPreferenceChangeListener(listener)
        super.onInactive()
    }

    abstract fun readValue(key: String, defaultValue: T): T

}
