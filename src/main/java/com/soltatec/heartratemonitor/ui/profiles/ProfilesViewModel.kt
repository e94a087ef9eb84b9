/*
 * Supplies the profiles screen with a Room-backed LiveData of all profiles and a LiveData of the
 * current profile id read from default shared preferences. Insert, update and delete each launch a
 * coroutine on the IO dispatcher in a scope owned by this ViewModel, and onCleared cancels that
 * scope.
 */
package com.soltatec.heartratemonitor.ui.profiles

import android.app.Application
import android.preference.PreferenceManager
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import com.soltatec.heartratemonitor.StringPreferenceLiveData
import com.soltatec.heartratemonitor.db.HRRoomDatabase
import com.soltatec.heartratemonitor.db.Profile
import com.soltatec.heartratemonitor.db.ProfileDao
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlin.coroutines.CoroutineContext

class ProfilesViewModel(application: Application) : AndroidViewModel(application) {

    /**
     * With a SupervisorJob, one failed write does not cancel the scope, so later writes can still
     * run.
     */
    private var job = SupervisorJob()
    private val coroutineContext: CoroutineContext
        get() = job + Dispatchers.Default
    private val scope = CoroutineScope(coroutineContext)
    private val repository: ProfileDao

    val profiles: LiveData<List<Profile>>
    val currentProfileId: StringPreferenceLiveData

    init {
        repository = HRRoomDatabase.getDatabase(application, scope).getProfileDao()
        profiles = repository.getAllProfiles()

        // The id defaults to "1" when no profile has been picked yet; the key is the one the
        // fragment writes on selection.
        currentProfileId = StringPreferenceLiveData(PreferenceManager.getDefaultSharedPreferences(application), "currentProfileIdKey", "1")
    }

    fun delete(profile: Profile) = scope.launch(Dispatchers.IO) {
        deleteFromDb(profile)
    }

    fun insert(profile: Profile) = scope.launch(Dispatchers.IO) {
        insertIntoDb(profile)
    }

    fun update(profile: Profile) = scope.launch(Dispatchers.IO) {
        updateInDb(profile)
    }

    suspend fun deleteFromDb(profile: Profile) {
        repository.deleteProfile(profile)
    }

    suspend fun insertIntoDb(profile: Profile) {
        repository.insertProfile(profile)
    }

    suspend fun updateInDb(profile: Profile) {
        repository.updateProfile(profile)
    }

    override fun onCleared() {
        super.onCleared()
        // This cancels every write still running in scope.
        job.cancel()
    }
}
