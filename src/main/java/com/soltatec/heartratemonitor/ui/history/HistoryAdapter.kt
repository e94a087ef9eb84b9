/*
 * Shows heart-rate measurements in a RecyclerView, one row per SingleMeasurement with its value,
 * date and time, optional note and an activity icon. Lists submitted to the ListAdapter are diffed
 * by DiffCallback, which matches rows by id and rebinds only rows whose fields changed. The view
 * holder caches the row views and attaches the click listener, plus the long-click listener when
 * one is set, each tied to that row's measurement. The date and time formats are taken from the
 * application context once, when the adapter is created.
 */
package com.soltatec.heartratemonitor.ui.history

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.soltatec.heartratemeter.R
import com.soltatec.heartratemonitor.Application
import com.soltatec.heartratemonitor.ViewIds
import com.soltatec.heartratemonitor.db.SingleMeasurement
import java.util.Date

class HistoryAdapter(
    private val clickListener: (measurement: SingleMeasurement) -> Unit
) : ListAdapter<SingleMeasurement, HistoryAdapter.HistoryViewHolder>(DiffCallback()) {

    /**
     * Read only when a row is bound; setLongClickListener does not rebind, so only rows bound afterwards pick
     * up a change.
     */
    private var longClickListener: ((measurement: SingleMeasurement) -> Boolean)? = null

    /**
     * Read once from Application.getInstance(), so a locale or clock-format change reaches only a
     * newly created adapter.
     */
    private val dateFormat = android.text.format.DateFormat
        .getMediumDateFormat(Application.getInstance())

    private val timeFormat = android.text.format.DateFormat
        .getTimeFormat(Application.getInstance())


    fun setLongClickListener(longClickListener: ((measurement: SingleMeasurement) -> Boolean)?) {
        this.longClickListener = longClickListener
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): HistoryViewHolder {
        // Inflated against parent with attachToRoot false, so the layout params come from the
        // RecyclerView while the RecyclerView attaches the view itself.
        val view =
            LayoutInflater.from(parent.context).inflate(R.layout.item_history_list, parent, false)
        return HistoryViewHolder(view)
    }

    override fun onBindViewHolder(
        holder: HistoryViewHolder,
        position: Int
    ) {
        val item = getItem(position)
        // Listeners are attached again on every bind because holders are recycled across
        // positions.
        holder.bind(item, clickListener, longClickListener)

        // timestamp is treated as milliseconds since the epoch, as the Date constructor expects,
        // and date and time are joined by one space.
        val itemDate = Date(item.timestamp)
        val dateString = "${dateFormat.format(itemDate)} ${timeFormat.format(itemDate)}"
        holder.dateView.text = dateString

        // TextUtils.isEmpty is true for both null and empty notes. VISIBLE must be set back
        // explicitly because a recycled holder may still be GONE.
        if (TextUtils.isEmpty(item.note)) {
            holder.noteView.visibility = View.GONE
        } else {
            holder.noteView.visibility = View.VISIBLE
            holder.noteView.text = item.note
        }

        // Matches on each ActivityType's stored integer value; any value outside the four known
        // ones falls back to the heart icon, the same as GENERAL.
        holder.iconView.setImageResource(when (item.activityType) {
            SingleMeasurement.ActivityType.GENERAL.value -> R.drawable.ic_heart
            SingleMeasurement.ActivityType.BEFORE_ACTIVITY.value -> R.drawable.ic_stay
            SingleMeasurement.ActivityType.DURING_ACTIVITY.value -> R.drawable.ic_run
            SingleMeasurement.ActivityType.AFTER_ACTIVITY.value -> R.drawable.ic_wearide
            else -> R.drawable.ic_heart
        })
    }

    class HistoryViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val dateView: TextView = itemView.findViewById(ViewIds.tvDate)

        private val titleView: TextView = itemView.findViewById(ViewIds.tvTitle)

        val iconView: ImageView = itemView.findViewById(ViewIds.ivActivityIcon)

        val noteView : TextView = itemView.findViewById(ViewIds.tvNote)

        fun bind(
            measurement: SingleMeasurement,
            clickListener: (measurement: SingleMeasurement) -> Unit,
            longClickListener: ((measurement: SingleMeasurement) -> Boolean)?
        ) {

            titleView.text = measurement.hrValue.toString()

            itemView.setOnClickListener { clickListener(measurement) }

            // With no listener, this step is skipped and no long-click listener is set here.
            if (longClickListener != null) {
                // The listener's Boolean is the long-click result: true consumes the event.
                itemView.setOnLongClickListener { longClickListener(measurement) }
            }
        }
    }

    class DiffCallback : DiffUtil.ItemCallback<SingleMeasurement>() {
        override fun areContentsTheSame(
            oldItem: SingleMeasurement,
            newItem: SingleMeasurement
        ): Boolean {
            // Checked only after areItemsTheSame returns true. A measurement with the same id but,
            // say, an edited note returns false here, so that row is rebound in place instead of
            // being removed and reinserted.
            return oldItem.id == newItem.id
                    && oldItem.activityType == newItem.activityType
                    && oldItem.note == newItem.note
                    && oldItem.hrValue == newItem.hrValue
                    && oldItem.timestamp == newItem.timestamp
        }

        override fun areItemsTheSame(
            oldItem: SingleMeasurement,
            newItem: SingleMeasurement
        ): Boolean {
            // Identity is the id alone, so two rows with equal values but different ids count as
            // different items.
            return oldItem.id == newItem.id
        }
    }
}
