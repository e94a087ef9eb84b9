/*
 * Hosts a three-page tabbed screen with main, history and profiles fragments, plus a toolbar menu
 * of history filters and settings, spotlight tips, ads and a premium in-app purchase. onCreate
 * creates the BillingManager, builds the pager and its listeners and may show ads.
 * onCreateOptionsMenu captures the filter item, which the page listener then shows only on page 1.
 * Page changes and filter choices find the live fragment by the tag FragmentPagerAdapter gives it.
 * Purchase updates either acknowledge premium and hide ads, or initialize and show ads.
 */
package com.soltatec.heartratemonitor

import android.graphics.Color
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.ActionMenuView
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.Purchase
import com.appodeal.ads.Appodeal
import com.soltatec.heartratemeter.R
import com.soltatec.heartratemonitor.common.AdManager
import com.soltatec.heartratemonitor.common.RemoteConfigHelper
import com.soltatec.heartratemonitor.common.billing.BillingManager
import com.soltatec.heartratemonitor.db.SingleMeasurement
import com.soltatec.heartratemonitor.ui.ToastHelper
import com.soltatec.heartratemonitor.ui.history.HistoryFragment
import com.soltatec.heartratemonitor.ui.main.MainFragment
import com.soltatec.heartratemonitor.ui.profiles.ProfilesFragment
import com.soltatec.heartratemonitor.ui.widgets.CustomViewPager
import com.google.android.material.tabs.TabLayout
import com.wooplr.spotlight.SpotlightConfig
import com.wooplr.spotlight.prefs.PreferencesManager
import com.wooplr.spotlight.utils.SpotlightSequence

/**
 * Serves as its own billing listener; onBillingReady does nothing here.
 */
