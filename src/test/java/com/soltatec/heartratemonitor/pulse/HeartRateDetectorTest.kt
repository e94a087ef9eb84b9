/*
 * Drives HeartRateDetector with a synthetic sine pulse and checks the bpm values it reports.
 * detect keeps every value passed to onHeartRateChanged and ignores beats and peaks; a reported 0
 * is read as no rate.
 */
package com.soltatec.heartratemonitor.pulse

import com.soltatec.heartratemonitor.AppTest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class HeartRateDetectorTest : AppTest() {
    /** Feeds 30 samples a second of a pulse whose beats last [intervals] ms in turn; the bpm reported. */
    private fun detect(vararg intervals: Int): List<Int> {
        val reported = mutableListOf<Int>()
        val detector = HeartRateDetector()
        detector.setListener(object : HeartRateListener {
            override fun onHeartRateChanged(bpm: Int, accumulatedInterval: Int, extra: Int) {
                reported.add(bpm)
            }
            override fun onBeat(timestamp: Long, interval: Int) {}
            override fun onPeak(timestamp: Long, interval: Int) {}
        })
        var time = 1000L
        var beatStart = time
        // Thirty beats sampled every 33 ms; the clock is never reset, so sample positions drift
        // from beat to beat. An 800 ms beat gets 25 samples of one full sine period around 150,
        // and 60000 / 800 = 75 bpm.
        for (beat in 0 until 30) {
            val interval = intervals[beat % intervals.size]
            while (time < beatStart + interval) {
                detector.addSample(time, 150 + (20 * Math.sin(2 * Math.PI * (time - beatStart) / interval)).toInt())
                time += 33
            }
            beatStart += interval
        }
        return reported
    }

    @Test
    fun aSteadyRhythmGivesItsRate() {
        val reported = detect(800)
        assertEquals(75, reported.last())
        assertTrue(reported.filter { it > 0 }.all { it in 70..80 })
    }

    @Test
    fun anIrregularOrTooFastRhythmGivesNoRate() {
        // Intervals cycling from 500 to 1300 ms are irregular, and 250 ms is 240 bpm; both must
        // yield only zeros.
        assertTrue(detect(500, 1300, 600, 1200).all { it == 0 })
        assertTrue(detect(250).all { it == 0 })
    }
}
