/*
 * Loads the sport report, takes the titleViewModels array out of the data object and gives it to
 * the View as a typed list. fastjson reads the reply, then Gson builds the list again with a
 * TypeToken. stopLoading is called in both the success and error subscribers.
 */
package com.sydetia.project_android.health.app.sport.net

import com.alibaba.fastjson.JSON
import com.sydetia.project_android.health.app.sport.entity.SelPhysicalFitnessKV
import com.sydetia.project_android.health.common.utils.GsonUtil
import com.google.gson.reflect.TypeToken

class SportReportPresenter : SportReportContract.Presenter() {
    override fun getAllInfo(postMap: Map<*, *>, emptyView: android.view.View) {
        mRxManage.add(mModel
                .getConversion(postMap)
                .subscribe({ response ->
                    val backJO = JSON.parseObject(response)
                    mView.stopLoading()

                    //数据
                    if (backJO.getString("data") != null) {
                        val data = backJO.getJSONObject("data").getJSONArray("titleViewModels").toString()

                        //使用Gson解析List
                        val result = GsonUtil.getInstance().fromJson<List<SelPhysicalFitnessKV>>(data, object : TypeToken<List<SelPhysicalFitnessKV>>() {

                        }.type)
                        // Unlike the detail presenter, this passes on an empty list too, so the
                        // View must handle zero entries.
                        mView.getAllInfo(result)

                    } else {
                        mView.showErrorTip(backJO.getString("message"))
                    }
                }, { throwable ->
                    mView.showErrorTip("服务器繁忙请稍后再试")
                    mView.stopLoading()
                }))
    }
}
