package com.sydetia.project_android.health.app.health.entity

/**
 * 健康分析实体类
 */
data class HealthAnalusisDO(
    var symptom: String,
    var healthAnalysis: String
)
