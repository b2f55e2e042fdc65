/*
 * Saves user info through the model and reports the outcome to the View. The loader is stopped on
 * every path. A statusCode of 200 passes the data field as a string to saveInfoSuccess, and any
 * other code shows the server's message.
 */
package com.sydetia.project_android.health.app.mine.net

import com.alibaba.fastjson.JSON

class UserInfoPresenter : UserInfoContract.Presenter() {

    override fun saveInfo(map: MutableMap<*, *>) {
        mRxManage.add(mModel.saveInfo(map)
                .subscribe({ result ->
                    val jsonObject = JSON.parseObject(result)
                    mView.stopLoading()
                    if (200 == jsonObject.getIntValue("statusCode")) {
                        val data = jsonObject.getString("data")
                        mView.saveInfoSuccess(data)
                    } else {
                        mView.showErrorTip(jsonObject.getString("message"))
                    }
                }) { t: Throwable? ->
                    mView.showErrorTip("服务器繁忙请稍后再试")
                    mView.stopLoading()
                })
    }
}
