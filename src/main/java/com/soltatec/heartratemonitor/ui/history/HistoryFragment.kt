/*
 * Shows one profile's heart rate history as a line chart with a max, min and average summary, plus
 * a list of the measurements. The fragment gets a fragment-scoped HistoryViewModel and observes
 * its measurement and profile LiveData. Each measurement update redraws the chart and hands the
 * list to the adapter, or swaps chart and summary for an empty-data message. Tapping an item opens
 * a ResultDialog whose result goes to updateMeasurement. A long press opens a RemoveDialog whose
 * confirmation goes to deleteMeasurement. Observers are registered in onActivityCreated, which
 * runs after onViewCreated, so the adapter and views already exist when data arrives.
 */
package com.soltatec.heartratemonitor.ui.history

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.soltatec.heartratemeter.R
import com.soltatec.heartratemonitor.GdprSettings
import com.soltatec.heartratemonitor.TabMainActivity
import com.soltatec.heartratemonitor.ViewIds
import com.soltatec.heartratemonitor.db.Profile
import com.soltatec.heartratemonitor.db.SingleMeasurement
import com.soltatec.heartratemonitor.ui.RemoveDialog
import com.soltatec.heartratemonitor.ui.dialog.ResultDialog
import lecho.lib.hellocharts.gesture.ZoomType
import lecho.lib.hellocharts.model.Line
import lecho.lib.hellocharts.model.LineChartData
import lecho.lib.hellocharts.model.PointValue
import lecho.lib.hellocharts.model.Viewport
import lecho.lib.hellocharts.view.LineChartView

class HistoryFragment : Fragment(), TabMainActivity.OnPageSelectedListener {

    override fun refresh() {
    }

    private lateinit var viewModel: HistoryViewModel

    private lateinit var historyAdapter: HistoryAdapter

    companion object {
        fun newInstance() = HistoryFragment()
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        viewModel = ViewModelProviders.of(this).get(HistoryViewModel::class.java)
        viewModel.dataSourceMeasurement.observe(this) {onMeasurementsChanged(it)}
        viewModel.profile.observe(this) { onProfileChanged(it) }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.history_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<RecyclerView>(ViewIds.rvHistory).layoutManager = LinearLayoutManager(context)
        // definition of adapter and click on list item
        historyAdapter = HistoryAdapter {
            // The dialog edits a copy, so changes reach the adapter's item only through the saved
            // update.
            showMeasurementDialog(it.copy())
        }
        historyAdapter.setLongClickListener {
            val removeDialog = RemoveDialog(this.context!!)
            removeDialog.dbItem = it.copy()
            removeDialog.title = getString(R.string.remove_measurement_title)
            removeDialog.description = getString(R.string.remove_measurement)
            removeDialog.setOnCloseListener { }
            // The dialog hands back its dbItem, which is the SingleMeasurement copy set above, so
            // the cast holds.
            removeDialog.setOnDoneListener { measurement ->
                viewModel.deleteMeasurement(measurement as SingleMeasurement)
            }
            removeDialog.create().show()
            true
        }
        val list = requireView().findViewById<RecyclerView>(ViewIds.rvHistory)
        list.adapter = historyAdapter
        val chart = requireView().findViewById<LineChartView>(ViewIds.chartHistory)
        chart.isValueSelectionEnabled = true
        chart.zoomType = ZoomType.HORIZONTAL
    }

    /**
     * An activityId of -100 makes the view model fall back to the unfiltered query for the
     * profile.
     */
    fun setActivityFilter(activityId: Int) {
        viewModel.setActivityFilter(activityId)
    }

