package com.soltatec.heartratemonitor;

import android.hardware.Camera;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowCamera;

/** A camera that another app holds: opening it fails, as Android's does then. */
@Implements(Camera.class)
public class BusyCamera extends ShadowCamera {
    @Implementation
    protected static Camera open() {
        throw new RuntimeException("Fail to connect to camera service");
    }
}
