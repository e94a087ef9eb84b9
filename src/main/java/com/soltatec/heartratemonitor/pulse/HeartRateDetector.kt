/*
 * Turns a stream of timestamped integer samples into beats and a heart rate. addSample stores each
 * sample, and a rising/falling state machine hands every local maximum or minimum to detectPeak.
 * detectPeak merges small wiggles and, for each rise from a minimum to a maximum, interpolates
 * when the signal crossed the midpoint and passes that to addBeat. addBeat filters weak beats,
 * derives the interval, asks calculateBpm for a trimmed-mean rate and reports through the listener
 * given to setListener. All state lives in fixed-size arrays indexed by counters that only reset
 * clears.
 */
package com.soltatec.heartratemonitor.pulse

import android.util.Log
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min

/**
 * Implementation of the algorithm based on local maxima detection
 *
 */
class HeartRateDetector : Detector{

    // STATES
    private var STATE_NONE = 0
    /**
     * Direction of the last unequal step between samples; STATE_NONE until the second sample.
     */
    private var STATE_RISING = 1
    private var STATE_FALLING = -1
    private var state = STATE_NONE
    private var bpmTimestamps = LongArray(MAX_SAMPLES)
    private var bpmValues = IntArray(MAX_SAMPLES)
    private var bpmCount = 0
    /**
     * Sample count of the last completed window of over 1000 ms; 30 until the first window closes.
     */
    private var sampleRate = 30
    private var samplesThisSecond = 0
    private var windowStart = 0L
    private var previousTimestamp = 0L
    private var upperBpmLimit = 190
    private var upperBpm = upperBpmLimit
    private var listener: HeartRateListener? = null
    /**
     * Forward-only read position in the history arrays, used by detectPeak; reset returns it to 0.
     */
    private var windowIndex = 0
    private var maxSumLimit = 15000
    /**
     * Longest span in ms across the first three of four extrema for the middle pair to be merged
     * as a wiggle.
     */
    private var jitterLimit = 1500L
    /**
     * Distance in ms from the trimmed mean beyond which the shortest or longest interval counts as
     * an outlier.
     */
    private var tolerance = 200
    private var minBpm = 30
    private var extremumCount = 0
    private var extremumTimestamps = LongArray(MAX_SAMPLES)
    private var extremumValues = IntArray(MAX_SAMPLES)

    private var maxInterval = 0L
    private var minInterval = 1000L
    private var historyTimestamps = LongArray(MAX_HISTORY)
    private var historyValues = IntArray(MAX_HISTORY)
    private var historyCount = 0
    private var sampleDivisor = 6
    private val sortBuffer = IntArray(100)

    private var ratioDivisor = 4
    /**
     * Running sum of beat intervals while the rate stays valid; it starts from intervalEstimate
     * and drops to 0 whenever a rate is rejected.
     */
    private var accumulatedInterval = 0
    /**
     * Length of the cleaned extremum list in the buf arrays; merging a wiggle shortens it by two.
     */
    private var peakIndex = 0
    private var bufTimestamps = LongArray(MAX_SAMPLES)
    private var bufValues = IntArray(MAX_SAMPLES)
    private var jitterFactor = 5
    private var beatCount = 0
    private var maxGapMs = 1000

    /**
     * A beat must reach this percent of the previous beat's amplitude, or come maxGapMs after it,
     * to be kept.
     */
    private var percentThreshold = 50
    private var beatIntervals = IntArray(MAX_SAMPLES)
    private var beatAmplitudes = IntArray(MAX_SAMPLES)
    private var beatTimestamps = LongArray(MAX_SAMPLES)
    private var beatValues = IntArray(MAX_SAMPLES)

    private var bpm = 0
    private var intervalEstimate = 0

    private fun addBpmReading(timestamp: Long, value: Int) {
        bpmTimestamps[bpmCount] = timestamp
        bpmValues[bpmCount] = value
        bpmCount = bpmCount + 1
    }

    companion object {
        private val MAX_HISTORY = 50000
        private val MAX_SAMPLES = 12500
    }

