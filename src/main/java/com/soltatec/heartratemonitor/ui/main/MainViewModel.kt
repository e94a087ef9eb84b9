/*
 * Holds the main screen's state: the current profile id and the camera-preview flag are read from
 * the default shared preferences as live data, and the profile list and the current profile come
 * from the Room profile DAO. The current profile is a switchMap over the id preference, so a new
 * id stored under CURRENT_PROFILE_ID_KEY makes observers receive the matching profile.
 * Measurements are written on the IO dispatcher in a scope tied to one Job, which onCleared
 * cancels.
 */
package com.soltatec.heartratemonitor.ui.main

import android.app.Application
import android.preference.PreferenceManager

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.Transformations

import com.soltatec.heartratemonitor.BooleanPreferenceLiveData
import com.soltatec.heartratemonitor.StringPreferenceLiveData
import com.soltatec.heartratemonitor.db.HRRoomDatabase
import com.soltatec.heartratemonitor.db.Profile
import com.soltatec.heartratemonitor.db.SingleMeasurement

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * Until another id is stored under CURRENT_PROFILE_ID_KEY, currentProfile looks up the profile
 * with id "1".
 */
private const val DEFAULT_PROFILE_ID = "1"

class MainViewModel(application: Application) : AndroidViewModel(application) {
    // Create a Coroutine scope using a job to be able to cancel when needed
    private var viewModelJob = Job()

    // Scope combining the job with a dispatcher
    private val coroutineScope = CoroutineScope(Dispatchers.Main + viewModelJob)

    /**
     * Property initializers and the init block run in declaration order, so this DAO must stay
     * above the init block that queries it.
     */
    private val profileDao = HRRoomDatabase.getDatabase(application, coroutineScope).getProfileDao()

    private val currentProfileIdPref: StringPreferenceLiveData
    val cameraPreviewPref: BooleanPreferenceLiveData

    private val profilesLiveData: LiveData<List<Profile>>
    private val currentProfileLiveData: LiveData<Profile>

    private val measurementDao = HRRoomDatabase.getDatabase(application, coroutineScope).getMeasurementDao()

    init {
        currentProfileIdPref = StringPreferenceLiveData(
            key = CURRENT_PROFILE_ID_KEY,
            defValue = DEFAULT_PROFILE_ID,
            sharedPrefs = PreferenceManager.getDefaultSharedPreferences(application)
        )
        cameraPreviewPref = BooleanPreferenceLiveData(
            key = "pref_show_camera_preview",
            defValue = false,
            sharedPrefs = PreferenceManager.getDefaultSharedPreferences(application)
        )

        profilesLiveData = profileDao.getAllProfiles()
        // Each time the preference emits an id, switchMap stops observing the previous id's query
        // and observes the query for the new id.
        currentProfileLiveData = Transformations.switchMap(currentProfileIdPref) { id ->
            profileDao.getProfileById(id)
        }
    }

    val profiles: LiveData<List<Profile>>
        get() = profilesLiveData

    val currentProfile: LiveData<Profile>
        get() = currentProfileLiveData

    /**
     * When the [MainViewModel] is finished, we cancel our coroutine [viewModelJob].
     */
    override fun onCleared() {
        super.onCleared()
        // Cancelling the parent job also cancels any insert launched by insert that has not
        // finished yet.
        viewModelJob.cancel()
    }

    /**
     * Launches the insertion of [measurement] in [coroutineScope].
     */
    fun insert(measurement: SingleMeasurement) = coroutineScope.launch(Dispatchers.IO) {
        saveMeasurement(measurement)
    }

    /**
     * Runs in the caller's coroutine context, whereas insert switches to Dispatchers.IO before
     * calling it.
     */
    suspend fun saveMeasurement(measurement: SingleMeasurement) {
        measurementDao.insertMeasurement(measurement)
    }

}

/**
 * currentProfileIdPref reads this key from the default shared preferences.
 */
const val CURRENT_PROFILE_ID_KEY = "currentProfileIdKey"
