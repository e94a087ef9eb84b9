/*
 * Lists the stored profiles, marks the current one, and lets the user pick, create, edit or remove
 * profiles through dialogs. onViewCreated builds the list and adapter, then onActivityCreated
 * attaches ViewModel observers that feed the profile list and the selected id into that adapter.
 * Picking a profile only writes its id to the default shared preferences under
 * "currentProfileIdKey". The ViewModel's preference-backed LiveData reads that key, so the new
 * selection comes back through the currentProfileId observer.
 */
package com.soltatec.heartratemonitor.ui.profiles

import android.os.Bundle
import android.preference.PreferenceManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.soltatec.heartratemeter.R
import com.soltatec.heartratemonitor.TabMainActivity
import com.soltatec.heartratemonitor.ViewIds
import com.soltatec.heartratemonitor.db.Profile
import com.soltatec.heartratemonitor.ui.RemoveDialog
import com.soltatec.heartratemonitor.ui.ToastHelper
import com.soltatec.heartratemonitor.ui.profiles.dialog.EditProfileDialog
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.wooplr.spotlight.utils.SpotlightSequence

class ProfilesFragment : Fragment(), TabMainActivity.OnPageSelectedListener {

    private lateinit var profileAdapter: ProfileAdapter
    private lateinit var viewModel: ProfilesViewModel

    companion object {
        fun newInstance() = ProfilesFragment()
    }

    /**
     * The host activity must be a TabMainActivity, because the cast supplies the spotlight config;
     * "addProfiles" is the id passed along with the tip.
     */
    override fun refresh() {
        // Show the spotlight tip for the add button
        val sequence = SpotlightSequence.getInstance(activity, ((activity as TabMainActivity).getSpotlightConfig()))
        sequence.addSpotlight(view?.findViewById(ViewIds.fabAddProfile), R.string.tip_profiles_title,
                R.string.tip_profiles, "addProfiles")
                .startSequence()
    }

    /**
     * This runs after onViewCreated, so profileAdapter is already initialised when these observers
     * first fire; with the fragment as owner they deliver only while it is started.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        viewModel = ViewModelProviders.of(this).get(ProfilesViewModel::class.java)
        viewModel.profiles.observe(this, Observer { profiles ->
            profileAdapter.submitList(profiles)
        })

        // The list and the selected id arrive independently, so either may reach the adapter
        // first.
        viewModel.currentProfileId.observe(this, Observer { currentProfileId ->
            profileAdapter.setSelectedProfileId(currentProfileId!!)
        })
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.profiles_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        view.findViewById<RecyclerView>(ViewIds.rvProfiles).layoutManager = LinearLayoutManager(context)

        // A plain tap only persists the chosen id; apply() writes asynchronously and the highlight
        // changes once currentProfileId observes the new value.
        profileAdapter = ProfileAdapter { selectedProfile ->
            PreferenceManager.getDefaultSharedPreferences(context).edit().putString("currentProfileIdKey", selectedProfile.id).apply()
        }
        profileAdapter.editClickHandler = { profile ->
            val dialog = EditProfileDialog(this.context!!)
            dialog.profile = profile.copy()
            dialog.title = getString(R.string.edit_profile)
            dialog.setOnCloseListener {}
            dialog.setOnDoneListener { editedProfile ->
                viewModel.update(editedProfile)
            }
            dialog.create().show()
        }
        // Both branches return true, so the long click counts as consumed even when only the toast
        // is shown.
        profileAdapter.longClickHandler = { profile ->
            // The current profile must stay
            if (profile.id == viewModel.currentProfileId.value) {
                ToastHelper.showToast(R.string.cant_remove_current_profile)
            } else {
                val removeDialog = RemoveDialog(this.context!!)
                removeDialog.dbItem = profile
                removeDialog.title = getString(R.string.remove_profile_title)
                removeDialog.description = getString(R.string.remove_profile, profile.name)
                removeDialog.setOnCloseListener {}
                // The dialog returns its dbItem untyped, hence the cast back to Profile before the
                // delete.
                removeDialog.setOnDoneListener { removedItem ->
                    viewModel.delete(removedItem as Profile)
                }
                removeDialog.create().show()
            }
            true
        }
        // The adapter is attached only after its click handlers are set.
        view.findViewById<RecyclerView>(ViewIds.rvProfiles).adapter = profileAdapter

        // No profile is given here, so the dialog starts empty and Done inserts a new row.
        view.findViewById<FloatingActionButton>(ViewIds.fabAddProfile).setOnClickListener {
            val dialog = EditProfileDialog(this.context!!)
            dialog.title = getString(R.string.create_profile)
            dialog.setOnCloseListener {}
            dialog.setOnDoneListener { profile ->
                viewModel.insert(profile)
            }
            dialog.create().show()
        }
    }
}
