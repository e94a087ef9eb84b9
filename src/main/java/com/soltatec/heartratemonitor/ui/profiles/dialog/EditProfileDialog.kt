/*
 * Lets the user enter a profile name. The setupDialog step, run by create, copies the profile's
 * name and the title into the views, so both should be set before create. Tapping done writes the
 * typed name into the profile, passes it to the listener and dismisses the dialog; tapping close
 * only runs its listener and dismisses.
 */
package com.soltatec.heartratemonitor.ui.profiles.dialog

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.soltatec.heartratemeter.R
import com.soltatec.heartratemonitor.db.Profile
import com.soltatec.heartratemonitor.ui.dialog.BaseDialog
import com.google.android.material.textfield.TextInputEditText
import java.util.UUID

class EditProfileDialog(context: Context) : BaseDialog() {

    val dialogView: View by lazy { LayoutInflater.from(context).inflate(R.layout.edit_profile_dialog, null) }

    override val builder: AlertDialog.Builder = AlertDialog.Builder(context).setView(dialogView)

    private val etProfileName by lazy { dialogView.findViewById<TextInputEditText>(R.id.etProfileName) }
    private val tvTitle by lazy { dialogView.findViewById<TextView>(R.id.tvTitle) }
    private val doneIcon by lazy { dialogView.findViewById<ImageView>(R.id.done_icon) }
    private val closeIcon by lazy { dialogView.findViewById<ImageView>(R.id.close_icon) }

    /**
     * After a done tap with no profile given, this holds the newly created one, the same object
     * passed to the listener.
     */
    var profile : Profile? = null
    var title = ""

    override fun setupDialog(builder: AlertDialog.Builder) {
        // With no profile the name is null and the field shows as empty.
        etProfileName.setText(profile?.name)
        tvTitle.text = title
    }

    fun setOnCloseListener(listener: (() -> Unit)?) {
        setClickAction(closeIcon, listener)
    }

    fun setOnDoneListener(listener: ((profile: Profile) -> Unit)?) {
        setProfileClickAction(doneIcon, listener)
    }

    private fun setClickAction(view: View, listener: (() -> Unit)?) {
        view.setOnClickListener {
            listener?.invoke()
            dialog?.dismiss()
        }
    }

    private fun setProfileClickAction(view: View, listener: ((m : Profile) -> Unit)?) {
        view.setOnClickListener {
            // A new profile is created when none was given for editing
            if (profile == null) {
                // The new profile's id is a random UUID string.
                profile = Profile(UUID.randomUUID().toString())
            }

            // The text is used as typed, so an empty field gives an empty name.
            profile?.name = etProfileName.text.toString()

            // Cannot be null here, since it was assigned just above when missing.
            listener?.invoke(profile!!)
            dialog?.dismiss()
        }
    }
}
