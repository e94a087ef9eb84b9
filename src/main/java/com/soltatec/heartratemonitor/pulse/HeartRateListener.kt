/*
 * Receives HeartRateDetector's results: each accepted beat, each rate update (0 when rejected) and
 * each accepted peak.
 */
package com.soltatec.heartratemonitor.pulse

interface HeartRateListener {
    fun onHeartRateChanged(bpm: Int, accumulatedInterval: Int, extra: Int)
    fun onBeat(timestamp: Long, interval: Int)
    fun onPeak(timestamp: Long, interval: Int)
}
