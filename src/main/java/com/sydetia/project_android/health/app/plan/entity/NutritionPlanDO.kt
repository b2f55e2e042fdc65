/*
 * Holds a nutrition plan's fitness targets, evaluation and attached file details; every field is a
 * mutable String, including weights.
 */
package com.sydetia.project_android.health.app.plan.entity

data class NutritionPlanDO(
    var fitnessType: String,
    var targetWeight: String,
    var weightControl: String,
    var fatControl: String,
    var muscleControl: String,
    var evaluate: String,
    var filePath: String,
    var fileType: String,
    var fileName: String,
    var description: String,
)
