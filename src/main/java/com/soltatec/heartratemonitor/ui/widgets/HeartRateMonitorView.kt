/*
 * Plots a scrolling line of recent heart-rate samples, with the newest at the right edge.
 * addSample shifts a 200-slot history so index 0 always holds the newest sample, then asks for a
 * redraw. onDraw recomputes the y extremes over the recent window and maps samples to pixels using
 * the newest timestamp and the size stored by onLayout.
 */
package com.soltatec.heartratemonitor.ui.widgets

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet
import android.util.Log
import android.view.View
import com.soltatec.heartratemonitor.ui.dpToPx

class HeartRateMonitorView : View {
    private val paint: Paint = Paint()
    private val path = Path()

    var xrange = 4.0
    var xMinMaxRange = xrange


    private var width = 1.0
    private var height = 1.0

    var xMin = 0.0
    var xMax = 100.0
    var yMin = 0.0
    var yMax = 100.0

    private var minValue = 0.0
    private var maxValue = 0.0

    var xpoints = DoubleArray(HRM_SAMPLE_COUNT)
    var ypoints = DoubleArray(HRM_SAMPLE_COUNT)
    var pos = HRM_SAMPLE_COUNT - 1
    private var sampleCount = 0L

    constructor(context: Context) : super(context) {
        initPaint()
    }


    /**
     * Scans from newest to oldest and stops once a sample is more than xMinMaxRange seconds older
     * than the newest, so the vertical scale follows recent values only.
     */
    private fun updateExtremes(){
        minValue = ypoints[0]
        maxValue = minValue
        var minRange = xpoints[0]
        for(i in 0 until HRM_SAMPLE_COUNT){
            if(ypoints[i] < minValue) minValue = ypoints[i]
            if(ypoints[i] > maxValue) maxValue = ypoints[i]
            if (minRange - xpoints[i] > xMinMaxRange) break
        }
    }

    private fun initPaint() {
        paint.setARGB(200, 255, 255, 255)
        paint.isAntiAlias = false
        paint.style = Paint.Style.STROKE
        paint.strokeWidth = 2.dpToPx().toFloat()
    }

    /**
     * Shifts both arrays one slot toward the end, dropping the oldest sample, and stores the new
     * one at index 0 with its millisecond timestamp converted to seconds.
     */
    fun addSample(timestamp: Long, y: Double) {
        sampleCount++

        System.arraycopy(xpoints, 0, xpoints, 1, xpoints.size - 1)
        System.arraycopy(ypoints, 0, ypoints, 1, ypoints.size - 1)

        ypoints[0] = y
        xpoints[0] = timestamp / 1000.0

        invalidate()
    }


    override fun onDraw(canvas: Canvas) {
        var minRange = xpoints[0]
        updateExtremes()
        var minX = width - 2.0
        // calcLocY uses only its argument: with height 200, minimum 60 and maximum 100, a value of
        // 80 lands at 200 - 0.5 * 200 * 0.96 = 104.
        var minY = 0.0.calcLocY(ypoints[0])
        path.reset()
        path.moveTo(minX.toFloat(),minY.toFloat())
        // Walks back through older samples until one is more than xrange seconds older than the
        // newest; the sampleCount check skips slots that were never filled.
        for (i in    1 until HRM_SAMPLE_COUNT )
        {
            // only connect points that have actually been sampled
            if (i < sampleCount) {
                path.lineTo(xpoints[i].calcLocX(minRange) .toFloat()  ,ypoints[i].calcLocY(ypoints[i]).toFloat())
            }
            if (minRange - xpoints[i] > xrange){
                break;
            }
        }
        canvas.drawPath(path,paint)
    }

    constructor(context: Context, attributeSet: AttributeSet) : super(context, attributeSet) {
        initPaint()
    }

    constructor(context: Context, attributeSet: AttributeSet, theme: Int) : super(context, attributeSet, theme) {
        initPaint()
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        width = (right - left).toDouble();
        height = (bottom - top - 3.dpToPx()).toDouble()
    }

    /**
     * With width 400 and xrange 4.0, a sample 1 second older than xMin sits at 400 - 1 * 400 / 4 =
     * 300.
     */
    private fun Double.calcLocX(xMin: Double)= (width - (xMin - this) * width / xrange)


    // the curve only uses 96% of the view height
    private fun Double.calcLocY(yPoint: Double) = (height - ((yPoint - minValue) / ((maxValue - minValue).takeIf { it > 0 } ?: 1.0)) * height * 0.96)



    /**
     * Zeroes the history and resets sampleCount, so later draws connect no stale points.
     */
    fun clear() {
        Log.d("myTag", "clear()")

        for (i in 0 until HRM_SAMPLE_COUNT) {
            ypoints[i] = 0.0
            xpoints[i] = 0.0
        }
        sampleCount = 0L
    }

    companion object {
        private const val HRM_SAMPLE_COUNT = 200
    }

}
