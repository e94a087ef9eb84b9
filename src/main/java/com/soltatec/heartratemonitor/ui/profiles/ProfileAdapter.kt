/*
 * Shows profiles in a RecyclerView, letting DiffUtil compare ids for identity and whole objects
 * for content. Each bound row sends row taps to the constructor callback, and long presses and
 * edit-icon taps to the optional handlers. A row whose id equals the selected id gets the accent
 * color and an underline. setSelectedProfileId stores that id and redraws every row, because the
 * selection is not part of the items DiffUtil compares.
 */
package com.soltatec.heartratemonitor.ui.profiles

import android.graphics.Paint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

import com.soltatec.heartratemeter.R
import com.soltatec.heartratemonitor.Application
import com.soltatec.heartratemonitor.ViewIds
import com.soltatec.heartratemonitor.db.Profile

/**
 * clickListener handles taps on the whole row; editClickHandler, if set, handles taps on the edit
 * icon.
 */
class ProfileAdapter(
    private val clickListener: (Profile) -> Unit
) : ListAdapter<Profile, ProfileAdapter.ProfileViewHolder>(ProfileDiffCallback()) {
    var editClickHandler: ((Profile) -> Unit)? = null
    var longClickHandler: ((Profile) -> Boolean)? = null
    private var selectedProfileId: String = ""

    fun setSelectedProfileId(profileId: String) {
        selectedProfileId = profileId
        // Only the highlight changes here, so a new list would compare equal item by item and no
        // row would be rebound; a full refresh is needed.
        super.notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ProfileViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_profile_list, parent, false)
        return ProfileViewHolder(view)
    }

    override fun onBindViewHolder(holder: ProfileViewHolder, position: Int) {
        val current = getItem(position)
        holder.bind(current, clickListener, longClickHandler)

        holder.nameText.text = current.name

        // Rows are recycled, so both branches set the color and the underline flag; otherwise a
        // reused view could keep the previous row's highlight.
        if (selectedProfileId == current.id) {
            holder.nameText.setTextColor(ContextCompat.getColor(Application.getInstance(), R.color.colorAccent))
            holder.nameText.paintFlags = holder.nameText.paintFlags or Paint.UNDERLINE_TEXT_FLAG
        } else {
            holder.nameText.setTextColor(ContextCompat.getColor(Application.getInstance(), R.color.secondaryTextColor))
            // Clears only the underline.
            holder.nameText.paintFlags = holder.nameText.paintFlags and Paint.UNDERLINE_TEXT_FLAG.inv()
        }

        // Edit profile
        if (editClickHandler != null) {
            // The null check happens at bind time, but the property is read again when the icon is
            // tapped; the captured current is the profile bound in this call.
            holder.editIcon.setOnClickListener {
                editClickHandler!!.invoke(current)
            }
        }
    }

    class ProfileDiffCallback : DiffUtil.ItemCallback<Profile>() {
        override fun areItemsTheSame(oldItem: Profile, newItem: Profile): Boolean {
            return oldItem.id == newItem.id
        }

        override fun areContentsTheSame(oldItem: Profile, newItem: Profile): Boolean {
            // Uses Profile's equals, so a row with an unchanged id is rebound only when equals
            // reports a difference.
            return oldItem == newItem
        }
    }

    class ProfileViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * Both views are looked up once per holder and reused on every bind.
         */
        val nameText: TextView = itemView.findViewById(ViewIds.tvProfileTitle)
        val editIcon: ImageView = itemView.findViewById(ViewIds.ivEditProfile)

        fun bind(
            profile: Profile, clickListener: (Profile) -> Unit, longClickListener: ((Profile) -> Boolean)?
        ) {
            itemView.setOnClickListener {
                clickListener(profile)
            }
            if (longClickListener != null) {
                // The handler's result is returned to the view, and returning true consumes the
                // long press.
                itemView.setOnLongClickListener { longClickListener(profile) }
            }
        }
    }
}
