package com.sydetia.project_android.health.app.question.entity

/**
 * Seattle angina questionnaire (SAQ): five subscale scores, all held as strings.
 */
data class ResultSAQ(var bodyScore: String, var stableScore: String, var attackScore: String, var treatmentScore: String, var cognitionScore: String)
