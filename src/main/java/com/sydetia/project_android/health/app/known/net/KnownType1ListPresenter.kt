/*
 * Loads the top-level categories into KnownTypeActy's adapter. Each response first stops the
 * loading dialog and both refresh-layout animations, then checks the status. Rows are only ever
 * added, never cleared, so a second call would append the same categories again.
 */
package com.sydetia.project_android.health.app.known.net

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.sydetia.project_android.health.app.known.KnownTypeActy
import com.sydetia.project_android.health.app.known.entity.KnownTypeDO
import com.sydetia.project_android.health.common.utils.GsonUtil
import com.google.gson.reflect.TypeToken
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout

class KnownType1ListPresenter : KnownType1ListContract.Presenter() {

    override fun getTypeList(postMap: Map<*, *>, refreshLayout: TwinklingRefreshLayout, adapter: KnownTypeActy.ListAdapter, emptyView: android.view.View) {
        mRxManage.add(mModel.getTypeList(postMap)
                .subscribe({
                    val backJO: JSONObject = JSON.parseObject(it)
                    mView.stopLoading()
                    finishRefreshLayout(refreshLayout)
                    if (200 == backJO.getIntValue("statusCode")) {
                        // data.list is turned back into a JSON string by fastjson, then read into
                        // KnownTypeDO objects by Gson.
                        val list: List<KnownTypeDO> = GsonUtil.getInstance().fromJson(backJO.getJSONObject("data").getJSONArray("list").toString(), object : TypeToken<List<KnownTypeDO>>() {}.type)
                        if (list.isNotEmpty()) {
                            emptyView.visibility = android.view.View.GONE
                            adapter.addData(list)
                        } else {
                            // An empty list with status 200 shows emptyView and no tip.
                            emptyView.visibility = android.view.View.VISIBLE
                        }
                    } else {
                        mView.showErrorTip(backJO.getString("message"))
                    }
                }, {
                    // On failure emptyView is shown even if earlier rows are present, followed by
                    // a fixed busy-server tip.
                    emptyView.visibility = android.view.View.VISIBLE
                    mView.stopLoading()
                    finishRefreshLayout(refreshLayout)
                    mView.showErrorTip("服务器繁忙请稍后再试")
                }))
    }

    /**
     * Ends both the load-more and the refresh animation, so callers need not track which one is
     * running.
     */
    private fun finishRefreshLayout(refreshLayout: TwinklingRefreshLayout) {
        refreshLayout.finishLoadmore()
        refreshLayout.finishRefreshing()
    }

}
