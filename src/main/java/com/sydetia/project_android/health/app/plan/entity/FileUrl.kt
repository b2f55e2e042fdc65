/*
 * Sub-item record; Serializable so it can travel inside a serialized GeneralData.
 */
package com.sydetia.project_android.health.app.plan.entity

import java.io.Serializable

data class FileUrl(
    val showType: String,
    val subitemContent: Any,
    val subitemName: String,
    val subitemType: String
) :Serializable
