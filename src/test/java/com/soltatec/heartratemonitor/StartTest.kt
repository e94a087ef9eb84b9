/*
 * Launches the main screen and checks its starting state: the three tab titles in order, the pager
 * on its first page and the action bar title.
 */
package com.soltatec.heartratemonitor

import com.google.android.material.tabs.TabLayout
import com.soltatec.heartratemeter.R
import com.soltatec.heartratemonitor.ui.widgets.CustomViewPager
import org.junit.Assert.assertEquals
import org.junit.Test

class StartTest : AppTest() {
    @Test
    fun startsFromTheLauncherToTheThreeTabs() {
        val main = Launch.mainScreen()
        val tabs = main.findViewById<TabLayout>(R.id.tabs)
        // Reads every tab title by index, and the !! fails the test if a tab has no entry at that
        // index.
        assertEquals(listOf("Measure", "History", "Profiles"), (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text })
        assertEquals(0, main.findViewById<CustomViewPager>(R.id.container).currentItem)
        assertEquals("Heart Rate Monitor", main.supportActionBar!!.title)
    }
}
