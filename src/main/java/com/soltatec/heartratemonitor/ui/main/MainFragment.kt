/*
 * Runs one measurement at a time. The start button creates a CameraBackend that reports frames
 * here, and each sample feeds both the detector and the curve view. The detector's first positive
 * bpm starts the measurement timer, and once the preference's seconds pass, the backend stops and
 * a result dialog offers to store the last bpm under the current profile. The backend field
 * doubles as the running flag that the button, pause and the timer check.
 */
package com.soltatec.heartratemonitor.ui.main

import android.Manifest
import android.content.pm.PackageManager
import android.hardware.Camera
import android.os.Bundle
import android.view.LayoutInflater
import android.view.SurfaceView
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.soltatec.heartratemeter.R
import com.soltatec.heartratemonitor.TabMainActivity
import com.soltatec.heartratemonitor.common.PreferencesHelper
import com.soltatec.heartratemonitor.db.SingleMeasurement
import com.soltatec.heartratemonitor.pulse.CameraBackend
import com.soltatec.heartratemonitor.pulse.DetectionListener
import com.soltatec.heartratemonitor.pulse.HeartRateDetector
import com.soltatec.heartratemonitor.pulse.HeartRateListener
import com.soltatec.heartratemonitor.ui.InfoDialog
import com.soltatec.heartratemonitor.ui.ToastHelper
import com.soltatec.heartratemonitor.ui.dialog.ResultDialog
import com.soltatec.heartratemonitor.ui.widgets.HeartRateMonitorView
import com.wooplr.spotlight.utils.SpotlightSequence
import java.util.UUID

/**
 * The measure page: the start button runs the camera back-end, whose samples go to the detector
 * and the pulse curve; after the measurement time the result dialog offers to store the bpm.
 */
