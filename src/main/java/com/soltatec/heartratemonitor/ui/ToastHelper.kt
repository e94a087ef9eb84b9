/*
 * Resolves toasts, strings and display density through the Application singleton, so callers need
 * no activity context.
 */
package com.soltatec.heartratemonitor.ui

import android.widget.Toast
import com.soltatec.heartratemonitor.Application

/**
 * Toasts and dp conversion against the application context.
 */
object ToastHelper {
    /**
     * Math.round rounds half up: 3 dp at density 1.5 gives 4.5, which becomes 5 px.
     */
    fun dpToPx(dp: Int): Int =
        Math.round(dp * Application.getInstance().resources.displayMetrics.density)

    fun showInPulse(text: String) {
        Toast.makeText(Application.getInstance(), text, Toast.LENGTH_SHORT).show()
    }

    fun showToast(textId: Int) {
        showInPulse(Application.getInstance().getString(textId))
    }
}

fun Int.dpToPx(): Int = ToastHelper.dpToPx(this)
