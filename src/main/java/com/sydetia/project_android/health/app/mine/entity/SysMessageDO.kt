package com.sydetia.project_android.health.app.mine.entity

/**
 * A system message of the user (getMessages: data.list).
 */
data class SysMessageDO(
    var content: String,
    var createTime: String
)
