/*
 * Requests the measurement list and passes the data field's text to measureListSuccess on a 200
 * status, otherwise shows the server message.
 */
package com.sydetia.project_android.health.app.record.net

import com.alibaba.fastjson.JSON

class MeasureListPresenter : MeasureListContract.Presenter(){

    override fun getMeasureList(emptyView: android.view.View, postMap: Map<*, *>) {
        mRxManage.add(mModel.getMeasureList(postMap)
                .subscribe({
                    val backJO = JSON.parseObject(it)
                    mView.stopLoading()
                    if(200 == backJO.getIntValue("statusCode")){
                        mView.measureListSuccess(backJO.getString("data"))
                    }else{
                        mView.showErrorTip((backJO.getString("message")))
                    }
                }, {
                    // Only a failed request shows the empty view here; a non-200 reply leaves it
                    // as it was.
                    emptyView.visibility = android.view.View.VISIBLE
                    mView.showErrorTip("服务器繁忙请稍后再试")
                    mView.stopLoading()
                }))
    }
}
