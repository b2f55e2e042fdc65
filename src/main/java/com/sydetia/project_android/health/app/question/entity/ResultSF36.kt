package com.sydetia.project_android.health.app.question.entity

/**
 * Five subscale scores, all held as strings.
 */
data class ResultSF36(var bodyScore: String, var stableScore: String, var attackScore: String, var treatmentScore: String, var cognitionScore: String)
