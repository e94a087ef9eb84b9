/*
 * Opens the settings overlay from the main screen's menu and checks its entries: the validation of
 * the measurement time, the camera preview switch, the consent reset and closing with back.
 * openSettings also asserts that the overlay has its own toolbar titled "Settings", while the
 * activity's toolbar keeps the app title. Later tests use the SettingsFragment it returns.
 */
package com.soltatec.heartratemonitor.ui

import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.preference.EditTextPreference
import androidx.preference.Preference
import androidx.preference.PreferenceManager
import androidx.preference.SwitchPreferenceCompat
import com.soltatec.heartratemeter.R
import com.soltatec.heartratemonitor.AppTest
import com.soltatec.heartratemonitor.GDPRActivity
import com.soltatec.heartratemonitor.Launch
import com.soltatec.heartratemonitor.TabMainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

class SettingsTest : AppTest() {
    private fun openSettings(main: TabMainActivity): SettingsFragment {
        shadowOf(main).clickMenuItem(R.id.action_settings)
        assertEquals(View.VISIBLE, main.findViewById<View>(R.id.settings_container).visibility)
        val settings = main.supportFragmentManager.findFragmentById(R.id.settings_fragment) as SettingsFragment
        assertEquals("Settings", settings.requireView().findViewById<Toolbar>(R.id.toolbar).title)
        assertEquals("Heart Rate Monitor", main.findViewById<Toolbar>(R.id.toolbar).title)
        return settings
    }

    /** What the preference's dialog does with a value typed into it. */
    private fun type(preference: EditTextPreference, value: String) {
        // A false return leaves the text untouched, which is how a refused value leaves the
        // earlier one in place.
        if (preference.callChangeListener(value)) {
            preference.text = value
        }
    }

    @Test
    fun theMeasurementTimeTakesAWholeNumberOfThreeOrMore() {
        val settings = openSettings(Launch.mainScreen())
        val time = settings.findPreference<EditTextPreference>("pref_measurement_time")!!
        // The summary reads "7" before anything is typed. "12" is accepted, "2" is refused with a
        // too-small toast, and "abc" with an invalid-value toast, so the stored string stays "12".
        assertEquals("7", time.summary)
        type(time, "12")
        assertEquals("12", time.summary)
        type(time, "2")
        assertEquals("Must be bigger then 2", ShadowToast.getTextOfLatestToast())
        type(time, "abc")
        assertEquals("Invalid value", ShadowToast.getTextOfLatestToast())
        assertEquals("12", PreferenceManager.getDefaultSharedPreferences(app).getString("pref_measurement_time", null))
        assertEquals("12", time.summary)
    }

    @Test
    fun theCameraPreviewSwitchShowsAndHidesThePreview() {
        val main = Launch.mainScreen()
        val preview = main.findViewById<View>(R.id.cameraPreview)
        assertEquals(View.GONE, preview.visibility)
        val switch = openSettings(main).findPreference<SwitchPreferenceCompat>("pref_show_camera_preview")!!
        // Setting isChecked fires the change listener; settle runs the posted work before the
        // preview's visibility is read.
        switch.isChecked = true
        Launch.settle()
        assertEquals(View.VISIBLE, preview.visibility)
        switch.isChecked = false
        Launch.settle()
        assertEquals(View.GONE, preview.visibility)
    }

    @Test
    fun theConsentEntryBringsTheFormBack() {
        val main = Launch.mainScreen()
        // A stored consent answer in the "appodeal" preferences. The entry must delete it, finish
        // the main screen and start GDPRActivity, which Launch.follow returns.
        app.getSharedPreferences("appodeal", 0).edit().putBoolean("result_gdpr", true).apply()
        val entry = openSettings(main).findPreference<Preference>("gdpr_key")!!
        entry.onPreferenceClickListener.onPreferenceClick(entry)
        assertFalse(app.getSharedPreferences("appodeal", 0).contains("result_gdpr"))
        assertTrue(main.isFinishing)
        val form = Launch.follow(main) as GDPRActivity
        assertTrue(form.findViewById<TextView>(R.id.tv_text).text.contains("Learn more."))
    }

    @Test
    fun backClosesTheOverlay() {
        val main = Launch.mainScreen()
        openSettings(main)
        // With the overlay open, back only hides it, and the activity keeps running.
        main.onBackPressed()
        assertEquals(View.GONE, main.findViewById<View>(R.id.settings_container).visibility)
        assertFalse(main.isFinishing)
    }
}
