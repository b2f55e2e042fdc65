/*
 * Serializing a Subitem fails unless its Any-typed subitemContent is itself Serializable.
 */
package com.sydetia.project_android.health.app.plan.entity

import java.io.Serializable

data class Subitem(
    val showType: String,
    val subitemContent: Any,
    val subitemName: String,
    val subitemType: String
) : Serializable
