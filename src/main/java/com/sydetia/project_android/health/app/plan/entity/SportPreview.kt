/*
 * Pairs a sport name with an image string, and is Java-serializable.
 */
package com.sydetia.project_android.health.app.plan.entity

import java.io.Serializable

data class SportPreview(
    val Name: String,
    val Image: String
):Serializable
