/*
 * One questionnaire history record with mutable fields, type and score as strings, and an untyped
 * result.
 */
package com.sydetia.project_android.health.app.question.entity

data class QuestionHisDO(
        var id: String,
        var type: String,
        var customerId: String,
        var name: String,
        var content: String,
        var result: Any,
        var totalScore: String,
        var createTime: String)
