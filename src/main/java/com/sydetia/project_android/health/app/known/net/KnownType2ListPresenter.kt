/*
 * Loads second-level knowledge categories through the model and feeds them to the screen. On
 * status 200 the parsed list is added to the adapter and the empty view is toggled. On any other
 * status the server's message is shown. A request failure shows the empty view and a busy message.
 * The subscription is kept in mRxManage.
 */
package com.sydetia.project_android.health.app.known.net

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.sydetia.project_android.health.app.known.KnownType2Acty
import com.sydetia.project_android.health.app.known.entity.KnownTypeDO
import com.sydetia.project_android.health.common.utils.GsonUtil
import com.google.gson.reflect.TypeToken
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout

class KnownType2ListPresenter : KnownType2ListContract.Presenter() {

    override fun getTypeList(postMap: Map<*, *>, refreshLayout: TwinklingRefreshLayout, adapter: KnownType2Acty.ListAdapter, emptyView: android.view.View) {
        mRxManage.add(mModel.getTypeList(postMap)
                .subscribe({
                    val backJO: JSONObject = JSON.parseObject(it)
                    mView.stopLoading()
                    refreshLayout.finishRefreshing()
                    if (200 == backJO.getIntValue("statusCode")) {
                        val list: List<KnownTypeDO> = GsonUtil.getInstance().fromJson(backJO.getJSONObject("data").getJSONArray("list").toString(), object : TypeToken<List<KnownTypeDO>>() {}.type)
                        // The empty view reflects only the list in this response.
                        emptyView.visibility = if (list.isEmpty()) android.view.View.VISIBLE else android.view.View.GONE
                        adapter.addData(list)
                    } else {
                        mView.showErrorTip(backJO.getString("message"))
                    }
                }, {
                    // Unlike the success path, this path does not call finishRefreshing.
                    emptyView.visibility = android.view.View.VISIBLE
                    mView.stopLoading()
                    mView.showErrorTip("服务器繁忙请稍后再试")
                }))
    }
}
