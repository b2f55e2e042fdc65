/*
 * Runs the life solution request and chooses by the statusCode in the body. The view gets either
 * the "data" text or the server's message.
 */
package com.sydetia.project_android.health.app.plan.net

import com.alibaba.fastjson.JSON

/**
 * Description: 改善计划
 */
class LifeSolutionPresenter : LifeSolutionContract.Presenter() {
    override fun getLifeSolution(postMap: Map<*, *>) {
        mRxManage.add(mModel.getLifeSolution(postMap)
            .subscribe(
                { result ->
                    val oResult = JSON.parseObject(result)
                    // Loading stops before either branch, so it also stops when statusCode is not
                    // 200.
                    mView.stopLoading()
                    if (200 == oResult.getIntValue("statusCode"))
                        mView.lifeSolutionSuccess(oResult.getString("data"))
                    else
                        mView.showErrorTip(oResult.getString("message"))

                }, {
                    //错误处理
                    mView.showErrorTip("服务器繁忙请稍后再试")
                    mView.stopLoading()
                }
            )
        )
    }
}
