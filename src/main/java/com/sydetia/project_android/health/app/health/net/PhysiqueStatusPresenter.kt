/*
 * Requests the physique status and passes the response's data field to the view as unparsed JSON
 * text.
 */
package com.sydetia.project_android.health.app.health.net

import com.alibaba.fastjson.JSON

class PhysiqueStatusPresenter : PhysiqueStatusContract.Presenter() {
    override fun getPhysiqueStatus() {
        mRxManage.add(mModel.getPhysiqueStatus()
                .subscribe({ t ->
                    val jsonObject = JSON.parseObject(t)
                    mView.stopLoading()
                    // When data is missing or null, the view gets no callback and only loading
                    // stops.
                    if (jsonObject.getString("data")!=null) {
                        mView.physiqueStatusSuccess(jsonObject.getString("data"))
                    }
                }, {
                    mView.showErrorTip("服务器繁忙请稍后再试")
                    mView.stopLoading()
                }))
    }
}