    fun detectPeak(timestamp: Long, value: Int) {
        extremumTimestamps[extremumCount] = timestamp
        extremumValues[extremumCount] = value
        bufTimestamps[peakIndex] = timestamp
        bufValues[peakIndex] = value
        extremumCount = extremumCount+1
        peakIndex = peakIndex+1

        // Wiggle example: extrema 10, 50, 48, 55 give deltas -40, 2, -7; 2 is below 40 / 4, and 7
        // is not below 2, so 50 is replaced by 55 and the list becomes 10, 55.
        if (peakIndex >= 4) {
            val firstDelta = bufValues[peakIndex - 4] - bufValues[peakIndex - 3]
            val secondDelta = bufValues[peakIndex - 3] - bufValues[peakIndex - 2]
            val thirdDelta = bufValues[peakIndex - 2] - bufValues[peakIndex - 1]
            val firstSpan = bufTimestamps[peakIndex - 3] - bufTimestamps[peakIndex - 4]
            val middleTime = bufTimestamps[peakIndex - 2]
            if (abs(secondDelta) < abs(firstDelta / ratioDivisor) && firstSpan + (middleTime - bufTimestamps[peakIndex - 3]) < jitterLimit) {
                if (abs(thirdDelta) < abs(secondDelta)) {
                    peakIndex = peakIndex-2
                } else {
                    bufValues[peakIndex - 3] = bufValues[peakIndex - 1]
                    bufTimestamps[peakIndex - 3] = bufTimestamps[peakIndex - 1]
                    peakIndex = peakIndex-2
                }
            } else if (firstDelta < 0) {
                if (historyTimestamps[windowIndex] < bufTimestamps[peakIndex - 4]) {
                    val midValue = (bufValues[peakIndex - 4] + bufValues[peakIndex - 3]) / 2
                    while (windowIndex < historyCount && historyTimestamps[windowIndex] < bufTimestamps[peakIndex - 4]) {
                        windowIndex = windowIndex+1
                    }
                    while (windowIndex < historyCount && historyValues[windowIndex] < midValue) {
                        windowIndex = windowIndex+1
                    }
                    // Example: samples (1000 ms, 40) and (1033 ms, 60) with midValue 50 give 500
                    // per mille, so beatTime = 1000 + 33 * 500 / 1000 = 1016.
                    val valueStep = historyValues[windowIndex] - historyValues[windowIndex - 1]
                    val divisor = if (valueStep == 0) 1 else valueStep
                    // linear interpolation of the time at which the signal reaches midValue
                    val beatTime = historyTimestamps[windowIndex - 1] + (historyTimestamps[windowIndex] - historyTimestamps[windowIndex - 1]) * ((midValue - historyValues[windowIndex - 1]) * 1000 / divisor) / 1000

                    addBeat(beatTime, midValue, bufValues[peakIndex - 3] - bufValues[peakIndex - 4])
                }
            }
        }
    }

    fun addSample(timestamp: Long, value: Int) {
        try {
            historyTimestamps[historyCount] = timestamp
            historyValues[historyCount] = value
            if (timestamp - windowStart > 1000) {
                sampleRate = samplesThisSecond
                samplesThisSecond = 0
                windowStart = timestamp
                // Example: 30 samples in a window give 30 * 60 / 6 = 300, capped at 190; 15
                // samples give 150.
                upperBpm = min(upperBpmLimit, sampleRate * 60 / sampleDivisor)
                maxInterval = 0L
                minInterval = 1000L
            }
            samplesThisSecond = samplesThisSecond+1
            if (previousTimestamp > 0) {
                maxInterval = max(maxInterval, timestamp - previousTimestamp)
                minInterval = min(minInterval, timestamp - previousTimestamp)
            }
            previousTimestamp = timestamp
            historyCount = historyCount+1
            if (historyCount >= 2) {
                // The previous sample is a maximum when a rise turns down, and a minimum when a
                // fall turns up; equal samples keep the state.
                if (state == STATE_RISING) {
                    if (historyValues[historyCount - 1] < historyValues[historyCount - 2]) {
                        detectPeak(historyTimestamps[historyCount - 2], historyValues[historyCount - 2])
                        state = STATE_FALLING
                    }
                } else if (state == STATE_FALLING) {
                    if (historyValues[historyCount - 1] > historyValues[historyCount - 2]) {
                        detectPeak(historyTimestamps[historyCount - 2], historyValues[historyCount - 2])
                        state = STATE_RISING
                    }
                } else if (historyValues[historyCount - 1] > historyValues[historyCount - 2]) {
                    state = STATE_RISING
                } else {
                    state = STATE_FALLING
                }
            }
        }catch (e: Exception){
            // Any exception here, including one from detectPeak, addBeat or the listener, clears
            // all counters.
            e.printStackTrace()
            reset()
        }
    }

