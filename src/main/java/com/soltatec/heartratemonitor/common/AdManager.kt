package com.soltatec.heartratemonitor.common

import android.app.Activity
import android.util.Log
import com.appodeal.ads.Appodeal
import com.appodeal.ads.BannerCallbacks
import com.soltatec.heartratemeter.R
import com.soltatec.heartratemonitor.TabMainActivity

/**
 * Helper class to handle Appodeal ad manager.
 */
object AdManager {

    /**
     * Only logs load, failure, show and click at debug level under "myTag"; show-failed and
     * expired events are ignored.
     */
    class BannerLogger : BannerCallbacks {
        override fun onBannerLoaded(height: Int, precache: Boolean) {
            Log.d("myTag", "onBannerLoaded height $height")
        }

        override fun onBannerFailedToLoad() {
            Log.d("myTag", "onBannerFailedToLoad")
        }

        override fun onBannerShown() {
            Log.d("myTag", "onBannerShown")
        }

        override fun onBannerShowFailed() {}

        override fun onBannerClicked() {
            Log.d("myTag", "onBannerClicked")
        }

        override fun onBannerExpired() {}
    }

    /**
     * Initialize the ad manager
     *
     * @param activity current activity
     * @param consent user consent passed to Appodeal
     */
    fun initialize(activity: Activity, consent: Boolean) {
        val appKey = "YOUR_APPODEAL_APP_KEY"

        // Network, location and banner-view settings are made before initialize runs; the banner
        // callbacks are attached only after it.
        Appodeal.disableNetwork(activity.applicationContext, "facebook")
        Appodeal.disableLocationPermissionCheck()
        Appodeal.setBannerViewId(R.id.appodealBannerView)
        Appodeal.set728x90Banners(true) //use 728x90 banners
        // ad type flags are passed as raw Appodeal values
        Appodeal.initialize(activity, appKey, 4, consent)
        Appodeal.setBannerCallbacks(BannerLogger())
    }

    fun show(mainActivity: TabMainActivity) {
        Appodeal.show(mainActivity, 64)
    }
}
