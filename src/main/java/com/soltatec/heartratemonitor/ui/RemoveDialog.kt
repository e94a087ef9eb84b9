/*
 * Confirmation dialog for removing an item: the caller sets title, description and dbItem, then
 * registers close and done callbacks. The view is inflated once and handed to an
 * AlertDialog.Builder at construction, and setupDialog copies the texts into it. Each icon click
 * runs its callback, with the done icon passing dbItem, and then dismisses the dialog held by
 * BaseDialog.
 */
package com.soltatec.heartratemonitor.ui

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.soltatec.heartratemeter.R
import com.soltatec.heartratemonitor.ui.dialog.BaseDialog

/*
 * Remove dialog
 */
@SuppressLint("InflateParams")
class RemoveDialog(context: Context) : BaseDialog() {

    /**
     * Copied into the title view only in setupDialog, so a change made after that step does not
     * show.
     */
    var title: String = ""

    var description: String = ""

    /**
     * Must be assigned before the done icon is clicked, because reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var dbItem: Any

    override val builder: AlertDialog.Builder

    /**
     * Declared above the init block because initializers and init run in source order, so the
     * delegate must exist when init reads it. Inflating with a null parent drops the XML root's
     * layout params.
     */
    private val dialogView: View by lazy {
        LayoutInflater
            .from(context)
            .inflate(R.layout.remove_dialog, null)
    }

    init {
        builder = AlertDialog
            .Builder(context)
            .setView(dialogView)
    }

    private val titleView: TextView by lazy { dialogView.findViewById(R.id.tvTitle) }

    private val descriptionView: TextView by lazy { dialogView.findViewById(R.id.tvDescription) }

    private val doneIconView: ImageView by lazy { dialogView.findViewById(R.id.done_icon) }

    private val closeIconView: ImageView by lazy { dialogView.findViewById(R.id.close_icon) }

    override fun setupDialog(builder: AlertDialog.Builder) {

        titleView.text = title

        descriptionView.text = description
    }

    /**
     * Set listener for close button
     */
    fun setOnCloseListener(listener: (() -> Unit)?) {
        // A null listener still installs a click handler, so the icon dismisses the dialog without
        // calling anything.
        closeIconView.bindClick(listener)
    }

    /**
     * Set listener for done button
     */
    fun setOnDoneListener(listener: ((dbItem: Any) -> Unit)?) {
        doneIconView.bindClick(listener)
    }

    /**
     * The two overloads differ only by lambda type, and the argument's static type picks which
     * onConfirmClick runs.
     */
    private fun View.bindClick(onClick: (() -> Unit)?) =
        setOnClickListener { onConfirmClick(onClick, this@RemoveDialog, it) }

    /**
     * Set view click listener
     */
    private fun View.bindClick(onClick: ((dbItem: Any) -> Unit)?) =
        setOnClickListener { onConfirmClick(onClick, this@RemoveDialog, it) }

    /**
     * Run click listener and dismiss dialog
     */
    private fun onConfirmClick(
        onClick: (() -> Unit)?,
        dialog: RemoveDialog,
        @Suppress("UNUSED_PARAMETER")
        v: View
    ) {
        onClick?.invoke()
        dialog.dialog?.dismiss()
    }

    /**
     * Run click listener and dismiss dialog
     */
    private fun onConfirmClick(
        onClick: ((dbItem: Any) -> Unit)?,
        dialog: RemoveDialog,
        @Suppress("UNUSED_PARAMETER")
        v: View
    ) {
        // The callback runs before dismiss and receives the current dbItem.
        onClick?.invoke(dialog.dbItem)
        dialog.dialog?.dismiss()
    }
}
