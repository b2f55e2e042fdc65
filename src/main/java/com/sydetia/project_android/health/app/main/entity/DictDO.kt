package com.sydetia.project_android.health.app.main.entity

/**
 * 字典表
 */
data class DictDO(var id: String,var key: String,var value: String,var group: String)
