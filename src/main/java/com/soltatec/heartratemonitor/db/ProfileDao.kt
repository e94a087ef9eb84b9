/*
 * Room data-access interface for Profile rows: observable reads by id or of all rows, and
 * single-row writes.
 */
package com.soltatec.heartratemonitor.db

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update

@Dao
interface ProfileDao {
    @Query("SELECT * FROM profile where id = :id")
    fun getProfileById(id: String): LiveData<Profile>

    @Query("SELECT * FROM profile")
    fun getAllProfiles(): LiveData<List<Profile>>

    /**
     * REPLACE overwrites a profile with the same id instead of failing.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertProfile(profile: Profile)

    @Update
    fun updateProfile(profile: Profile)

    @Delete
    fun deleteProfile(profile: Profile)

    /**
     * Clears every profile; populateDefaultProfile calls it before inserting the default.
     */
    @Query("DELETE FROM profile")
    fun deleteAll()
}
