package com.sydetia.project_android.health.app.mine.entity

/**
 * A member of the user's team (getMyTeam: data.doctors / data.healthDoctors).
 */
data class DoctorsDO(
    var name: String,
    var jobTitle: String,
    var phone: String
)
