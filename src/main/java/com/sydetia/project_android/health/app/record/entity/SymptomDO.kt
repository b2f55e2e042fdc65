package com.sydetia.project_android.health.app.record.entity

/**
 * One recorded symptom: name is the symptom's tree path, comments the doctor's reply.
 */
data class SymptomDO(
    var name: String,
    var createTime: String?,
    var remark: String?,
    var comments: String?,
    var commentsTime: String?
)
