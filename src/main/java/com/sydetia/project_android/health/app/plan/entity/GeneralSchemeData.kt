/*
 * Holds one scheme's id, name, paths and creation time; unlike its sibling entities, it is not
 * Serializable.
 */
package com.sydetia.project_android.health.app.plan.entity

data class GeneralSchemeData(
    val id: Int,
    val solutionName: String,
    val solutionPath: String,
    val filePath: String,
    val createTime: String
)
