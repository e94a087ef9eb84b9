package com.soltatec.heartratemonitor

/**
 * The app's debug log, under the tag the other classes use.
 */
object Log {
    fun d(message: String) {
        android.util.Log.d("myTag", message)
    }
}