    // one point per measurement, newest on the right
    private fun drawChart(measurements: List<SingleMeasurement>) {
        val bpmValues: MutableList<PointValue> = java.util.ArrayList()
        val chart = requireView().findViewById<LineChartView>(ViewIds.chartHistory)
        val viewport = Viewport(chart.maximumViewport)
        // The x positions count down from size to 1, so list order is reversed on the axis. With 3
        // measurements, the first gets x=3 and the last gets x=1.
        var i = measurements.size
        var max = 0
        // The min starts high and the max starts at 0, so the first real heart rate replaces both.
        var min = 999
        var sum = 0
        measurements.forEach { m ->
            bpmValues.add(PointValue((i--).toFloat(), m.hrValue.toFloat()))
            if (m.hrValue < min) min = m.hrValue
            if (m.hrValue > max) max = m.hrValue
            // The average in the summary is the integer sum divided by size, so it is truncated.
            // Callers must pass a non-empty list; onMeasurementsChanged ensures this, which rules
            // out division by zero.
            sum += m.hrValue
        }
        // Max:150 Min:78 Avg:84
        requireView().findViewById<TextView>(ViewIds.tvMaxMinData).text =
            getString(R.string.chart_data, max, min, sum / measurements.size)
        // The vertical range is padded by 19 and rounded to tens. For max 150, (169/10 = 16.9)
        // rounds to 17, giving a top of 170. For min 78, (59/10 = 5.9) rounds to 6, giving a
        // bottom of 60.
        viewport.top = (Math.round((max + 19) / 10f) * 10).toFloat()
        viewport.bottom = (Math.round((min - 19) / 10f) * 10).toFloat()
        // The points sit at x = 1..size, so the bounds 0 and size+1 leave one unit of margin on
        // each side.
        viewport.right = measurements.size.toFloat() + 1
        viewport.left = 0f
        val line = Line(bpmValues)
        line.color = ContextCompat.getColor(context!!, R.color.secondaryLightColor)
        line.setHasLines(true)
        line.setHasPoints(true)
        // At 10 or more measurements the line and the points are drawn smaller.
        line.strokeWidth = if (measurements.size < 10) 2 else 1
        line.pointRadius = if (measurements.size >= 10) 2 else 3
        line.isCubic = true
        val linesList: MutableList<Line> = mutableListOf(line)
        val data = LineChartData()
        data.lines = linesList
        // a new LineChartData has no axes
        chart.lineChartData = data
        // Setting both viewports shows the whole range at first and limits horizontal zoom to it.
        chart.maximumViewport = viewport
        chart.currentViewport = viewport
    }

    private fun onProfileChanged(profile: Profile?) {
        // Shows "n/a" when no profile row is found.
        requireView().findViewById<TextView>(ViewIds.tvProfile).text = profile?.name ?: "n/a"
    }

    private fun onMeasurementsChanged(measurements: List<SingleMeasurement>?) {
        GdprSettings.log("observer measurementsByProfile list size " + measurements?.size)
        // Null and empty lists both take the else branch, which still submits the list so the
        // adapter clears.
        if (measurements != null && measurements.isNotEmpty()) {
            drawChart(measurements)
            requireView().findViewById<TextView>(ViewIds.tvEmptyDataMessage).visibility = View.INVISIBLE
            requireView().findViewById<LineChartView>(ViewIds.chartHistory).visibility = View.VISIBLE
            requireView().findViewById<TextView>(ViewIds.tvMaxMinData).visibility = View.VISIBLE
            historyAdapter.submitList(measurements)
            // The scroll to the top is posted 200 ms after submitList rather than run at once.
            requireView().findViewById<RecyclerView>(ViewIds.rvHistory).postDelayed({ scrollToTop() }, 200)
        } else {
            historyAdapter.submitList(measurements)
            requireView().findViewById<LineChartView>(ViewIds.chartHistory).visibility = View.INVISIBLE
            requireView().findViewById<TextView>(ViewIds.tvMaxMinData).visibility = View.INVISIBLE
            requireView().findViewById<TextView>(ViewIds.tvEmptyDataMessage).visibility = View.VISIBLE
        }
    }

    private fun scrollToTop() {
        // The safe call makes the delayed scroll do nothing if the view is gone by the time it
        // runs.
        view?.findViewById<RecyclerView>(ViewIds.rvHistory)?.scrollToPosition(0)
    }
    private fun showMeasurementDialog(measurement: SingleMeasurement) {
        val dialog = ResultDialog(this.context!!)
        dialog.cancelable = true
        dialog.measurement = measurement
        dialog.setOnCloseListener {
        }
        // The done value is forced non-null, and the save then runs on the IO dispatcher in the
        // view model.
        dialog.setOnDoneListener { m ->
            viewModel.updateMeasurement(m!!)
        }
        dialog.create().show()
    }
}
