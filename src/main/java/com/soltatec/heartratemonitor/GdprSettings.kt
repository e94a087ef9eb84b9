package com.soltatec.heartratemonitor

/**
 * Whether the app asks for ad consent, and the log of the consent and data flows.
 */
object GdprSettings {
    @JvmStatic
    fun isEnabled(): Boolean = true

    @JvmStatic
    fun log(message: String) {
        android.util.Log.d("myTag", message)
    }
}
