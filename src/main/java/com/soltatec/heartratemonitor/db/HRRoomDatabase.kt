/*
 * Builds one shared Room database holding the Profile and SingleMeasurement tables and hands out
 * their DAOs. getDatabase creates it on the first call under a lock and caches it in INSTANCE, and
 * later calls return the cached object. When the database file is first created, a callback
 * launches a coroutine on the caller's scope that replaces all profiles with one default profile.
 */
package com.soltatec.heartratemonitor.db

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.sqlite.db.SupportSQLiteDatabase
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

@Database(entities = [Profile::class, SingleMeasurement::class], version = 9, exportSchema = false)
abstract class HRRoomDatabase : RoomDatabase() {

    abstract fun getProfileDao(): ProfileDao
    abstract fun getMeasurementDao(): MeasurementDao

    companion object {

        @Volatile
        private var INSTANCE: HRRoomDatabase? = null

        fun getDatabase(context: Context, scope: CoroutineScope): HRRoomDatabase {
            return INSTANCE ?: synchronized(this) {
                // Second check inside the lock, so that two threads racing past the first check
                // build only one database.
                INSTANCE?.let { return it }
                val instance = Room.databaseBuilder(context.applicationContext, HRRoomDatabase::class.java, "hr_database")
                    // rebuilds the database instead of migrating when no Migration is given
                    .fallbackToDestructiveMigration()
                    .addCallback(HRDatabaseCallback(scope))
                    .build()

                INSTANCE = instance
                instance
            }
        }

        private class HRDatabaseCallback(
            private val scope: CoroutineScope
        ) : RoomDatabase.Callback() {

            override fun onOpen(db: SupportSQLiteDatabase) {
                super.onOpen(db)
            }

            override fun onCreate(db: SupportSQLiteDatabase) {
                super.onCreate(db)
                // If INSTANCE is still null when the file is created, no default profile is
                // inserted.
                INSTANCE?.let { database ->
                    scope.launch(Dispatchers.IO) {
                        populateDefaultProfile(database.getProfileDao())
                    }
                }
            }
        }

        suspend fun populateDefaultProfile(profileDao: ProfileDao) {
            profileDao.deleteAll()
            val default = Profile("1", "Default", null)
            profileDao.insertProfile(default)
        }
    }
}
