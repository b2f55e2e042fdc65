/*
 * Parses the model's response strings with fastjson and forwards them to the view. Each
 * subscription is added to mRxManage.
 */
package com.sydetia.project_android.health.app.medication.net

import com.alibaba.fastjson.JSON

class MedicationAddPresenter : MedicationAddContract.Presenter() {
    override fun getDict(url: String) {//获取字典
        // Only a statusCode of 200 counts as success. Any other code shows the server's "message",
        // and a failed request a busy tip.
        mRxManage.add(mModel.getDict(url)
                .subscribe( {jsonStr ->
                    val jsonObject = JSON.parseObject(jsonStr)
                    // getIntValue yields 0 for a missing statusCode, so such a response takes the
                    // error branch.
                    if(200 == jsonObject.getIntValue("statusCode")){
                        // If data holds an object or array, getString returns it as JSON text for
                        // the view to parse.
                        val result = jsonObject.getString("data")
                        mView.getDictSuccess(result)
                    } else {
                        mView.showErrorTip(jsonObject.getString("message"))
                    }
                },{ mView.showErrorTip("服务器繁忙请稍后再试") }))
    }

    override fun medicationAdd(postMap: Map<*, *>) {//新增用药方案
        mRxManage.add(mModel.medicationAdd(postMap)
                .subscribe({ result ->
                    val jsonObject = JSON.parseObject(result)
                    // Called before the status check, so both the success and the error-message
                    // outcomes clear the loading state.
                    mView.stopLoading()
                    if (200 == jsonObject.getIntValue("statusCode")) {
                        mView.medicationAddSuccess(jsonObject.getString("data"))
                    } else {
                        mView.showErrorTip(jsonObject.getString("message"))
                    }
                }, { throwable ->
                    mView.showErrorTip("服务器繁忙请稍后再试")
                    // The request-failure path also clears loading, after showing the busy tip.
                    mView.stopLoading()
                }))
    }

}
