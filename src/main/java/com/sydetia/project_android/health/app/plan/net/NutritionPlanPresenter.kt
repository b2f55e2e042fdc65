/*
 * Requests the nutrition solution and passes businessCode, orderState and data to the view
 * whenever the body parses. Only a failed request or a failed parse shows the busy tip.
 */
package com.sydetia.project_android.health.app.plan.net

import com.alibaba.fastjson.JSON

/**
 * Description: 营养处方
 */
class NutritionPlanPresenter : NutritionPlanContract.Presenter() {
    override fun nutritionSolution() {
        mRxManage.add(mModel.nutritionSolution()
            .subscribe(
                {
                    val oResult = JSON.parseObject(it)
                    mView.stopLoading()
                    // A missing "data" is sent as an empty string, and the other two fields are
                    // passed either way.
                    if (oResult.getString("data") != null)
                        mView.getNutritionSuccess(
                            oResult.getIntValue("businessCode"),
                            oResult.getString("orderState"),
                            oResult.getString("data")
                        )
                    else
                        mView.getNutritionSuccess(
                            oResult.getIntValue("businessCode"),
                            oResult.getString("orderState"),
                            ""
                        )
                }, { e ->
                    //错误处理
                    mView.showErrorTip("服务器繁忙请稍后再试")
                    mView.stopLoading()
                }
            )
        )
    }
}
