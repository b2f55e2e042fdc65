/*
 * Holds a solution's name, release time, files and groups, and is Serializable so it can be passed
 * through intent extras.
 */
package com.sydetia.project_android.health.app.plan.entity

import java.io.Serializable

data class GeneralData(
    val fileUrl: List<FileUrl>,
    val groupeds: List<Grouped>,
    val solutionName: String,
    val solutionReleaseTime: String
) :Serializable