    /**
     * Leaves the sample-rate window, upperBpm and previousTimestamp untouched, so the rate limits
     * carry over.
     */
    fun reset() {
        historyCount = 0
        extremumCount = 0
        peakIndex = 0
        beatCount = 0
        bpmCount = 0
        state = STATE_NONE
        windowIndex = 0
        accumulatedInterval = 0
        Log.d("myTag", "Reset")
    }


    fun addBeat(timestamp: Long, value: Int, amplitude: Int) {
        beatTimestamps[beatCount] = timestamp
        beatValues[beatCount] = value
        beatAmplitudes[beatCount] = amplitude
        beatCount = beatCount+1
        if (beatCount != 1) {
            // Example: a previous amplitude of 40 sets a threshold of 20, so an amplitude of 15
            // arriving 600 ms later is discarded by undoing the increment.
            if ((beatAmplitudes[beatCount - 2] * percentThreshold / 100 <= amplitude || timestamp - beatTimestamps[beatCount - 2] >= maxGapMs)) {

                val interval = (timestamp - beatTimestamps[beatCount - 2]).toInt()
                beatIntervals[beatCount - 1] = interval
                listener?.onBeat(timestamp, interval)

                // a large jump between consecutive beat values resets the accumulated interval
                if (abs(beatValues[beatCount - 2] - beatValues[beatCount - 1]) > abs(amplitude) * jitterFactor) {
                    listener?.onHeartRateChanged(0, accumulatedInterval, 0)
                    accumulatedInterval = 0
                    return
                }
                calculateBpm()

                // The rate must lie between minBpm and upperBpm; a rejected rate reports 0 bpm
                // with the old accumulated sum.
                if (bpm < minBpm || bpm > upperBpm) {
                    listener?.onHeartRateChanged(0, accumulatedInterval, 0)
                    accumulatedInterval = 0
                } else {
                    accumulatedInterval = if (accumulatedInterval == 0) {
                        intervalEstimate
                    } else {
                        accumulatedInterval + interval
                    }
                    listener?.onHeartRateChanged(bpm, accumulatedInterval, 0)
                    listener?.onPeak(timestamp, interval)
                }
                // Recorded even when the rate was rejected, but not after the jump check returned.
                addBpmReading(timestamp, bpm)

            } else {
                beatCount = beatCount-1
            }
        }
    }

    /**
     * Estimates the bpm from up to the last 30 beat intervals.
     */
    fun calculateBpm(): Int {
        // Widens the window from the last 4 intervals up to 30 and keeps the result of the widest
        // one that passes; with fewer than 4 beats it returns 0.
        bpm = 0
        intervalEstimate = 0
        var average = 0
        val upperLimit = min(30, beatCount)
        for (i in 4..upperLimit) {
            // average of the intervals without the smallest and the largest one
            System.arraycopy(beatIntervals, beatCount - i, sortBuffer, 0, i)
            sortBuffer.sort(0, i)
            var outliers = 0
            var intervalSum = 0
            for (j in 1 until i - 1) {
                intervalSum += sortBuffer[j]
            }
            average = intervalSum / (i - 2)
            // how many outliers?
            if (abs(sortBuffer[0] - average) > tolerance) {
                outliers++
            } else {
                intervalSum += sortBuffer[0]
            }
            if (abs(sortBuffer[i - 1] - average) > tolerance) {
                outliers++
            } else {
                intervalSum += sortBuffer[i - 1]
            }
            // Both extremes far from the mean end the search and return the previous window's
            // result, which is 0 when the 4-interval window fails.
            if (outliers > 1) {
                return bpm
            }
            // Example: intervals 790, 800, 810, 820 give a mean of 805 and, with both extremes
            // kept, a sum of 3220 and a bpm of 74.
            bpm = 60000 / average
            intervalEstimate = intervalSum
            // A window spanning more than maxSumLimit ms ends the search.
            if (intervalEstimate > maxSumLimit) {
                return bpm
            }
        }
        return bpm
    }

    fun setListener(hRListener: HeartRateListener) {
        listener = hRListener
    }

}
