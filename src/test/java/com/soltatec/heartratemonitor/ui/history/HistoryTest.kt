/*
 * Fills the Room database with measurements and checks the History page: rows, chart and
 * statistics, the type filter, the edit and remove dialogs, the empty state and one DAO query.
 * Inserts run on a separate thread that is joined before the test goes on. The test then moves the
 * pager to page 1 and waits with Launch.settle until the RecyclerView shows the expected rows.
 * Only measurements of user "1", shown under the Default profile, are expected on screen; "c"
 * belongs to user "2" and must stay hidden.
 */
package com.soltatec.heartratemonitor.ui.history

import android.os.Looper
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.LiveData
import androidx.recyclerview.widget.RecyclerView
import com.soltatec.heartratemeter.R
import com.soltatec.heartratemonitor.AppTest
import com.soltatec.heartratemonitor.Launch
import com.soltatec.heartratemonitor.TabMainActivity
import com.soltatec.heartratemonitor.db.HRRoomDatabase
import com.soltatec.heartratemonitor.db.SingleMeasurement
import com.soltatec.heartratemonitor.db.SingleMeasurement.ActivityType
import com.soltatec.heartratemonitor.ui.widgets.CustomViewPager
import kotlinx.coroutines.GlobalScope
import lecho.lib.hellocharts.view.LineChartView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import java.time.Duration
import kotlin.concurrent.thread

class HistoryTest : AppTest() {
    /**
     * newer is 600000 ms (10 minutes) after older, and otherProfiles is 900000 ms after it, so
     * newest-first order puts 90 above 60.
     */
    private val older = SingleMeasurement("a", 60, 1_700_000_000_000, "after lunch", ActivityType.GENERAL.value, "1")
    private val newer = SingleMeasurement("b", 90, 1_700_000_600_000, "", ActivityType.DURING_ACTIVITY.value, "1")
    private val otherProfiles = SingleMeasurement("c", 120, 1_700_000_900_000, "", ActivityType.DURING_ACTIVITY.value, "2")

    /**
     * Each call fetches the database through getDatabase with GlobalScope; every insert in this
     * class runs on a joined separate thread.
     */
    private fun dao() = HRRoomDatabase.getDatabase(app, GlobalScope).getMeasurementDao()

    private fun historyWith(vararg measurements: SingleMeasurement): TabMainActivity {
        // stored before the start, so that no later change of the table races the filter
        thread { measurements.forEach { dao().insertMeasurement(it) } }.join()
        val main = Launch.mainScreen()
        main.findViewById<CustomViewPager>(R.id.container).currentItem = 1
        // Waits until the row count equals the number of user "1" measurements; for older, newer
        // and otherProfiles that is 2.
        Launch.settle { rows(main).size == measurements.count { it.userId == "1" } }
        return main
    }

    private fun rows(main: TabMainActivity): List<View> {
        val list = main.findViewById<RecyclerView>(R.id.rvHistory)
        // Only attached child views are read, so this sees the rows laid out on screen, not the
        // adapter's full count.
        return (0 until list.childCount).map { list.getChildAt(it) }
    }

    private fun bpms(main: TabMainActivity) = rows(main).map { it.findViewById<TextView>(R.id.tvTitle).text.toString() }

    @Test
    fun showsTheProfilesMeasurementsNewestFirstWithTheChart() {
        val main = historyWith(older, newer, otherProfiles)
        assertEquals("Default", main.findViewById<TextView>(R.id.tvProfile).text.toString())
        assertEquals(listOf("90", "60"), bpms(main))
        val (first, second) = rows(main)
        assertEquals(View.GONE, first.findViewById<View>(R.id.tvNote).visibility)
        assertEquals("after lunch", second.findViewById<TextView>(R.id.tvNote).text.toString())
        // The rows read 90 then 60, so DURING_ACTIVITY shows ic_run and GENERAL shows ic_heart.
        val icons = rows(main).map { shadowOf(it.findViewById<ImageView>(R.id.ivActivityIcon).drawable).createdFromResId }
        assertEquals(listOf(R.drawable.ic_run, R.drawable.ic_heart), icons)
        // Only the start of the date text is checked, against the medium date format of the
        // current locale.
        val date = android.text.format.DateFormat.getMediumDateFormat(app).format(older.timestamp)
        assertEquals(true, second.findViewById<TextView>(R.id.tvDate).text.startsWith(date))
        val chart = main.findViewById<LineChartView>(R.id.chartHistory)
        assertEquals(listOf(90f, 60f), chart.lineChartData.lines[0].values.map { it.y })
        // From 90 and 60: max 90, min 60, average (90 + 60) / 2 = 75.
        assertEquals("Max:90 Min:60 Avg:75", main.findViewById<TextView>(R.id.tvMaxMinData).text.toString())
    }

