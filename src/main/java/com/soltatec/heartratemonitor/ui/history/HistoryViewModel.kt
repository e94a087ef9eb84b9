/*
 * Supplies the history screen with measurements and the current profile from Room DAOs. Both are
 * keyed by the profile id held in default shared preferences under "currentProfileIdKey", with "1"
 * as the default. The public measurement stream merges two sources: the profile's full list,
 * re-queried when that preference changes, and a list filtered by activity, re-queried each time
 * setActivityFilter is called. Whichever source emits last sets the value. Inserts and deletes run
 * as coroutines on the IO dispatcher.
 */
package com.soltatec.heartratemonitor.ui.history

import android.app.Application
import android.preference.PreferenceManager
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import com.soltatec.heartratemonitor.StringPreferenceLiveData
import com.soltatec.heartratemonitor.db.HRRoomDatabase
import com.soltatec.heartratemonitor.db.Profile
import com.soltatec.heartratemonitor.db.SingleMeasurement
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlin.coroutines.CoroutineContext

class HistoryViewModel(application: Application) : AndroidViewModel(application) {
    private var parentJob = Job()

    private val coroutineContext: CoroutineContext
        get() = parentJob + Dispatchers.Main

    /**
     * The scope is built once from parentJob and Main; each launch below switches to IO.
     */
    private val coroutineScope = CoroutineScope(coroutineContext)

    private val profileDao = HRRoomDatabase.getDatabase(application, coroutineScope).getProfileDao()
    private val measurementDao = HRRoomDatabase.getDatabase(application, coroutineScope).getMeasurementDao()

    private val dataSourceProfile:StringPreferenceLiveData = StringPreferenceLiveData(PreferenceManager
        .getDefaultSharedPreferences(application), "currentProfileIdKey", "1")
    private val _dataSourceMeasurement:MediatorLiveData<List<SingleMeasurement>> = MediatorLiveData()
    val dataSourceMeasurement: MediatorLiveData<List<SingleMeasurement>> get() = _dataSourceMeasurement
    private val dataMeasurement: LiveData<List<SingleMeasurement>> = Transformations.switchMap(dataSourceProfile) {
        measurementDao.getMeasurementsByUser(it)
    }
    private val filterType = MutableLiveData<Int>()
    private var filterByActivity = Transformations.switchMap(filterType) {
        // The profile id is read when the filter is set, so a later profile change reaches
        // observers through dataMeasurement instead.
        if (it == -100) measurementDao.getMeasurementsByUser(dataSourceProfile.value!!)
        else measurementDao.getMeasurementsByUserAndActivity(dataSourceProfile.value!!, it)
    }
    val profile: LiveData<Profile> = Transformations.switchMap(dataSourceProfile) {
        profileDao.getProfileById(it)
    }

    init {
        // Null emissions are dropped, so the screen keeps the last list until a source delivers
        // data.
        _dataSourceMeasurement.addSource(dataMeasurement) { if (it != null) dataSourceMeasurement.value = it }
        _dataSourceMeasurement.addSource(filterByActivity) { if (it != null) dataSourceMeasurement.value = it }
    }

    suspend fun saveMeasurement(m: SingleMeasurement) {
        measurementDao.insertMeasurement(m)
    }

    suspend fun removeMeasurement(m: SingleMeasurement) {
        measurementDao.deleteMeasurement(m)
    }

    fun setActivityFilter(activityId: Int) {
        filterType.value = activityId
    }

    /**
     * Returns the launched Job so a caller can join or cancel it.
     */
    fun updateMeasurement(measurement: SingleMeasurement): Job {
        return coroutineScope.launch(Dispatchers.IO) {
            saveMeasurement(measurement)
        }
    }

    fun deleteMeasurement(m: SingleMeasurement): Job {
        return coroutineScope.launch(Dispatchers.IO) {
            removeMeasurement(m)
        }
    }
}
