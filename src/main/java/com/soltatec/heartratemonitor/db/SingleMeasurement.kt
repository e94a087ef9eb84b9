/*
 * Room entity for one heart-rate reading belonging to the user in userId, tagged with an activity
 * type stored as an Int.
 */
package com.soltatec.heartratemonitor.db

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity
data class SingleMeasurement(@PrimaryKey val id: String,
                             val hrValue: Int,
                             val timestamp: Long,
                             var note: String = "",
                             var activityType: Int = ActivityType.GENERAL.value,
                             val userId: String) {

    /**
     * The value field is what the activityType column stores.
     */
    enum class ActivityType( val value: Int) {
        GENERAL(0),
        BEFORE_ACTIVITY(1),
        DURING_ACTIVITY(2),
        AFTER_ACTIVITY(3)
    }
}
