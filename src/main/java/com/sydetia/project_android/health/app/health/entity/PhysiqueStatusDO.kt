package com.sydetia.project_android.health.app.health.entity

/**
 * 体态状态
 */
data class PhysiqueStatusDO(
    var height: String,
    var weight: String,
    var bmi: String,
    var whr: String,
    var bfr: String,
    var muscleMass: String,
    var bmr: String,
    var visceralFatArea: String,
    var inbodyRate: String,
    var targetWeight: String,
    var weightControl: String,
    var fatControl: String,
    var muscleControl: String,
    var fitnessType: String,
    var fitnessTypeValue: String,
    var fitnessAdvice: String
)
