/*
 * Sends payment-related requests through mModel and routes each JSON reply to mView, handing every
 * subscription to mRxManage. Each reply is parsed with fastjson, and stopLoading is called on
 * every success and error path. createOrder and orderState forward the "data" string only when
 * statusCode is 200; otherwise they show the server's "message". validatePay reads "data" as a
 * Boolean without checking statusCode, and agreeConsent tells the view nothing beyond stopping the
 * loader. Any subscription error shows one fixed busy message instead of the exception.
 */
package com.sydetia.project_android.health.app.preferred.net

import com.alibaba.fastjson.JSON
import java.util.HashMap

class PackagePayPresenter : PackagePayContract.Presenter() {
    override fun createOrder(postMap: HashMap<*, *>) {
        mRxManage.add(mModel.createOrder(postMap)
                .subscribe({ model ->
                    val backJO = JSON.parseObject(model)
                    // Loading is dismissed before the status check, so the loader closes on both
                    // the success and the failure branch.
                    mView.stopLoading()
                    // getIntValue yields 0 when statusCode is absent, so a reply without it takes
                    // the error branch.
                    if (200 == backJO.getIntValue("statusCode")) {
                        mView.createOrderSuccess(backJO.getString("data"))
                    } else {
                        mView.showErrorTip(backJO.getString("message"))
                    }
                }) { e ->
                    mView.showErrorTip("服务器繁忙请稍后再试")
                    mView.stopLoading()
                })
    }

    override fun orderState(tradeNo: String) {
        mRxManage.add(mModel.orderState(tradeNo)
                .subscribe({ model ->
                    val backJO = JSON.parseObject(model)
                    mView.stopLoading()
                    if (200 == backJO.getIntValue("statusCode")) {
                        mView.orderState(backJO.getString("data"))
                    } else {
                        mView.showErrorTip(backJO.getString("message"))
                    }
                }) { e ->
                    mView.showErrorTip("服务器繁忙请稍后再试")
                    mView.stopLoading()
                })
    }

    override fun validatePay() {
        mRxManage.add(mModel.validatePay()
                .subscribe({ model ->
                    val backJO = JSON.parseObject(model)
                    mView.stopLoading()
                    // The Boolean is read from "data" whatever the statusCode, so a failed reply
                    // reaches the view as whatever "data" holds.
                    mView.validatePay(backJO.getBoolean("data"))
                }) { e ->
                    mView.showErrorTip("服务器繁忙请稍后再试")
                    mView.stopLoading()
                })
    }

    override fun agreeConsent(postMap: HashMap<*, *>) {
        mRxManage.add(mModel.agreeConsent(postMap)
                .subscribe({ model ->
                    JSON.parseObject(model)
                    mView.stopLoading()
                }) { e ->
                    mView.showErrorTip("服务器繁忙请稍后再试")
                    mView.stopLoading()
                })
    }
}