class MainFragment : Fragment(), TabMainActivity.OnPageSelectedListener, DetectionListener,
    HeartRateListener {

    companion object {
        private const val CAMERA_REQUEST = 1
        fun newInstance() = MainFragment()
    }

    private lateinit var viewModel: MainViewModel
    private lateinit var tvBpm: TextView
    private lateinit var monitorView: HeartRateMonitorView
    private lateinit var cameraPreview: SurfaceView
    private lateinit var fabStart: FloatingActionButton

    /**
     * One detector serves every measurement; startMeasurement resets it.
     */
    private val detector = HeartRateDetector()
    /**
     * Non-null only while a measurement runs; the start button and the timer both test it.
     */
    private var backend: CameraBackend? = null
    /**
     * Detector callbacks carry no time, so the latest sample's time stamps the first bpm.
     */
    private var lastSampleTime = 0L
    /**
     * Zero means no bpm yet, so the timer starts at the first bpm, not at the tap.
     */
    private var firstBpmTime = 0L
    private var measurementTimeMs = 0L
    private var bpm = 0

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.main_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        tvBpm = view.findViewById(R.id.tvBpm)
        monitorView = view.findViewById(R.id.heartRateMonitor)
        cameraPreview = view.findViewById(R.id.cameraPreview)
        fabStart = view.findViewById(R.id.fabStart)
        detector.setListener(this)
        fabStart.setOnClickListener { onStartClicked() }
        view.findViewById<ImageView>(R.id.ivInfo).setOnClickListener { InfoDialog(requireContext()).create().show() }
        // Posted so that the tip runs after layout, when the button has a size and a position.
        view.post { refresh() }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Set up here, so it exists before any result dialog can read it.
        viewModel = ViewModelProviders.of(this).get(MainViewModel::class.java)
        val profileView = requireView().findViewById<TextView>(R.id.tvCurrentProfile)
        viewModel.currentProfile.observe(viewLifecycleOwner, Observer { profileView.text = it?.name })
        // When the preference hides the preview, startMeasurement passes no holder and the backend
        // previews into an off-screen texture.
        viewModel.cameraPreviewPref.observe(viewLifecycleOwner, Observer {
            cameraPreview.visibility = if (it) View.VISIBLE else View.GONE
        })
    }

    /** Shows the start button's tip once. */
    override fun refresh() {
        val activity = activity as? TabMainActivity ?: return
        SpotlightSequence.getInstance(activity, activity.getSpotlightConfig())
            .addSpotlight(fabStart, R.string.tip_fab_title, R.string.tip_fab, "fab")
            .startSequence()
    }

    override fun onPause() {
        super.onPause()
        // Releases the camera and its light whenever the page leaves the foreground.
        stopMeasurement()
    }

    private fun onStartClicked() {
        // The same button stops a running measurement, asks for the camera permission, or starts
        // once the permission is granted.
        if (backend != null) {
            stopMeasurement()
        } else if (ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.CAMERA)
            != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(arrayOf(Manifest.permission.CAMERA), CAMERA_REQUEST)
        } else {
            startMeasurement()
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        // Only the first grant result is checked; a denial does nothing and leaves the button
        // idle.
        if (requestCode == CAMERA_REQUEST && grantResults.firstOrNull() == PackageManager.PERMISSION_GRANTED) {
            startMeasurement()
        }
    }

    private fun startMeasurement() {
        detector.reset()
        monitorView.clear()
        firstBpmTime = 0L
        // Read on each start, so a changed preference applies from the next measurement.
        measurementTimeMs = measurementTimeMs()
        bpm = 0
        tvBpm.text = "--"
        val created = CameraBackend(this)
        backend = created
        created.start(if (cameraPreview.visibility == View.VISIBLE) cameraPreview.holder else null)
    }

    private fun stopMeasurement() {
        // The field is cleared before stop, so frames still in flight fail the backend check in
        // onPulseSample and cannot open a second dialog.
        val running = backend ?: return
        backend = null
        running.stop()
    }

    private fun measurementTimeMs(): Long {
        val key = getString(R.string.pref_measurement_time)
        // The preference holds seconds as text: the default "7" gives 7000 ms. A value that is not
        // a number throws NumberFormatException.
        return PreferencesHelper.getDefaultPreferences().getString(key, "7")!!.toLong() * 1000
    }

    override fun onPulseSample(timestamp: Long, value: Int) {
        lastSampleTime = timestamp
        detector.addSample(timestamp, value)
        monitorView.addSample(timestamp, value.toDouble())
        // Example: first bpm at sample time 10000 with a 7000 ms setting; the first sample at or
        // after 17000 stops the camera and shows the result.
        if (backend != null && firstBpmTime > 0 && timestamp - firstBpmTime >= measurementTimeMs) {
            stopMeasurement()
            showResult()
        }
    }

    override fun onHeartRateChanged(bpm: Int, accumulatedInterval: Int, extra: Int) {
        // A bpm of zero or below is ignored, so the displayed and stored value stays the last
        // positive one.
        if (bpm > 0) {
            this.bpm = bpm
            tvBpm.text = bpm.toString()
            if (firstBpmTime == 0L) {
                firstBpmTime = lastSampleTime
            }
        }
    }

    private fun showResult() {
        // Without a current profile no dialog appears and the reading is dropped.
        val profileId = viewModel.currentProfile.value?.id ?: return
        val dialog = ResultDialog(requireContext())
        dialog.measurement = SingleMeasurement(UUID.randomUUID().toString(), bpm, System.currentTimeMillis(), userId = profileId)
        dialog.cancelable = false
        dialog.setOnCloseListener { }
        // Storing the reading switches the activity to the history page.
        dialog.setOnDoneListener { measurement ->
            viewModel.insert(measurement!!)
            (activity as TabMainActivity).showHistoryPage()
        }
        dialog.create().show()
    }

    /**
     * The backend has already released itself before calling this. Clearing the field makes the
     * next tap start a fresh measurement instead of trying to stop.
     */
    override fun onCameraError(exception: Exception, parameters: Camera.Parameters?) {
        backend = null
        ToastHelper.showToast(R.string.camera_error)
    }

    override fun onReady() {
        requireView().findViewById<TextView>(R.id.tvStart).setText(R.string.stop)
    }

    override fun onStopped() {
        requireView().findViewById<TextView>(R.id.tvStart).setText(R.string.start)
    }

    /**
     * The detector's remaining callbacks are not used by this page.
     */
    override fun onIntervalsMeasured(firstTime: Long, secondTime: Long, firstValue: Float, secondValue: Float) {}

    override fun onStatusChanged(status: Int, value: Int) {}

    override fun onPeakDetected(timestamp: Long, value: Int) {}

    override fun onBeat(timestamp: Long, interval: Int) {}

    override fun onPeak(timestamp: Long, interval: Int) {}
}
