package com.sydetia.project_android.health.app.main.entity

/**
 * 审方通知
 */
data class RabbitMqBean (var Id:String,var OrderState:String,var Notification : Boolean)
