// Stand-in for the Appodeal ad SDK (an ad service, not served): it keeps the app key and the banner
// view it is given, and shows a plain placeholder banner in that view once initialized.
package com.appodeal.ads

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.view.ViewGroup
import android.widget.TextView

object Appodeal {
    var appKey: String? = null
        private set
    private var bannerViewId = 0
    private var bannerCallbacks: BannerCallbacks? = null

    @JvmStatic
    fun disableNetwork(context: Context, network: String) {
    }

    @JvmStatic
    fun disableLocationPermissionCheck() {
    }

    @JvmStatic
    fun setBannerViewId(id: Int) {
        bannerViewId = id
    }

    @JvmStatic
    fun set728x90Banners(enabled: Boolean) {
    }

    @JvmStatic
    fun initialize(activity: Activity, appKey: String, adTypes: Int, consent: Boolean) {
        this.appKey = appKey
    }

    @JvmStatic
    fun setBannerCallbacks(callbacks: BannerCallbacks?) {
        bannerCallbacks = callbacks
    }

    /** Puts the placeholder banner into the banner view; false before initialize or without one. */
    @JvmStatic
    fun show(activity: Activity, adTypes: Int): Boolean {
        val view = activity.findViewById<ViewGroup>(bannerViewId)
        if (appKey == null || view == null) {
            bannerCallbacks?.onBannerShowFailed()
            return false
        }
        if (view.childCount == 0) {
            val banner = TextView(activity)
            banner.text = "Ad"
            banner.gravity = Gravity.CENTER
            banner.setTextColor(Color.BLACK)
            banner.setBackgroundColor(Color.LTGRAY)
            val height = (50 * activity.resources.displayMetrics.density).toInt()
            view.addView(banner, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height))
            bannerCallbacks?.onBannerLoaded(50, false)
        }
        bannerCallbacks?.onBannerShown()
        return true
    }

    @JvmStatic
    fun hide(activity: Activity, adTypes: Int) {
        activity.findViewById<ViewGroup>(bannerViewId)?.removeAllViews()
    }
}
