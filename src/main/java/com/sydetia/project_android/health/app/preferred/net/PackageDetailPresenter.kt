/*
 * Subscribes to the detail model's three requests, parses each JSON reply with fastjson and
 * forwards the outcome to the view. Every subscription is added to mRxManage. Loading is stopped
 * on both the success path and the error path.
 */
package com.sydetia.project_android.health.app.preferred.net

import com.alibaba.fastjson.JSON
import com.sydetia.project_android.health.app.preferred.entity.ConsentDO
import com.sydetia.project_android.health.common.utils.GsonUtil

import java.util.HashMap

/**
 * Desc：套餐项详情Presenter
 */
class PackageDetailPresenter : PackageDetailContract.Presenter() {
    override fun getDetail(packageId: String) {
        mRxManage.add(mModel.getDetail(packageId)
                .subscribe({
                    val jsonObject = JSON.parseObject(it)
                    mView.stopLoading()
                    // A reply counts as success only when statusCode is 200 and success is true;
                    // getIntValue and getBooleanValue give 0 and false for a missing key, so a
                    // reply lacking either field goes to the error branch and shows its message.
                    if (200 == jsonObject.getIntValue("statusCode") && jsonObject.getBooleanValue("success")) {
                        mView.showData(jsonObject.getString("data"))
                    } else {
                        mView.showErrorTip(jsonObject.getString("message"))
                    }
                }, {
                    // Network failures, and exceptions thrown in the success lambda such as a body
                    // that is not JSON, end here with a fixed busy-server message instead of the
                    // server's own text.
                    mView.showErrorTip("服务器繁忙请稍后再试")
                    mView.stopLoading()
                })
        )
    }

    override fun getInformedConsentList(postMap: HashMap<String, String>) {
        mRxManage.add(mModel.getInformedConsentList(postMap)
                .subscribe({
                    val jsonObject = JSON.parseObject(it)
                    mView.stopLoading()
                    if (200 == jsonObject.getIntValue("statusCode") && jsonObject.getBooleanValue("success")) {
                        // The data field is converted to ConsentDO with Gson here, so the view
                        // gets a typed object rather than the raw string that getDetail passes on.
                        val consent = GsonUtil.getInstance().fromJson<ConsentDO>(jsonObject.getString("data"), ConsentDO::class.java)
                        mView.showConsent(consent)
                    } else {
                        mView.showErrorTip(jsonObject.getString("message"))
                    }
                }, {
                    mView.showErrorTip("服务器繁忙请稍后再试")
                    mView.stopLoading()
                })
        )
    }

    override fun validatePay() {
        mRxManage.add(mModel.validatePay()
                .subscribe({
                    val jsonObject = JSON.parseObject(it)
                    mView.stopLoading()
                    // Unlike the other two calls, statusCode and success are not checked here, and
                    // the data field alone decides the result.
                    mView.validatePay(jsonObject.getBoolean("data"))
                }, {
                    mView.showErrorTip("服务器繁忙请稍后再试")
                    mView.stopLoading()
                })
        )
    }
}
