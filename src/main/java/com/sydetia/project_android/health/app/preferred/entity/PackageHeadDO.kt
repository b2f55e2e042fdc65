package com.sydetia.project_android.health.app.preferred.entity

import java.io.Serializable

/**
 * 套餐头图：path 是图片在图片服务器上的相对路径
 */
data class PackageHeadDO(
    var path: String?
) : Serializable
