/*
 * Subscribes to each Model request, parses the String with fastjson and routes the outcome to the
 * View. Every subscription is added to mRxManage. For user info and index data, a statusCode of
 * 200 selects the success callback; any other status shows the reply's message.
 */
package com.sydetia.project_android.health.app.main.net

import com.alibaba.fastjson.JSON
import com.sydetia.project_android.health.app.main.entity.VersionBean
import com.sydetia.project_android.health.common.utils.GsonUtil

class IndexDataPresenter : IndexDataContract.Presenter() {


    override fun getUserInfo() {
        mRxManage.add(
                mModel.getUserInfo().subscribe({
                    val backJO = JSON.parseObject(it)
                    mView.stopLoading()
                    // getIntValue gives 0 when statusCode is missing, so {"message":"x"} goes to
                    // the else branch and shows x.
                    if (200 == backJO.getIntValue("statusCode")) {
                        mView.getUserInfoSuccess(backJO.getString("orderState"), backJO.getString("data"))
                    } else mView.showErrorTip(backJO.getString("message"))
                }, {
                    // A failed user info request only stops loading and shows no tip.
                    mView.stopLoading()
                })
        )
    }

    override fun getIndexData() {
        mRxManage.add(
            mModel.getIndexData().subscribe({
                val backJO = JSON.parseObject(it)
                mView.stopLoading()
                if (200 == backJO.getIntValue("statusCode")) {
                    mView.getIndexDataSuccess(backJO.getString("data"))
                } else mView.showErrorTip(backJO.getString("message"))
            }, {
                // A request or parse failure shows a fixed tip before loading stops.
                mView.showErrorTip("服务器繁忙请稍后再试")
                mView.stopLoading()

            })
        )
    }

    override fun getAppVersionInfo(postMap: Map<*, *>) {
        mRxManage.add(
            mModel.getAppVersionInfo(postMap).subscribe ({
                val backJO = JSON.parseObject(it)
                // Unlike the other handlers, this one reads no statusCode and calls no
                // stopLoading. The data field is handed to Gson as JSON text.
                val bean = GsonUtil.getInstance().fromJson<VersionBean>(backJO.getString("data").toString(), VersionBean::class.java)
                mView.getAppVersionInfo(bean)
            }, {
                // errors of the version check are ignored
            })
        )
    }
}
