package com.soltatec.heartratemonitor.pulse

import android.graphics.SurfaceTexture
import android.hardware.Camera
import android.os.SystemClock
import android.view.SurfaceHolder

/**
 * The camera back-end: it opens the back camera with its light on and reports each preview
 * frame's red level (NV21) to the listener, with the time of the frame in ms.
 */
@Suppress("DEPRECATION")
class CameraBackend(
    private val listener: DetectionListener,
    private val flashlight: FlashlightController = FlashlightController()
) : Camera.PreviewCallback {

    private var camera: Camera? = null
    private var width = 0
    private var height = 0

    /**
     * Starts the preview into [previewHolder] when it has a surface, else into a texture that
     * nobody sees.
     */
    fun start(previewHolder: SurfaceHolder?) {
        var parameters: Camera.Parameters? = null
        try {
            val opened = Camera.open() ?: throw IllegalStateException("No back camera")
            camera = opened
            parameters = opened.parameters
            if (parameters.supportedFlashModes?.contains(Camera.Parameters.FLASH_MODE_TORCH) == true) {
                parameters.flashMode = Camera.Parameters.FLASH_MODE_TORCH
            }
            parameters.supportedPreviewSizes?.minByOrNull { it.width * it.height }?.let {
                parameters.setPreviewSize(it.width, it.height)
            }
            opened.parameters = parameters
            val previewSize = opened.parameters.previewSize
            width = previewSize.width
            height = previewSize.height
            flashlight.setFlashlight(true)
            if (previewHolder?.surface?.isValid == true) {
                opened.setPreviewDisplay(previewHolder)
            } else {
                opened.setPreviewTexture(SurfaceTexture(0))
            }
            opened.setPreviewCallback(this)
            opened.setErrorCallback { error, _ ->
                release()
                listener.onCameraError(IllegalStateException("Camera error $error"), null)
            }
            opened.startPreview()
        } catch (e: Exception) {
            release()
            listener.onCameraError(e, parameters)
            return
        }
        listener.onReady()
    }

    /** Releases the camera, turns the light off and reports it. */
    fun stop() {
        release()
        listener.onStopped()
    }

    private fun release() {
        camera?.let {
            try {
                it.setPreviewCallback(null)
                it.stopPreview()
            } finally {
                it.release()
            }
        }
        camera = null
        flashlight.setFlashlight(false)
    }

    override fun onPreviewFrame(data: ByteArray?, camera: Camera?) {
        if (data == null || width == 0 || data.size < width * height * 3 / 2) {
            return
        }
        listener.onPulseSample(SystemClock.elapsedRealtime(), redLevel(data, width, height))
    }

    companion object {
        /** The mean red value (0..255) of an NV21 frame. */
        fun redLevel(nv21: ByteArray, width: Int, height: Int): Int {
            val frameSize = width * height
            var sum = 0L
            for (row in 0 until height) {
                val uvRow = frameSize + (row shr 1) * width
                for (col in 0 until width) {
                    val y = maxOf((nv21[row * width + col].toInt() and 0xff) - 16, 0)
                    val v = (nv21[uvRow + (col and 1.inv())].toInt() and 0xff) - 128
                    // BT.601: R = 1.164 (Y - 16) + 1.596 (V - 128), in fixed point (x1024)
                    val red = (1192 * y + 1634 * v).coerceIn(0, 262143)
                    sum += red shr 10
                }
            }
            return (sum / frameSize).toInt()
        }
    }
}
