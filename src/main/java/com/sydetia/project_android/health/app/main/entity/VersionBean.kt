/*
 * Pairs an isReplace string with the VersionInfo it describes.
 */
package com.sydetia.project_android.health.app.main.entity

data class VersionBean(
    var isReplace:String,
    var appVersionInfo:VersionInfo

)
