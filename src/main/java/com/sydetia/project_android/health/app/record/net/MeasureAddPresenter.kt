/*
 * Submits a measurement and relays the reply: a 200 status passes the data field's text to
 * addMeasureSuccess, any other status shows the server message, and a request failure shows a
 * fixed tip.
 */
package com.sydetia.project_android.health.app.record.net

import com.alibaba.fastjson.JSON

class MeasureAddPresenter : MeasureAddContract.Presenter(){
    override fun addMeasure(postMap: Map<*, *>) {
        mRxManage.add(mModel.addMeasure(postMap)
                .subscribe({
                    val backJO = JSON.parseObject(it)
                    mView.stopLoading()
                    if(200 == backJO.getIntValue("statusCode")){
                        mView.addMeasureSuccess(backJO.getString("data"))
                    }else{
                        mView.showErrorTip((backJO.getString("message")))
                    }
                }, {
                    mView.showErrorTip("服务器繁忙请稍后再试")
                    mView.stopLoading()
                }))
    }

}
