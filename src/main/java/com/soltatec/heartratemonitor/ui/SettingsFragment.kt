/*
 * Shows the app preferences from an XML resource, with a toolbar added above the list that serves
 * as the host's action bar with back navigation. A custom adapter strips start padding from
 * category rows and hides empty icon frames. Preference listeners reset GDPR consent and restart
 * into the consent screen, start a premium purchase, and validate the measurement time. The host
 * must be a TabMainActivity, since the casts and !! assume it. toolbar is assigned in onCreateView
 * and used in onViewCreated, so that order matters.
 */
package com.soltatec.heartratemonitor.ui

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.preference.EditTextPreference
import androidx.preference.Preference
import androidx.preference.PreferenceCategory
import androidx.preference.PreferenceFragmentCompat
import androidx.preference.PreferenceGroupAdapter
import androidx.preference.PreferenceScreen
import androidx.preference.PreferenceViewHolder
import androidx.recyclerview.widget.RecyclerView
import com.soltatec.heartratemeter.R
import com.soltatec.heartratemonitor.GDPRActivity
import com.soltatec.heartratemonitor.TabMainActivity
import com.soltatec.heartratemonitor.common.PreferencesHelper

class SettingsFragment : PreferenceFragmentCompat() {

    /**
     * Set in onCreateView and read in onViewCreated; reading it any earlier throws.
     */
    private lateinit var toolbar: Toolbar

