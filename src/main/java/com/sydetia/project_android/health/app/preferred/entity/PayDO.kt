package com.sydetia.project_android.health.app.preferred.entity

/**
 * 下单结果：微信预支付参数与商户订单号
 */
data class PayDO(
    var outTradeNo: String,
    var partnerid: String,
    var prepayid: String,
    var noncestr: String,
    var timestamp: String,
    var sign: String
)
