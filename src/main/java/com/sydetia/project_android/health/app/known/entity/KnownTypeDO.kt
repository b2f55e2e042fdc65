package com.sydetia.project_android.health.app.known.entity

/**
 * 知识分类
 */
data class KnownTypeDO(
    var id: String,
    var typeName: String
)
