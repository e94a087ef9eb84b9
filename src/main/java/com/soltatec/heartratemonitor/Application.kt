/*
 * Keeps a static reference to the running application object, set in onCreate, and starts Firebase
 * Analytics at launch.
 */
package com.soltatec.heartratemonitor

import androidx.multidex.MultiDexApplication
import com.google.firebase.analytics.FirebaseAnalytics

class Application: MultiDexApplication() {
    companion object {
        private lateinit var instance: android.app.Application
        /**
         * Throws if called before onCreate assigns instance, because the field is lateinit.
         */
        fun getInstance(): android.app.Application {
            return instance
        }
    }

    override fun onCreate() {
        super.onCreate()
        instance = this
        FirebaseAnalytics.getInstance(this)
    }
}
