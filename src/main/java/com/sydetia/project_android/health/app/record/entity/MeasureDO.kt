package com.sydetia.project_android.health.app.record.entity

/**
 * Latest measurement time of one measure type (getLastSurveyDateTime); createTime is null when
 * nothing was measured yet.
 */
data class MeasureDO(
    var name: String,
    var createTime: String?,
    var unit: String
)
