package com.sydetia.project_android.health.app.diet.entity

/**
 * An image of a report or meal: a local path before the upload, the server's file path after it.
 */
data class ImageDO(
    var filePath: String,
    var fileName: String,
    var fileType: String
)
