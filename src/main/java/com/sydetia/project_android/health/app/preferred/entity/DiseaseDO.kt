package com.sydetia.project_android.health.app.preferred.entity

import java.io.Serializable

/**
 * 套餐所对应的疾病；随 PackageDetailDO 经 Intent 传递，故可序列化
 */
class DiseaseDO : Serializable
