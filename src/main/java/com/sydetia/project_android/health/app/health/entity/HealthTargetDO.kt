package com.sydetia.project_android.health.app.health.entity

/**
 * 健康目标
 */
data class HealthTargetDO(
    var name: String,
    var content: String
)
