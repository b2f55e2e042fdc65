package com.sydetia.project_android.health.app.mine.entity

/**
 * A health intervention made for the user (getHealthIntervenes: data.list).
 */
data class InterventionDO(
    var content: String,
    var createTime: String
)
