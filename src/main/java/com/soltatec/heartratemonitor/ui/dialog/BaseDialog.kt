/*
 * Builds AlertDialogs from a builder supplied by the subclass: create sets cancelability, lets
 * setupDialog fill the builder, then keeps the built dialog so subclass click handlers can dismiss
 * it.
 */
package com.soltatec.heartratemonitor.ui.dialog

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import androidx.appcompat.app.AlertDialog

abstract class BaseDialog {
    abstract val builder: AlertDialog.Builder

    open var dialog: AlertDialog? = null
    abstract fun setupDialog(builder: AlertDialog.Builder)

    open var cancelable = true
    open val transparentBackground = true

    /**
     * Each call builds a fresh AlertDialog and replaces the stored one.
     */
    open fun create(): AlertDialog {
        builder.setCancelable(cancelable)
        setupDialog(builder)
        dialog = builder.create()

        if (transparentBackground) {
            dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }

        return dialog!!
    }
}
