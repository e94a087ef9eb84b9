/*
 * Room entity for a profile row keyed by a string id.
 */
package com.soltatec.heartratemonitor.db

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity
data class Profile(@PrimaryKey val id: String, var name: String = "", val info: String? = null)
