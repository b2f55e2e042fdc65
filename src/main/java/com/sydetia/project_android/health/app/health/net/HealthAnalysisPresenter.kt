/*
 * Loads a page of health-analysis records into the list screen. Each response first closes the
 * refresh layout, is parsed with fastjson, and has its data.list array converted with Gson into
 * HealthAnalusisDO items. A refresh replaces the adapter's rows, while a load-more appends to
 * them. Whether the empty view or an error tip shows depends on whether rows arrived and which
 * gesture asked for them.
 */
package com.sydetia.project_android.health.app.health.net

import android.view.View
import com.alibaba.fastjson.JSON
import com.sydetia.project_android.health.app.health.HealthAnalysisActy
import com.sydetia.project_android.health.app.health.entity.HealthAnalusisDO
import com.sydetia.project_android.health.common.utils.GsonUtil
import com.google.gson.reflect.TypeToken
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout

class HealthAnalysisPresenter : HealthAnalysisContract.Presenter() {
    override fun getHealthAnalysis(isRefresh: Boolean, postMap: Map<*, *>, refreshLayout: TwinklingRefreshLayout, adapter: HealthAnalysisActy.ListAdapter, emptyView: View) {
        mRxManage.add(mModel.getHealthAnalysis(postMap)
                .subscribe({ t ->
                    finishRefreshLayout(refreshLayout)
                    val jsonObject = JSON.parseObject(t)
                    mView.stopLoading()
                    // fastjson's getString gives null both when data is absent and when it is JSON
                    // null, and either case shows the empty view, even during a load-more.
                    if (jsonObject.getString("data") != null) {
                        var list: List<HealthAnalusisDO> = GsonUtil.getInstance().fromJson<List<HealthAnalusisDO>>(jsonObject.getJSONObject("data").getJSONArray("list").toString(), object : TypeToken<List<HealthAnalusisDO>>() {
                        }.type)
                        if (!list.isEmpty()) {
                            // The old rows are cleared before the new page is added, so a
                            // pull-down refresh never leaves duplicate entries.
                            if (isRefresh) {
                                adapter.data.clear()
                                adapter.notifyDataSetChanged()
                            }
                            adapter.addData(list)
                            emptyView.visibility = android.view.View.GONE
                        } else {
                            // An empty first page means there is nothing to show, while an empty
                            // later page only tells the user that no more data exists.
                            if (isRefresh)
                                emptyView.visibility = android.view.View.VISIBLE
                            else
                                mView.showErrorTip("没有更多数据了")
                        }
                    } else {
                        emptyView.visibility = android.view.View.VISIBLE
                    }
                },{
                    // Request failures and exceptions thrown inside the success handler both end
                    // here. A failed load-more gives its page back and keeps the rows shown.
                    if (!isRefresh) (mView as HealthAnalysisActy).page--
                    mView.stopLoading()
                    if (isRefresh) emptyView.visibility = android.view.View.VISIBLE
                    finishRefreshLayout(refreshLayout)
                    mView.showErrorTip("服务器繁忙请稍后再试")
                }))
    }

    /**
     * Stops both the load-more and the pull-to-refresh animations, whichever gesture started the
     * request.
     */
    private fun finishRefreshLayout(refreshLayout: TwinklingRefreshLayout) {
        refreshLayout.finishLoadmore()
        refreshLayout.finishRefreshing()
    }
}
