/*
 * Subscribes to the model's two status-update calls and turns each reply into a view action. Both
 * handlers first stop the loading indicator and then read the JSON statusCode. A value of 200
 * reports success, any other value shows the server's message, and a stream error shows a fixed
 * error tip.
 */
package com.sydetia.project_android.health.app.plan.net

import com.alibaba.fastjson.JSON

class ReferralDetailPresenter : ReferralDetailContract.Presenter() {
    override fun updateReviewDetailStatus(postMap: Map<*, *>) {
        mRxManage.add(
            mModel.updateReviewDetailStatus(postMap).subscribe(
                { s ->
                    mView.stopLoading()
                    val jsonObject = JSON.parseObject(s)
                    // fastjson's getIntValue returns 0 when statusCode is absent, so such a reply
                    // takes the message branch.
                    if (200 == jsonObject.getIntValue("statusCode")) {
                        mView.updateStateSuccess()
                    } else {
                        mView.showErrorTip(jsonObject.getString("message"))
                    }
                }
            ) { mView.showErrorTip("服务器繁忙请稍后再试");mView.stopLoading() }
        )
    }

    override fun updateReferralDetailStatus(postMap: Map<*, *>) {
        mRxManage.add(
            mModel.updateReferralDetailStatus(postMap).subscribe(
                { s ->
                    mView.stopLoading()
                    val jsonObject = JSON.parseObject(s)
                    if (200 == jsonObject.getIntValue("statusCode")) {
                        mView.updateStateSuccess()
                    } else {
                        mView.showErrorTip(jsonObject.getString("message"))
                    }
                }
            ) { mView.showErrorTip("服务器繁忙请稍后再试");mView.stopLoading() }
        )
    }

}
