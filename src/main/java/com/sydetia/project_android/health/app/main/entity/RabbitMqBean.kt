package com.sydetia.project_android.health.app.main.entity

import com.google.gson.annotations.SerializedName

/**
 * 审方通知
 */
data class RabbitMqBean (@SerializedName("Id") var id:String,var OrderState:String,@SerializedName("Notification") var notification : Boolean)
