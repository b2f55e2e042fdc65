/*
 * Carries one review's period, push content and time, place and integer status; implementing
 * Serializable lets it be passed as one object.
 */
package com.sydetia.project_android.health.app.plan.entity

import java.io.Serializable

data class ReviewDO
    (
    var id: String,
    var period: String,
    var pushContent: String,
    var place: String,
    var remark: String,
    var realDate: String,
    var status: Int,
    var pushTime: String

) :Serializable
