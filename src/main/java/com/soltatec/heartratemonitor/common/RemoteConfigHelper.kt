/*
 * Fetches Firebase Remote Config with bundled defaults and activates the fetched values once a
 * fetch succeeds. It also exposes the guide video URL as read from the active config. fetchConfig
 * has to run before fetched values replace the defaults; until then, reads return defaults or
 * earlier activated values. A separate helper swaps letter case and the digits 0 and 1 in a
 * string.
 */
package com.soltatec.heartratemonitor.common

import android.app.Activity
import android.util.Log
import com.soltatec.heartratemeter.R
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings
import com.google.android.gms.tasks.Task

/**
 * Helper class to obtain stuff from firebase config.
 */
object RemoteConfigHelper {

    val guideVideoUrl: String
        get() = FirebaseRemoteConfig.getInstance().getString("guide_video_url")

    fun fetchConfig(activity: Activity) {
        val firebaseConfig = FirebaseRemoteConfig.getInstance()

        val configSettings = FirebaseRemoteConfigSettings.Builder().build()

        firebaseConfig.setDefaults(R.xml.remote_config_defaults)

        // The argument is the cache expiration in seconds, so a fetch within an hour of the last
        // one may be served from cache. The listener is tied to the activity and is removed when
        // that activity stops.
        firebaseConfig.fetch(3600).addOnCompleteListener(activity) { task -> onFetchComplete(firebaseConfig, task) }
    }

    /**
     * Handle the callback when fetching is completed.
     */
    private fun onFetchComplete(firebaseConfig: FirebaseRemoteConfig, task: Task<Void>) {
        if (task.isSuccessful) {
            // Activation makes the fetched values visible to reads such as guideVideoUrl.
            firebaseConfig.activate()
        } else {
            Log.e("FreedivingApneaTrainer", "Error to load Firebase config")
        }
    }

    /**
     * Works byte by byte: ASCII letters swap case, 0 and 1 swap, and every other byte passes
     * through unchanged. For example, "aB10" becomes "Ab01", and applying the function twice
     * restores the input.
     */
    fun toggleCaseAndDigits(base64EncodedPublicKey: String): String {
        val chars = base64EncodedPublicKey.toByteArray()
        for (i in chars.indices) {
            // if lower toggle to upper
            if (chars[i] >= 'a'.toByte() && chars[i] <= 'z'.toByte()) {
                val shift = chars[i] - 'a'.toByte()
                chars[i] = ('A'.toByte() + shift).toByte()
            } else if (chars[i] >= 'A'.toByte() && chars[i] <= 'Z'.toByte()) {
                val shift = chars[i] - 'A'.toByte()
                chars[i] = ('a'.toByte() + shift).toByte()
            }
            // This check runs after the letter step, but a letter never becomes a digit, so at
            // most one swap applies to each byte.
            if (chars[i] == '1'.toByte()) {
                chars[i] = '0'.toByte()
            } else if (chars[i] == '0'.toByte()) {
                chars[i] = '1'.toByte()
            }
        }
        return String(chars)
    }
}
