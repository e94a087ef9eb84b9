/*
 * Checks two helpers: the letter-case and digit toggle of RemoteConfigHelper, and the typed write
 * that PreferencesHelper makes into SharedPreferences.
 */
package com.soltatec.heartratemonitor.common

import com.soltatec.heartratemonitor.AppTest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test

class HelpersTest : AppTest() {
    @Test
    fun toggleCaseAndDigitsSwapsLetterCaseAndTheDigitsZeroAndOne() {
        // The two inputs mirror each other, so these asserts show that the toggle undoes itself;
        // '-', '2' and '9' pass through unchanged.
        assertEquals("Ab01X-29", RemoteConfigHelper.toggleCaseAndDigits("aB10x-29"))
        assertEquals("aB10x-29", RemoteConfigHelper.toggleCaseAndDigits("Ab01X-29"))
    }

    @Test
    fun putValueStoresEachSupportedTypeAndRefusesOthers() {
        val preferences = app.getSharedPreferences("helpers", 0)
        // The index names the key, so "k2" must read back true, and each value keeps its exact
        // Kotlin type when read back through preferences.all.
        listOf("text", 3, true, 1.5f, 4L).forEachIndexed { i, value -> PreferencesHelper.putValue(preferences, "k$i", value) }
        assertEquals(listOf("text", 3, true, 1.5f, 4L), (0..4).map { preferences.all["k$it"] })
        assertThrows(UnsupportedOperationException::class.java) { PreferencesHelper.putValue(preferences, "d", 2.0) }
    }
}
