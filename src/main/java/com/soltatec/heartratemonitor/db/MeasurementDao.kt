/*
 * Room data-access interface for SingleMeasurement rows: two observable queries list one user's
 * measurements newest first, one of them also filtered by activity type, and three calls write
 * single rows.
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
interface MeasurementDao {
    @Query("SELECT * FROM singleMeasurement WHERE userId = :userId ORDER BY timestamp DESC")
    fun getMeasurementsByUser(userId: String): LiveData<List<SingleMeasurement>>

    /**
     * activityType takes an ActivityType.value.
     */
    @Query("SELECT * FROM singleMeasurement WHERE userId = :userId AND activityType = :activityType ORDER BY timestamp DESC")
    fun getMeasurementsByUserAndActivity(userId: String, activityType: Int): LiveData<List<SingleMeasurement>>

    /**
     * REPLACE overwrites a row with the same id instead of failing.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertMeasurement(measurement: SingleMeasurement)

    @Update
    fun updateMeasurement(measurement: SingleMeasurement)

    @Delete
    fun deleteMeasurement(measurement: SingleMeasurement)
}
