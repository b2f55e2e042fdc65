package com.sydetia.project_android.health.app.order.entity

import com.google.gson.annotations.SerializedName
import com.sydetia.project_android.health.app.preferred.entity.PackageDO

/**
 * 订单：所购套餐（名称、金额、头图）在 "package" 之下
 */
data class OrderDO(
    var id: String,
    @SerializedName("package")
    var packageX: PackageDO
)
