/*
 * Each method reports one kind of event: a sample, a pair of measured intervals, a status change,
 * readiness, a camera failure with the parameters in use, a peak, or a stop.
 */
package com.soltatec.heartratemonitor.pulse

import android.hardware.Camera

/**
 * Callback used by back-end to talk to UI.
 */
interface DetectionListener {
    fun onPulseSample(timestamp: Long, value: Int)
    fun onIntervalsMeasured(firstTime: Long, secondTime: Long, firstValue: Float, secondValue: Float)
    fun onStatusChanged(status: Int, value: Int)
    fun onReady()
    fun onCameraError(exception: Exception, parameters: Camera.Parameters?)
    fun onPeakDetected(timestamp: Long, value: Int)
    fun onStopped()
}
