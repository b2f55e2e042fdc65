package com.sydetia.project_android.health.app.plan.entity

/**
 * One part (smoke, drink, sleep, depression or anxious) of the order's life solution.
 */
data class LifeSolutionDO(
    val createTime: String,
    val title: String,
    val suggest: String
)
