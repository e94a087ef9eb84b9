package com.soltatec.heartratemonitor

import com.soltatec.heartratemeter.R

/**
 * The view ids that the adapters and fragments look up: the R ids of the layouts' views.
 */
object ViewIds {
    const val tvDate = R.id.tvDate
    const val tvTitle = R.id.tvTitle
    const val ivActivityIcon = R.id.ivActivityIcon
    const val tvNote = R.id.tvNote
    const val rvHistory = R.id.rvHistory
    const val chartHistory = R.id.chartHistory
    const val tvMaxMinData = R.id.tvMaxMinData
    const val tvProfile = R.id.tvProfile
    const val tvEmptyDataMessage = R.id.tvEmptyDataMessage
    const val tvProfileTitle = R.id.tvProfileTitle
    const val ivEditProfile = R.id.ivEditProfile
    const val fabAddProfile = R.id.fabAddProfile
    const val rvProfiles = R.id.rvProfiles
}
