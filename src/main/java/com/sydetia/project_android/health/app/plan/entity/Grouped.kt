/*
 * A named group with a subtitle and its subitems, serialized as part of GeneralData.
 */
package com.sydetia.project_android.health.app.plan.entity

import java.io.Serializable

data class Grouped(
    val groupedName: String,
    val nameSubtext: String,
    val subitems: List<Subitem>
) :Serializable
