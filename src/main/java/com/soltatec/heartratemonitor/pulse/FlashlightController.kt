package com.soltatec.heartratemonitor.pulse

import android.annotation.SuppressLint
import android.os.IBinder
import java.lang.reflect.Method

/**
 * A controller to work with android flashlight via hidden API.
 */
class FlashlightController {
    private var service // IHardwareService
        : Any? = null
    private var setFlashlightMethod // setFlashlightEnabled()
        : Method? = null

    /**
     * Initializes the controller and hooks up onto the hidden api thru reflection.
     */
    init {
        initHardwareService()
    }

    @SuppressLint("PrivateApi")
    @Suppress("PrivateApiCall")
    private fun initHardwareService() {
        // Any failure in this reflection chain leaves setFlashlightMethod null, which turns
        // setFlashlight into a no-op.
        try {
            val serviceManagerClass = Class.forName("android.os.ServiceManager")
            val getService = serviceManagerClass.getMethod("getService", String::class.java)
            // The cast throws if no service is registered under "hardware"; the catch below
            // absorbs it.
            val binder = getService.invoke(null, "hardware") as IBinder
            val hardwareServiceClass: Class<*> = Class.forName("android.os.IHardwareService\$Stub")
            val asInterface = hardwareServiceClass.getMethod("asInterface", IBinder::class.java)
            service = asInterface.invoke(null, binder)
            setFlashlightMethod =
                service!!.javaClass.getMethod("setFlashlightEnabled", Boolean::class.javaPrimitiveType)
        } catch (e: Exception) {
            setFlashlightMethod = null
        }
    }

    /**
     * Turns the flashlight on or off, depending on the parameter
     * @param isON whether the flashlight should be on
     */
    fun setFlashlight(isON: Boolean) {
        // Errors from the hidden call are swallowed, so callers get no signal that the flashlight
        // state did not change.
        try {
            setFlashlightMethod?.invoke(service, isON)
        } catch (e: Exception) {
            // ignored
        }
    }
}