class TabMainActivity : AppCompatActivity(),
    BillingManager.BillingListener {
    override fun onBillingReady() {
    }

    /**
     * Each page fragment must implement this, because onPageSelected casts the fragment it finds
     * to it and calls refresh.
     */
    interface OnPageSelectedListener {
        fun refresh()
    }

    private lateinit var billingManager: BillingManager

    /**
     * Views are looked up lazily, so they must not be used before setContentView runs in onCreate.
     */
    private val toolbar by lazy { findViewById<Toolbar>(R.id.toolbar) }
    private val tabs by lazy { findViewById<TabLayout>(R.id.tabs) }
    private val container by lazy { findViewById<CustomViewPager>(R.id.container) }
    private val settings_container by lazy { findViewById<View>(R.id.settings_container) }

    /**
     * One config is shared by every spotlight this activity starts; configureSpotlight fills it in
     * onCreate, and getSpotlightConfig hands it to the history-page tip.
     */
    private val spotlightConfig = SpotlightConfig()
    private fun configureSpotlight() {
        spotlightConfig.dismissOnTouch = true
        spotlightConfig.lineAndArcColor = ContextCompat.getColor(this, R.color.colorAccent)
        spotlightConfig.introAnimationDuration = 600
        spotlightConfig.isRevealAnimationEnabled = true
        spotlightConfig.isPerformClick = false
        spotlightConfig.fadingTextDuration = 300
        spotlightConfig.headingTvColor = ContextCompat.getColor(this, R.color.colorAccent)
        spotlightConfig.headingTvSize = 32
        spotlightConfig.subHeadingTvColor = Color.parseColor("#ffffff")
        spotlightConfig.subHeadingTvSize = 16
        spotlightConfig.maskColor = Color.parseColor("#dc000000")
        spotlightConfig.lineAnimationDuration = 300
        spotlightConfig.isDismissOnBackpress = true
        spotlightConfig.setPadding(ToastHelper.dpToPx(5))
        spotlightConfig.setExtraPaddingForArc(ToastHelper.dpToPx(10))

    }
    fun showConsentForm() {
        AdManager.show(this)
    }

    inner class TabPagerAdapter(fm: FragmentManager) :
        FragmentPagerAdapter(fm) {
        /**
         * Updated from onPageSelected, starting at 0.
         */
        private var currentPosition: Int = 0
        fun getCurrentPosition(): Int {
            return this.currentPosition
        }

        fun setCurrentPosition(p: Int) {
            this.currentPosition = p
        }

        /**
         * Position 0 maps to main, 1 to history, and every other index to profiles; getCount
         * limits positions to 0..2.
         */
        override fun getItem(position: Int): Fragment {
            when (position) {
                0 -> return MainFragment.newInstance()
                1 -> return HistoryFragment.newInstance()
                else -> return ProfilesFragment.newInstance()
            }
        }

        override fun getCount(): Int {
            return 3
        }
    }

    private var filterMenuItem: MenuItem? = null
    fun getFilterMenuItem() = filterMenuItem

    private var pagerAdapter: TabPagerAdapter? = null
    /**
     * Assumes the toolbar's second child is its ActionMenuView and the filter is that view's first
     * item; a failed cast or missing child goes to the catch and returns null.
     */
    fun getFilterIconView(): View? {
        try {
            val overflowMenu =
                this.toolbar.getChildAt(1) as ActionMenuView
            return overflowMenu.getChildAt(0)
        }
        catch (ex: Exception) {
            Log.d("Can't find filter icon")
            return null
        }
    }
    fun getSpotlightConfig() = spotlightConfig

    fun showHistoryPage() {
        // change to page 2 with history fragment
        container.setCurrentItem(1, true)
    }

    /**
     * Requires onCreate to have set billingManager first, since the field is lateinit.
     */
    fun hasPremium() : Boolean {
        return billingManager.isPremium()
    }

    fun purchasePremium() : Unit {
        // The product id "premium" must match the one onPurchasesUpdated checks for.
        billingManager.launchPurchaseFlow("premium", BillingClient.SkuType.INAPP)
    }

    public override fun onBackPressed() {
        // Back first closes the settings overlay opened from the menu, and only otherwise gets the
        // default handling.
        if (settings_container.visibility == View.VISIBLE) {
            settings_container.visibility = View.GONE
        } else {
            super.onBackPressed()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        billingManager = BillingManager(
            this, this)
        setContentView(R.layout.activity_tab_main)
        setSupportActionBar(toolbar)
        configureSpotlight()
        RemoteConfigHelper.fetchConfig(this)

        val sectionsPagerAdapter = TabPagerAdapter(
            supportFragmentManager)
        pagerAdapter = sectionsPagerAdapter

        // Set up the ViewPager with the sections adapter.
        container.adapter = sectionsPagerAdapter
        // A limit of 2 keeps all three page fragments attached once they are created.
        container.offscreenPageLimit = 2
        // This listener and the one below keep tabs and pager in step in both directions.
        container.addOnPageChangeListener(TabLayout.TabLayoutOnPageChangeListener(tabs))
        tabs.addOnTabSelectedListener(TabLayout.ViewPagerOnTabSelectedListener(container))

        container.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageSelected(position: Int) {
                Log.d("onPageSelected $position")
                // The filter icon shows only on the history page; before the menu exists the item
                // is null and this line does nothing.
                getFilterMenuItem()?.isVisible = (position == 1)
                pagerAdapter?.setCurrentPosition(position)
                if (position == 1 && getFilterIconView() != null) {
                    SpotlightSequence.getInstance(this@TabMainActivity, getSpotlightConfig())
                        .addSpotlight(
                            getFilterIconView()!!,
                            R.string.tip_filter_title,
                            R.string.tip_filter,
                            "filter"
                        )
                        .startSequence();
                }
                // FragmentPagerAdapter tags each fragment "android:switcher:<pager
                // id>:<position>", so this finds the fragment for the selected page.
                val fragment = supportFragmentManager.findFragmentByTag("android:switcher:${R.id.container}:${container.currentItem}")
                (fragment as OnPageSelectedListener).refresh()
            }
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }
            override fun onPageScrollStateChanged(state: Int) {
            }
        })

        val prefs = PreferencesManager(this)
        // An ad is shown at start only once the "fab" tip is recorded as displayed; until then,
        // start-up shows no ad here.
        if (prefs.isDisplayed("fab")) {
            // fab tip has already been shown
            AdManager.show(this)
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // Inflate the menu; this adds items to the action bar if it is present.
        menuInflater.inflate(R.menu.menu_tab_main, menu)
        // Stored so onPageSelected can toggle the filter item's visibility.
        filterMenuItem = menu.findItem(R.id.action_filter)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // Settings open as an overlay inside this activity, and returning true ends handling
            // of the item.
            R.id.action_settings -> {
                settings_container.visibility = View.VISIBLE
                return true
            }
            // Falls through to the mapping below, where this id becomes -1, so no filter is
            // applied.
            R.id.action_reset_tips  -> {
                SpotlightSequence.resetSpotlights(Application.getInstance())
            }
            else -> {}
        }

        // -1 marks a non-filter item, -100 is the value for action_filter_all, and each activity
        // filter passes its enum's value to the history fragment.
        val activityType = when (item.itemId) {
            R.id.action_filter_all -> -100
            R.id.action_filter_pre_activity -> SingleMeasurement.ActivityType.BEFORE_ACTIVITY.value
            R.id.action_filter_activity -> SingleMeasurement.ActivityType.DURING_ACTIVITY.value
            R.id.action_filter_after_activity -> SingleMeasurement.ActivityType.AFTER_ACTIVITY.value
            R.id.action_filter_general -> SingleMeasurement.ActivityType.GENERAL.value
            else -> -1
        }
        if (activityType != -1) {
            // Filter items are visible only on page 1, so the fragment at the current position is
            // taken to be the HistoryFragment.
            val fragment = supportFragmentManager.findFragmentByTag("android:switcher:${R.id.container}:${container.currentItem}")
            (fragment as HistoryFragment).setActivityFilter(activityType)
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onResume() {
        super.onResume()
    }

    /**
     * The first purchase whose skus contain "premium" is acknowledged, ads are hidden, and the
     * method returns; with no such purchase or a null list, ads are initialized and shown.
     */
    override fun onPurchasesUpdated(purchases: MutableList<Purchase>?) {
        if (purchases != null) {
            for (purchase in purchases) {
                if (purchase.skus.contains("premium")) {
                    Log.d("You are Premium! Congratulations!!!")
                    billingManager.acknowledgePurchase(purchase.purchaseToken)
                    Appodeal.hide(this, 4)
                    return
                }
            }
        }
        // gdpr is true only when the intent carries result_gdpr set to false; for example, with no
        // extra gdpr is false, so AdManager receives true.
        val gdpr = intent.hasExtra("result_gdpr") && !intent.getBooleanExtra("result_gdpr", true)
        AdManager.initialize(this, !gdpr)
        AdManager.show(this)
    }
}
