/*
 * Serializable consent record; the pay screen reads it from an intent extra and sends its id.
 */
package com.sydetia.project_android.health.app.preferred.entity

import java.io.Serializable

data class ConsentDO(

    var id: String,

    var title: String,

    var content: String,

    var version: String,

    var flag: String,

    var createTime: String

):Serializable
