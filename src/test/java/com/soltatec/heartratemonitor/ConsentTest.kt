/*
 * Drives the consent form through the launcher start under different locales, then checks the
 * consent extra passed to the tabs activity and the keys stored in the "appodeal" preferences. The
 * form's text must hold exactly one link, reading "Learn more.".
 */
package com.soltatec.heartratemonitor

import android.text.Spanned
import android.text.style.URLSpan
import android.view.View
import android.widget.TextView
import com.soltatec.heartratemeter.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

class ConsentTest : AppTest() {
    /**
     * Mode 0 is MODE_PRIVATE.
     */
    private fun appodealPrefs() = app.getSharedPreferences("appodeal", 0)

    /** Answers the form that the launcher's start shows, then follows to the tabs. */
    private fun answer(button: Int): TabMainActivity {
        val form = Launch.start(Launch.launcherIntent())
        val text = form.findViewById<TextView>(R.id.tv_text).text as Spanned
        // single() fails the test unless the text holds exactly one link.
        val link = text.getSpans(0, text.length, URLSpan::class.java).single()
        assertEquals("Learn more.", text.subSequence(text.getSpanStart(link), text.getSpanEnd(link)).toString())
        form.findViewById<View>(button).performClick()
        return Launch.follow(form) as TabMainActivity
    }

    /**
     * After the user agrees, a second launch finishes the form at once and starts the tabs
     * directly.
     */
    @Test
    @Config(qualifiers = "de-rDE")
    fun inTheEeaAgreeIsStoredPassedOnAndTheNextStartSkipsTheForm() {
        val main = answer(R.id.tv_yes)
        assertTrue(main.intent.getBooleanExtra("result_gdpr", false))
        assertTrue(appodealPrefs().getBoolean("result_gdpr", false))
        // The same launcher intent is used as on the first start, so the skip depends only on what
        // was stored.
        val next = Launch.start(Launch.launcherIntent())
        assertTrue(next.isFinishing)
        assertEquals(TabMainActivity::class.java.name, shadowOf(next).nextStartedActivity.component!!.className)
    }

    /**
     * Disagreeing stores and passes on false; true defaults make sure a missing value would fail.
     */
    @Test
    @Config(qualifiers = "fr-rFR")
    fun inTheEeaDisagreeIsStoredAndPassedOn() {
        val main = answer(R.id.tv_no)
        assertFalse(main.intent.getBooleanExtra("result_gdpr", true))
        assertFalse(appodealPrefs().getBoolean("result_gdpr", true))
    }

    /**
     * With a US locale, the tabs open without a form and false is stored under gdpr_located_key.
     */
    @Test
    @Config(qualifiers = "en-rUS")
    fun outsideTheEeaTheTabsOpenAtOnceAndThatIsSaved() {
        Launch.mainScreen()
        assertFalse(appodealPrefs().getBoolean("gdpr_located_key", true))
    }

    /**
     * With a language but no region, consent is passed on as true and no location key is stored,
     * so the next start decides again.
     */
    @Test
    @Config(qualifiers = "en")
    fun aFailedUpdateLetsTheUserThroughAndAsksAgainNextTime() {
        val main = Launch.mainScreen()
        assertTrue(main.intent.getBooleanExtra("result_gdpr", false))
        assertFalse(appodealPrefs().contains("gdpr_located_key"))
    }
}
