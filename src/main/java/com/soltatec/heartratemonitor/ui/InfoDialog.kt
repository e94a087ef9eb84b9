/*
 * Builds an alert dialog around an inflated info layout. setupDialog, overriding BaseDialog, makes
 * the done and close icons and an OK button dismiss the dialog. It also turns the watch-video text
 * into an underlined link that opens the Remote Config guide URL in a browser. When that URL
 * equals "Not uploaded", ignoring case, the link and the title are hidden instead.
 */
package com.soltatec.heartratemonitor.ui

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Paint
import android.net.Uri
import android.text.method.ScrollingMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.soltatec.heartratemeter.R
import com.soltatec.heartratemonitor.common.RemoteConfigHelper
import com.soltatec.heartratemonitor.ui.dialog.BaseDialog

/**
 * Dialog which will inform user about the points from the settings.
 */
class InfoDialog(val context: Context) : BaseDialog() {

    val dialogView: View by lazy { LayoutInflater.from(context).inflate(R.layout.info_dialog, null) }

    /**
     * Although dialogView is lazy, it is inflated as soon as this builder is created, because
     * setView reads it during construction.
     */
    private val dialogBuilder: AlertDialog.Builder = AlertDialog.Builder(context).apply { setView(dialogView) }

    /**
     * These lookups are lazy and go through dialogView, so each view is found once, on first use
     * in setupDialog.
     */
    private val okView: ImageView by lazy { dialogView.findViewById<ImageView>(R.id.done_icon) }

    private val cancelView: ImageView by lazy { dialogView.findViewById<ImageView>(R.id.close_icon) }

    private val watchVideoView: TextView by lazy { dialogView.findViewById<TextView>(R.id.tvWatchVideo) }

    private val titleView: TextView by lazy { dialogView.findViewById<TextView>(R.id.tvTitle) }

    private val descriptionView: TextView by lazy { dialogView.findViewById<TextView>(R.id.tvDescription) }

    override val builder: AlertDialog.Builder
        get() = dialogBuilder

    override fun setupDialog(builder: AlertDialog.Builder) {
        builder.setPositiveButton(android.R.string.ok) { dialogInterface, i -> onOkClicked(dialogInterface, i) }
        okView.setOnClickListener { dialog?.dismiss() }
        cancelView.setOnClickListener { dialog?.dismiss() }

        // hide watch video view and title
        if ("Not uploaded".equals(RemoteConfigHelper.guideVideoUrl, ignoreCase = true)) {
            // The URL is read again at each setup, so a newly activated config can change
            // visibility the next time the dialog is built.
            watchVideoView.visibility = View.GONE
            titleView.visibility = View.GONE
        }

        // The underline flag is OR-ed into the existing flags, so other paint flags stay set.
        watchVideoView.paintFlags = watchVideoView.paintFlags or Paint.UNDERLINE_TEXT_FLAG
        watchVideoView.setOnClickListener { view -> openGuideVideo(view) }

        // Lets long description text scroll inside its own TextView.
        descriptionView.movementMethod = ScrollingMovementMethod()
    }

    private fun openGuideVideo(view: View) {
        // The remote string is parsed as is. The flags open the viewer as a separate document,
        // placed beside the app when multi-window is active.
        context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(RemoteConfigHelper.guideVideoUrl))
                .addCategory(Intent.CATEGORY_BROWSABLE)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT or Intent.FLAG_ACTIVITY_LAUNCH_ADJACENT))
    }

    companion object {
        /**
         * Handler for the positive button; it only dismisses the dialog it receives.
         */
        private fun onOkClicked(dialog: DialogInterface, i: Int) {
            dialog.dismiss()
        }
    }
}