    /**
     * Category rows get their start padding stripped. Other rows hide the icon frame when the preference
     * has no icon.
     */
    override fun onCreateAdapter(preferenceScreen: PreferenceScreen): RecyclerView.Adapter<*> {
        return object : PreferenceGroupAdapter(preferenceScreen) {
            @SuppressLint("RestrictedApi")
            override fun onBindViewHolder(holder: PreferenceViewHolder, position: Int) {
                // super binds the row first, so the changes below override the default binding.
                super.onBindViewHolder(holder, position)
                val pref = getItem(position)

                // padding for header category
                if (pref is PreferenceCategory) {
                    applyPaddingFor(holder.itemView)
                } else {
                    // toggle the icon frame of the preference row
                    val icon = holder.itemView.findViewById<View>(R.id.icon_frame)
                    if (icon != null) {
                        // Rows without an icon_frame are left alone; icon-less preferences get the
                        // frame collapsed so their titles align to the start.
                        icon.visibility = if (pref.icon == null) View.GONE else View.VISIBLE
                    }
                }
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater,
                              group: ViewGroup?,
                              bundle: Bundle?): View? {
        // The root view is later cast to LinearLayout, so the base layout's root must be one.
        val view = super.onCreateView(inflater, group, bundle)!!

        // background color
        view.setBackgroundColor(ContextCompat.getColor(context!!, R.color.colorPrimaryLight))

        // add toolbar
        val appBar = inflater.inflate(R.layout.app_bar_layout, view as ViewGroup, false)
        // The app bar is inflated without attaching and then added at index 0, so the toolbar sits
        // above the preference list.
        toolbar = appBar.findViewById(R.id.toolbar)
        (view as LinearLayout).addView(appBar, 0)

        // gdpr button action
        findPreference<Preference>("gdpr_key")!!
                .setOnPreferenceClickListener { preference -> onGdprClick(preference) }

        return view
    }

    /**
     * Removes the start padding of the view group and of its nested groups.
     */
    private fun applyPaddingFor(view: View) {
        // Views that are not groups end the recursion.
        if (view !is ViewGroup) {
            return // is not a list or category
        }

        val count = view.childCount
        // Children are processed depth first before the group's own padding is cleared. The reset
        // runs once per child, so a group with no children keeps its padding.
        for (i in 0 until count) {
            val child = view.getChildAt(i)
            // if is a list or category keep going deeper
            applyPaddingFor(child)

            // remove start padding
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                // Relative padding clears the start side on newer versions; older versions clear
                // the left side.
                view.setPaddingRelative(0, view.paddingTop, view.paddingEnd, view.paddingBottom)
            } else {
                view.setPadding(0, view.paddingTop, view.paddingRight, view.paddingBottom)
            }
        }
    }

    /**
     * Validating of the measurement time value.
     */
    private fun validateMeasurementTime(
            pMeasurement: EditTextPreference,
            preference: Preference?,
            value: Any?): Boolean {
        // For example, "2" parses but is below 3, so it is rejected with a toast. "7" updates the
        // summary and is accepted. "abc" or null fails to parse and is rejected. Returning false
        // keeps the stored value.
        try {
            Integer.parseInt(value.toString())
            if (Integer.parseInt(value.toString()) < 3) {
                ToastHelper.showInPulse("Must be bigger then 2")
                return false
            }
            // The summary is updated before the value is saved, since returning true lets the
            // preference persist it.
            pMeasurement.summary = value.toString()
        } catch (e: Exception) {
            ToastHelper.showInPulse("Invalid value")
            return false
        }

        return true
    }

    /**
     * Remove GDPR result and navigate to the GDPR activity
     */
    private fun onGdprClick(preference: Preference?): Boolean {
        // Removes the stored consent result from the "appodeal" preferences file so the consent
        // screen asks again.
        context!!.getSharedPreferences("appodeal", Context.MODE_PRIVATE).edit().remove("result_gdpr").apply()
        val gdprActivity = Intent(context, GDPRActivity::class.java)
        // CLEAR_TASK together with NEW_TASK drops the current task and makes the consent activity
        // the new root.
        gdprActivity.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
        gdprActivity.putExtra("persisted_key", true)
        startActivity(gdprActivity)
        // required to remove activity from stack
        activity?.finish()
        return true
    }

    override fun onResume() {
        super.onResume()
        // This runs on every resume, so the premium row is removed once the host reports premium.
        // onViewCreated sets that row's listener before the first resume.
        val mainActivity = activity as TabMainActivity?
        if (mainActivity!!.hasPremium()) {
            val preference = findPreference<Preference>("premium_key")!!
            preferenceScreen.removePreference(preference)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // set toolbar as actionbar
        (activity as TabMainActivity).setSupportActionBar(toolbar)
        (activity as TabMainActivity?)!!.supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        (activity as TabMainActivity?)!!.supportActionBar!!.setDisplayShowHomeEnabled(true)
        (activity as TabMainActivity?)!!.setTitle(getString(R.string.action_settings))
        // Opts this fragment into options menu callbacks.
        setHasOptionsMenu(true)

        // toolbar icon act like back button
        toolbar.setNavigationOnClickListener { v -> (activity as TabMainActivity?)!!.onBackPressed() }

        // measurement time validation
        val mMeasurement = preferenceManager.findPreference<Preference>(getString(R.string.pref_measurement_time)) as EditTextPreference
        // Shows the stored value as the summary, or "7" when nothing is stored.
        mMeasurement.summary = (PreferencesHelper.getDefaultPreferences().getString(getString(R.string.pref_measurement_time), "7"))
        mMeasurement.setOnPreferenceChangeListener { preference, value -> validateMeasurementTime(mMeasurement, preference, value) }

        // purchase premium button action
        findPreference<Preference>("premium_key")!!
                .setOnPreferenceClickListener { preference -> onPremiumClick(preference) }
    }

    /**
     * Start premium purchase
     */
    private fun onPremiumClick(preference: Preference?): Boolean {
        (activity as TabMainActivity?)!!.purchasePremium()
        return true
    }

    /**
     * Loads the hierarchy that findPreference relies on in onCreateView; the base class calls this
     * before the view is created.
     */
    override fun onCreatePreferences(bundle: Bundle?, rootKey: String?) {
        addPreferencesFromResource(R.xml.app_preferences)
    }
}
