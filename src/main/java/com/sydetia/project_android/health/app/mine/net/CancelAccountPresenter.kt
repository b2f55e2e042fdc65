/*
 * Runs the cancel request and maps the JSON reply to view calls: a true "data" flag means success,
 * and anything else shows an error tip.
 */
package com.sydetia.project_android.health.app.mine.net

import com.alibaba.fastjson.JSON

import java.util.HashMap

/**
 * Description:注销账号
 */

class CancelAccountPresenter : CancelAccountContract.Presenter() {

    override fun cancelAccount(postMap: HashMap<*, *>) {
        mRxManage.add(mModel
                .cancelAccount(postMap)
                .subscribe({ res ->
                    val jsonObject = JSON.parseObject(res)
                    mView.stopLoading()
                    // getBooleanValue yields false when "data" is missing. If parsing above
                    // throws, RxJava passes the exception to the error lambda.
                    if (jsonObject.getBooleanValue("data")) {
                        mView.cancelAccountResult()
                    } else {
                        mView.showErrorTip("服务器繁忙请稍后再试")
                    }
                }, {
                    mView.showErrorTip("服务器繁忙请稍后再试")
                    mView.stopLoading()
                }))
    }
}
