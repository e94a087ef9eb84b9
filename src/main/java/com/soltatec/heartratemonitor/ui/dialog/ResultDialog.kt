/*
 * Shows one heart-rate measurement in a dialog where the user can edit its note and pick one of
 * four activity types by tapping icons. The setupDialog step, run by create, fills the views from
 * measurement and highlights the icon matching its activityType, so measurement must be assigned
 * before create. The chosen type is held only in the icons' scale: the enlarged icon is the
 * selection, and getSelectedType reads it back when done is tapped. The done action writes the
 * note and type into the same measurement object, hands it to the listener and dismisses the
 * dialog.
 */
package com.soltatec.heartratemonitor.ui.dialog

import android.content.Context
import android.content.res.ColorStateList
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.core.widget.ImageViewCompat
import com.soltatec.heartratemeter.R
import com.soltatec.heartratemonitor.db.SingleMeasurement
import com.google.android.material.textfield.TextInputEditText

class ResultDialog(val context: Context) : BaseDialog(), View.OnClickListener {
    /**
     * Inflated on first access with no parent; the builder initializer below reads it, so
     * inflation happens during construction.
     */
    val dialogView: View by lazy { LayoutInflater.from(context).inflate(R.layout.result_dialog, null) }

    override val builder: AlertDialog.Builder = AlertDialog.Builder(context).setView(dialogView)

    private val etNotes by lazy { dialogView.findViewById<TextInputEditText>(R.id.notes_etxt_view) }
    private val tvResultValue by lazy { dialogView.findViewById<TextView>(R.id.tvResultValue) }
    private val doneIcon by lazy { dialogView.findViewById<ImageView>(R.id.done_icon) }
    private val closeIcon by lazy { dialogView.findViewById<ImageView>(R.id.close_icon) }
    private val ivPreActivityType by lazy { dialogView.findViewById<ImageView>(R.id.ivPreActivityType) }
    private val ivActivityType by lazy { dialogView.findViewById<ImageView>(R.id.ivActivityType) }
    private val ivAfterActivityType by lazy { dialogView.findViewById<ImageView>(R.id.ivAfterActivityType) }
    private val ivGeneralType by lazy { dialogView.findViewById<ImageView>(R.id.ivGeneralType) }

    /**
     * Read and written without a null check by setupDialog and the done action, so it must be set
     * before create or those calls throw.
     */
    lateinit var measurement: SingleMeasurement

    /**
     * Assigned in setupDialog; resetIcons and getSelectedType iterate over it, so neither may run
     * before create.
     */
    private lateinit var ivTypesList: List<ImageView>
    /**
     * Holds the last icon getSelectedType found enlarged; null until one is found.
     */
    private var selectedView: ImageView? = null

    override fun setupDialog(builder: AlertDialog.Builder) {
        tvResultValue.text = measurement.hrValue.toString()
        etNotes.setText(measurement.note)

        ivTypesList = listOf(ivGeneralType, ivPreActivityType, ivActivityType, ivAfterActivityType)
        resetIcons()

        // An activityType outside the four known values gives null, and highlightIcon then leaves
        // every icon at normal size and tint.
        val selected = when (measurement.activityType) {
            SingleMeasurement.ActivityType.GENERAL.value -> ivGeneralType
            SingleMeasurement.ActivityType.BEFORE_ACTIVITY.value -> ivPreActivityType
            SingleMeasurement.ActivityType.DURING_ACTIVITY.value -> ivActivityType
            SingleMeasurement.ActivityType.AFTER_ACTIVITY.value -> ivAfterActivityType
            else -> null
        }
        highlightIcon(selected)

        // All four icons share this object's onClick, which keeps the selection to a single icon.
        ivGeneralType.setOnClickListener(this)
        ivPreActivityType.setOnClickListener(this)
        ivActivityType.setOnClickListener(this)
        ivAfterActivityType.setOnClickListener(this)
    }

    /**
     * Clearing every icon first means that at most one icon stays enlarged; a null view leaves
     * none selected.
     */
    override fun onClick(view: View?) {
        resetIcons()
        highlightIcon(view)
    }

    fun setOnCloseListener(listener: (() -> Unit)?) {
        setClickAction(closeIcon, listener)
    }

    fun setOnDoneListener(listener: ((measurement: SingleMeasurement?) -> Unit)?) {
        setMeasurementClickAction(doneIcon, listener)
    }

    /**
     * A null listener still dismisses the dialog; the dismiss does nothing if create has not run.
     */
    private fun setClickAction(view: View, listener: (() -> Unit)?) {
        view.setOnClickListener {
            listener?.invoke()
            dialog?.dismiss()
        }
    }

    private fun setMeasurementClickAction(view: View, listener: ((m : SingleMeasurement?) -> Unit)?) {
        view.setOnClickListener {
            // The measurement is changed in place, so the caller's reference sees the new note and
            // type even if the listener ignores its argument.
            measurement.note = etNotes.text.toString()
            measurement.activityType = getSelectedType()

            listener?.invoke(measurement)
            dialog?.dismiss()
        }
    }

    // The selected icon is enlarged and tinted with the primary text color
    private fun highlightIcon(selected: View?) {
        // For a null view nothing is scaled, and the safe cast below returns before any tint is
        // applied.
        selected?.scaleX = 1.4f
        selected?.scaleY = 1.4f
        ImageViewCompat.setImageTintList(
            selected as? ImageView ?: return,
            ColorStateList.valueOf(ContextCompat.getColor(context, R.color.primaryTextColor))
        )
    }

    /**
     * Restores scale 1.0 and the tertiary tint on all four icons.
     */
    private fun resetIcons() {
        ivTypesList.forEach {
            it.scaleX = 1.0f
            it.scaleY = 1.0f
            ImageViewCompat.setImageTintList(
                it,
                ColorStateList.valueOf(ContextCompat.getColor(context, R.color.tertiaryTextColor))
            )
        }
    }

    // The selected type is the one whose icon is enlarged
    private fun getSelectedType(): Int {
        // The first icon with a scale other than 1 wins; for example after tapping ivActivityType
        // its scaleX is 1.4, so it is chosen and DURING_ACTIVITY is returned.
        for (icon in ivTypesList) {
            if (icon.scaleX != 1f) {
                selectedView = icon
                break
            }
        }

        // This maps the icon back to its ActivityType value, the reverse of the mapping in
        // setupDialog. A view that is not one of the four maps to GENERAL.
        return when (selectedView) {
            ivGeneralType -> SingleMeasurement.ActivityType.GENERAL.value
            ivPreActivityType -> SingleMeasurement.ActivityType.BEFORE_ACTIVITY.value
            ivActivityType -> SingleMeasurement.ActivityType.DURING_ACTIVITY.value
            ivAfterActivityType -> SingleMeasurement.ActivityType.AFTER_ACTIVITY.value
            else -> SingleMeasurement.ActivityType.GENERAL.value
        }
    }

}
