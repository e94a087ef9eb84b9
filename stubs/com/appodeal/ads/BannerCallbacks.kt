// Stand-in for the Appodeal SDK's banner callbacks (an ad service, not served).
package com.appodeal.ads

interface BannerCallbacks {
    fun onBannerLoaded(height: Int, precache: Boolean)
    fun onBannerFailedToLoad()
    fun onBannerShown()
    fun onBannerShowFailed()
    fun onBannerClicked()
    fun onBannerExpired()
}
