/*
 * Starts the main screen and checks the ad banner, the premium purchase, the one-time tips and the
 * info dialog. Each test begins with Launch.mainScreen, then reads views, the SettingsFragment
 * inside the main activity, log lines or the next started activity. Appodeal here records the key
 * at initialize, and on show it adds one child view to the banner container, so the child count
 * tells whether a banner is up. Purchases are handed straight to the activity's private
 * billingManager field rather than going through a billing client.
 */
package com.soltatec.heartratemonitor.common

import android.content.Intent
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import androidx.preference.Preference
import android.graphics.drawable.ColorDrawable
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.appodeal.ads.Appodeal
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.soltatec.heartratemeter.R
import com.soltatec.heartratemonitor.AppTest
import com.soltatec.heartratemonitor.Launch
import com.soltatec.heartratemonitor.TabMainActivity
import com.soltatec.heartratemonitor.common.billing.BillingManager
import com.soltatec.heartratemonitor.ui.SettingsFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog

class PremiumAdsTipsConfigTest : AppTest() {
    private fun banner(main: TabMainActivity) = main.findViewById<ViewGroup>(R.id.appodealBannerView)

    private fun settings(main: TabMainActivity) =
        main.supportFragmentManager.findFragmentById(R.id.settings_fragment) as SettingsFragment

    /**
     * The purchase tests judge the billing path only by these log lines under the tag "myTag", not
     * by any billing state.
     */
    private fun logged(text: String) = ShadowLog.getLogsForTag("myTag").any { it.msg.contains(text) }

    @Test
    fun anUnpaidStartInitializesAdsAndShowsTheBanner() {
        val main = Launch.mainScreen()
        assertEquals("YOUR_APPODEAL_APP_KEY", Appodeal.appKey)
        // Appodeal.show adds a view only to an empty container, so a count of one means show ran
        // after initialize, however often it ran.
        assertEquals(1, banner(main).childCount)
    }

    @Test
    fun aPremiumPurchaseIsAcknowledgedAndHidesTheBannerAndTheEntry() {
        val main = Launch.mainScreen()
        // A purchase built from JSON with an empty signature; Launch.settle then runs the posted
        // work before the log and the banner are checked.
        val purchase = Purchase("""{"productId":"premium","purchaseToken":"token-1","purchaseState":1}""", "")
        val ok = BillingResult.newBuilder().setResponseCode(BillingClient.BillingResponseCode.OK).build()
        field<BillingManager>(main, "billingManager").onPurchasesUpdated(ok, mutableListOf(purchase))
        Launch.settle()
        assertTrue(logged("acknowledge purchase"))
        assertEquals(0, banner(main).childCount)
        // The premium entry is looked for only after a pause and resume cycle of the activity.
        Launch.controllers[main]!!.pause().resume()
        assertNull(settings(main).findPreference<Preference>("premium_key"))
    }

    @Test
    fun thePremiumEntryStartsThePurchaseFlow() {
        val main = Launch.mainScreen()
        val entry = settings(main).findPreference<Preference>("premium_key")!!
        entry.onPreferenceClickListener.onPreferenceClick(entry)
        Launch.settle()
        // The only sign checked is the log line saying no details were found for premium.
        assertTrue(logged("no details of premium"))
    }

    /** The start button's tip over [main], if it shows. */
    private fun fabTip(main: TabMainActivity): View? {
        // Only the direct children of the decor view are searched. A child counts when its
        // background is a ColorDrawable of exactly this color and some text under it contains
        // "Measure".
        val root = main.window.decorView as ViewGroup
        return (0 until root.childCount).map { root.getChildAt(it) }
            .firstOrNull { (it.background as? ColorDrawable)?.color == 0xdc000000.toInt() && "Measure" in Launch.texts(it) }
    }

    @Test
    fun eachTipShowsOnceAndAgainAfterTheReset() {
        val main = Launch.mainScreen()
        // The click dismisses the tip; a fresh main screen must not show it again until the reset
        // menu item is used.
        fabTip(main)!!.performClick()
        assertNull(fabTip(main))
        assertNull(fabTip(Launch.mainScreen()))
        shadowOf(main).clickMenuItem(R.id.action_reset_tips)
        assertTrue(fabTip(Launch.mainScreen()) != null)
    }

    @Test
    fun theInfoDialogShowsTheVideoLinkOnlyWhenAnAddressIsSet() {
        val main = Launch.mainScreen()
        main.findViewById<View>(R.id.ivInfo).performClick()
        val first = latestDialog()
        assertEquals(View.GONE, first.findViewById<View>(R.id.tvWatchVideo).visibility)
        first.findViewById<View>(R.id.close_icon).performClick()
        assertFalse(first.isShowing)
        // The first dialog is closed before this default is set, so latestDialog returns the new
        // dialog, whose link is shown only because guide_video_url now has a value.
        FirebaseRemoteConfig.getInstance().setDefaults(mapOf("guide_video_url" to "https://example.org/guide"))
        main.findViewById<View>(R.id.ivInfo).performClick()
        val link = latestDialog().findViewById<View>(R.id.tvWatchVideo)
        assertEquals(View.VISIBLE, link.visibility)
        link.performClick()
        val opened = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, opened.action)
        assertEquals(Uri.parse("https://example.org/guide"), opened.data)
    }
}
