package com.sydetia.project_android.health.app.record.entity

/**
 * One row of the records tab: name, icon (drawable id) and the text of its start button.
 */
data class RecordDO(
    var name: String,
    var imgUrl: Int,
    var action: String
)
