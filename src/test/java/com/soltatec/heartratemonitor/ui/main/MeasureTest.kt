/*
 * Starts a measurement with the Measure page's start button and checks camera use, the result
 * dialog, saving and the error paths. The camera is reached through the fragment's private backend
 * field and the backend's camera field. Frames are pushed through Robolectric's preview callback
 * while the system clock moves 33 ms per frame. In one test the BusyCamera shadow makes opening
 * fail, and without the permission the button asks for it.
 */
package com.soltatec.heartratemonitor.ui.main

import android.Manifest
import android.hardware.Camera
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.soltatec.heartratemeter.R
import com.soltatec.heartratemonitor.AppTest
import com.soltatec.heartratemonitor.Launch
import com.soltatec.heartratemonitor.TabMainActivity
import com.soltatec.heartratemonitor.pulse.CameraBackend
import com.soltatec.heartratemonitor.ui.widgets.CustomViewPager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.robolectric.annotation.Config
import com.soltatec.heartratemonitor.BusyCamera
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowSystemClock
import org.robolectric.shadows.ShadowToast
import java.time.Duration

class MeasureTest : AppTest() {
    private fun measurePage(main: TabMainActivity) = main.supportFragmentManager.fragments.first { it is MainFragment } as MainFragment

    /** NV21 frames of the camera's preview size whose red level follows a pulse of [bpm]. */
    private fun deliverPulse(camera: Camera, bpm: Int, frames: Int) {
        val size = camera.parameters.previewSize
        // An NV21 frame holds width × height luma bytes and then half as many chroma bytes, hence
        // w·h·3/2. Only the luma part is refilled per frame, and the chroma stays 128.
        val frame = ByteArray(size.width * size.height * 3 / 2) { 128.toByte() }
        for (i in 0 until frames) {
            // The luma swings by 20 around 100 at bpm/60 cycles a second; at 72 bpm one cycle is
            // 833 ms, about 25 frames of 33 ms.
            val level = 100 + 20 * Math.sin(2 * Math.PI * bpm / 60.0 * i * 33 / 1000.0)
            frame.fill(level.toInt().toByte(), 0, size.width * size.height)
            ShadowSystemClock.advanceBy(Duration.ofMillis(33))
            shadowOf(camera).invokePreviewCallback(frame)
        }
    }

    @Test
    fun measuresThePulseAndStoresItForTheCurrentProfile() {
        val main = Launch.mainScreen()
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        main.findViewById<View>(R.id.fabStart).performClick()
        val backend = field<CameraBackend>(measurePage(main), "backend")
        val camera = field<Camera>(backend, "camera")
        assertTrue(shadowOf(camera).isPreviewing)

        // 450 frames of 33 ms cover 14.85 s of clock time, after which the camera must be released
        // and the result dialog shown.
        deliverPulse(camera, 72, 450)
        assertTrue(shadowOf(camera).isReleased)
        val dialog = latestDialog()
        val bpm = dialog.findViewById<TextView>(R.id.tvResultValue).text.toString().toInt()
        // The range 67..77 allows 5 bpm either side of 72, and the message shows the actual value.
        assertTrue("bpm $bpm", bpm in 67..77)
        dialog.findViewById<View>(R.id.done_icon).performClick()

        // Done saves the result and switches to page 1, where the single row must show the same
        // bpm.
        Launch.settle { main.findViewById<RecyclerView>(R.id.rvHistory).adapter!!.itemCount == 1 }
        assertEquals(1, main.findViewById<CustomViewPager>(R.id.container).currentItem)
        val row = main.findViewById<RecyclerView>(R.id.rvHistory).getChildAt(0)
        assertEquals(bpm.toString(), row.findViewById<TextView>(R.id.tvTitle).text.toString())
    }

    @Test
    @Config(shadows = [BusyCamera::class])
    fun aCameraThatCantBeOpenedShowsAToastAndEndsTheMeasurement() {
        val main = Launch.mainScreen()
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        main.findViewById<View>(R.id.fabStart).performClick()
        assertEquals("The camera can't be used", ShadowToast.getTextOfLatestToast())
        // A null backend shows that the measurement ended after the failed open.
        assertNull(field<CameraBackend?>(measurePage(main), "backend"))
    }

    @Test
    fun withoutThePermissionTheButtonAsksForIt() {
        val main = Launch.mainScreen()
        main.findViewById<View>(R.id.fabStart).performClick()
        val request = shadowOf(main).lastRequestedPermission
        assertEquals(listOf(Manifest.permission.CAMERA), request.requestedPermissions.toList())
        assertNull(field<CameraBackend?>(measurePage(main), "backend"))
    }
}
