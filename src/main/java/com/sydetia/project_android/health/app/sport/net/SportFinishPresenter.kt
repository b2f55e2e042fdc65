/*
 * Posts the sport rate update and reports the outcome to the View. stopLoading is called in the
 * success subscriber before the result is checked, and again in the error subscriber.
 */
package com.sydetia.project_android.health.app.sport.net

import com.alibaba.fastjson.JSON

class SportFinishPresenter : SportFinishContract.Presenter() {
    override fun updateSportRate(postMap: Map<*, *>) {
        mRxManage.add(mModel
                .updateSportRate(postMap)
                .subscribe({ response ->
                    val backJO = JSON.parseObject(response)
                    mView.stopLoading()
                    val data = backJO.getBoolean("data")
                    // Success depends only on the boolean data field, not on statusCode; false
                    // shows the server's message.
                    if (data) {
                        mView.updateSportRate()
                    } else {
                        mView.showErrorTip(backJO.getString("message"))
                    }
                }, { throwable ->
                    mView.showErrorTip("服务器繁忙请稍后再试")
                    mView.stopLoading()
                }))
    }
}
