/*
 * Checks the Profiles page: the Default profile on a fresh install, adding and renaming through
 * the profile dialog, making a profile current, and removing one with a long press. profilesPage
 * waits for Default, inserts the extra profiles on a joined thread, moves the pager to page 2 and
 * waits for their rows. A profile counts as current when its title is drawn in colorAccent, and
 * rows are found by their title text.
 */
package com.soltatec.heartratemonitor.ui.profiles

import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.soltatec.heartratemeter.R
import com.soltatec.heartratemonitor.AppTest
import com.soltatec.heartratemonitor.Launch
import com.soltatec.heartratemonitor.TabMainActivity
import com.soltatec.heartratemonitor.db.HRRoomDatabase
import com.soltatec.heartratemonitor.db.Profile
import com.soltatec.heartratemonitor.ui.widgets.CustomViewPager
import kotlinx.coroutines.GlobalScope
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.shadows.ShadowToast
import kotlin.concurrent.thread

class ProfilesTest : AppTest() {
    private fun profilesPage(vararg extra: Profile): TabMainActivity {
        val main = Launch.mainScreen()
        // Default must show first; only then are the extra profiles inserted, and the next wait
        // counts them on top of it, so one extra profile gives 2 rows.
        Launch.settle { names(main) == listOf("Default") }
        thread { extra.forEach { HRRoomDatabase.getDatabase(app, GlobalScope).getProfileDao().insertProfile(it) } }.join()
        main.findViewById<CustomViewPager>(R.id.container).currentItem = 2
        Launch.settle { names(main).size == extra.size + 1 }
        return main
    }

    private fun rows(main: TabMainActivity): List<TextView> {
        val list = main.findViewById<RecyclerView>(R.id.rvProfiles)
        return (0 until list.childCount).map { list.getChildAt(it).findViewById<TextView>(R.id.tvProfileTitle) }
    }

    private fun names(main: TabMainActivity) = rows(main).map { it.text.toString() }

    private fun highlighted(main: TabMainActivity) =
        rows(main).filter { it.currentTextColor == ContextCompat.getColor(app, R.color.colorAccent) }.map { it.text.toString() }

    /**
     * The title's parent is the row view that receives taps and long presses and holds the edit
     * icon.
     */
    private fun row(main: TabMainActivity, name: String) = rows(main).first { it.text.toString() == name }.parent as View

    @Test
    fun aFreshInstallListsTheDefaultProfileAsCurrent() {
        val main = profilesPage()
        assertEquals(listOf("Default"), highlighted(main))
    }

    @Test
    fun theButtonAddsAProfile() {
        val main = profilesPage()
        main.findViewById<View>(R.id.fabAddProfile).performClick()
        val dialog = latestDialog()
        assertEquals("New profile", dialog.findViewById<TextView>(R.id.tvTitle).text.toString())
        dialog.findViewById<TextView>(R.id.etProfileName).text = "Anna"
        dialog.findViewById<View>(R.id.done_icon).performClick()
        // The names are sorted because the new row's position is not checked.
        Launch.settle { names(main).sorted() == listOf("Anna", "Default") }
    }

    @Test
    fun aTapMakesTheProfileCurrentOnEveryPage() {
        val main = profilesPage(Profile("2", "Anna"))
        row(main, "Anna").performClick()
        Launch.settle { highlighted(main) == listOf("Anna") }
        // The tap must also change the profile name shown on the History page and in
        // tvCurrentProfile.
        Launch.settle { main.findViewById<TextView>(R.id.tvProfile).text.toString() == "Anna" }
        assertEquals("Anna", main.findViewById<TextView>(R.id.tvCurrentProfile).text.toString())
    }

    @Test
    fun theEditIconRenamesTheProfile() {
        val main = profilesPage(Profile("2", "Anna"))
        row(main, "Anna").findViewById<View>(R.id.ivEditProfile).performClick()
        val dialog = latestDialog()
        assertEquals("Anna", dialog.findViewById<TextView>(R.id.etProfileName).text.toString())
        dialog.findViewById<TextView>(R.id.etProfileName).text = "Anne"
        dialog.findViewById<View>(R.id.done_icon).performClick()
        Launch.settle { names(main).sorted() == listOf("Anne", "Default") }
    }

    @Test
    fun aLongPressRemovesAnotherProfileButNeverTheCurrentOne() {
        val main = profilesPage(Profile("2", "Anna"))
        // Default is current, so its long press only shows a toast and opens no dialog; Anna's
        // opens a confirm dialog that names her.
        row(main, "Default").performLongClick()
        assertEquals("The current profile can't be removed", ShadowToast.getTextOfLatestToast())
        row(main, "Anna").performLongClick()
        val dialog = latestDialog()
        assertEquals("Remove the profile Anna?", dialog.findViewById<TextView>(R.id.tvDescription).text.toString())
        dialog.findViewById<View>(R.id.done_icon).performClick()
        Launch.settle { names(main) == listOf("Default") }
    }
}
