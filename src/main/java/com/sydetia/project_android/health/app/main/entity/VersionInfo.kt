/*
 * Describes an app version by number, name, type, replace info, download URL and flag.
 */
package com.sydetia.project_android.health.app.main.entity

data class VersionInfo(
    var versionNumber:Int,
    var version:String,
    var appType:String,
    var replaceInfo:String,
    var downloadUrl:String,
    var flag:String
)