    @Test
    fun theFilterLeavesOneTypeAndAllBringsEveryRowBack() {
        val main = historyWith(older, newer)
        shadowOf(main).clickMenuItem(R.id.action_filter_general)
        Launch.settle { bpms(main) == listOf("60") }
        shadowOf(main).clickMenuItem(R.id.action_filter_all)
        Launch.settle { bpms(main) == listOf("90", "60") }
    }

    @Test
    fun aTapEditsTheNoteAndType() {
        val main = historyWith(older)
        rows(main)[0].performClick()
        val dialog = latestDialog()
        dialog.findViewById<TextView>(R.id.notes_etxt_view).text = "resting"
        // Choosing ivPreActivityType gives the type whose icon is ic_stay, which the row must show
        // after saving.
        dialog.findViewById<View>(R.id.ivPreActivityType).performClick()
        dialog.findViewById<View>(R.id.done_icon).performClick()
        Launch.settle { rows(main)[0].findViewById<TextView>(R.id.tvNote).text.toString() == "resting" }
        val icon = rows(main)[0].findViewById<ImageView>(R.id.ivActivityIcon).drawable
        assertEquals(R.drawable.ic_stay, shadowOf(icon).createdFromResId)
    }

    @Test
    fun aMeasurementOfAnUnknownTypeOpensAndSavesAsGeneral() {
        // Type 7 matches no type used here. The row must show ic_heart, and after Done the general
        // filter keeps it, so the save stores it as general.
        val main = historyWith(older.copy(activityType = 7))
        rows(main)[0].performClick()
        latestDialog().findViewById<View>(R.id.done_icon).performClick()
        Launch.settle { shadowOf(rows(main)[0].findViewById<ImageView>(R.id.ivActivityIcon).drawable).createdFromResId == R.drawable.ic_heart }
        shadowOf(main).clickMenuItem(R.id.action_filter_general)
        Launch.settle { bpms(main) == listOf("60") }
    }

    @Test
    fun leavingRightAfterTheListChangesDoesNotCrash() {
        val main = historyWith(older)
        thread { dao().insertMeasurement(newer) }.join()
        val list = main.findViewById<RecyclerView>(R.id.rvHistory)
        // the clock stands still here, so the list's delayed scroll is still to come when it leaves
        for (i in 0 until 500) {
            if (list.adapter!!.itemCount == 2) break
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        // The activity is destroyed first, and then 300 ms of delayed work runs; the test passes
        // if nothing throws.
        Launch.controllers[main]!!.pause().stop().destroy()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300))
    }

    @Test
    fun aLongPressRemovesTheMeasurementForGood() {
        val main = historyWith(older, newer)
        rows(main)[0].performLongClick()
        val dialog = latestDialog()
        assertEquals("Remove measurement", dialog.findViewById<TextView>(R.id.tvTitle).text.toString())
        dialog.findViewById<View>(R.id.done_icon).performClick()
        Launch.settle { bpms(main) == listOf("60") }
        // After dropSingletons, the restarted screen must still show only 60, so the removal
        // outlasts the first activity.
        dropSingletons()
        val restarted = Launch.mainScreen()
        restarted.findViewById<CustomViewPager>(R.id.container).currentItem = 1
        Launch.settle { bpms(restarted) == listOf("60") }
    }

    @Test
    fun withoutMeasurementsTheEmptyMessageShowsInsteadOfTheChart() {
        val main = historyWith()
        Launch.settle { main.findViewById<View>(R.id.tvEmptyDataMessage).visibility == View.VISIBLE }
        // The chart is made INVISIBLE here, not GONE.
        assertEquals(View.INVISIBLE, main.findViewById<View>(R.id.chartHistory).visibility)
    }

    @Test
    fun theDaoFiltersByProfileAndType() {
        Launch.mainScreen()
        // Inserted after the screen starts. Filtering by user "1" and DURING_ACTIVITY must give
        // only "b", because "c" belongs to user "2".
        thread { listOf(older, newer, otherProfiles).forEach { dao().insertMeasurement(it) } }.join()
        val found = mutableListOf<List<String>>()
        val byType: LiveData<List<SingleMeasurement>> = dao().getMeasurementsByUserAndActivity("1", ActivityType.DURING_ACTIVITY.value)
        // observeForever needs no lifecycle owner. settle waits for the first delivered list, and
        // the last one is checked.
        byType.observeForever { list -> found.add(list.map { it.id }) }
        Launch.settle { found.isNotEmpty() }
        assertEquals(listOf("b"), found.last())
    }
}
