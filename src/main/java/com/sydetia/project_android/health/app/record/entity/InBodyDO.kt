/*
 * A serializable record of a customer's uploaded test file: its path, name, type, description,
 * test time and creation time.
 */
package com.sydetia.project_android.health.app.record.entity

import java.io.Serializable

data class InBodyDO(
    var id: String,
    var customerId: String,
    var path: String,
    var description: String,
    var fileName: String,
    var fileType: String,
    var testTime: String,
    var createTime: String
) : Serializable
