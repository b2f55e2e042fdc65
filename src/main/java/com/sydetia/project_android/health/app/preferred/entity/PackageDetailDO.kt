package com.sydetia.project_android.health.app.preferred.entity

import java.io.Serializable

/**
 * Desc： 套餐详情Entity
 */

data class PackageDetailDO(
    var detailsFileName: String,
    var details: String,
    var detailsHeight: String,
    var serviceDuration: Int,
    var serviceDurationUnit: String,
    var diseaseId: String,
    var disease: DiseaseDO
) : Serializable
