/*
 * Loads a page of meal records and applies it straight to the list screen's widgets. The reply's
 * data.list array is parsed into DietDO items. A refresh replaces the adapter's rows, while a
 * load-more appends them. An empty page either shows the empty view or tells the user there is no
 * more data. The refresh layout's indicators are stopped both after a parsed reply and on failure.
 */
package com.sydetia.project_android.health.app.diet.net

import com.alibaba.fastjson.JSON
import com.sydetia.project_android.health.app.diet.DietListActy
import com.sydetia.project_android.health.app.diet.adapter.DietListAdapter
import com.sydetia.project_android.health.app.diet.entity.DietDO
import com.sydetia.project_android.health.common.utils.GsonUtil
import com.google.gson.reflect.TypeToken
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout

class DietListPresenter : DietListContract.Presenter() {
    /**
     * Both the load-more and the refresh indicator are ended, since either gesture may have
     * started this request.
     */
    private fun finishRefreshLayout(refreshLayout: TwinklingRefreshLayout) {
        refreshLayout.finishLoadmore()
        refreshLayout.finishRefreshing()
    }

    override fun getDietList(isRefresh: Boolean, postMap: HashMap<String, String>,
                             refreshLayout: TwinklingRefreshLayout,
                             adapter: DietListAdapter, emptyView: android.view.View) {
        mRxManage.add(
                mModel.getDietList(postMap)
                        .subscribe(
                                { s ->
                                    mView.stopLoading()
                                    val rootJson = JSON.parseObject(s)
                                    // The layout is finished before the status check, so a non-200
                                    // reply also stops its indicator.
                                    finishRefreshLayout(refreshLayout)
                                    if (200 == rootJson.getIntValue("statusCode")) {
                                        val data = rootJson.getJSONObject("data")
                                        // Gson needs the TypeToken subclass to keep the
                                        // List<DietDO> element type at runtime, so the fastjson
                                        // array is turned back into text for it.
                                        val list: List<DietDO> = GsonUtil.getInstance().fromJson(data.getJSONArray("list")
                                                .toString(), object : TypeToken<List<DietDO>>() {
                                        }.type)
                                        if (list.isNotEmpty()) {
                                            if (isRefresh) {
                                                adapter.setData(list)
                                            } else {
                                                adapter.addData(list)
                                            }
                                            // Example: a refresh returning 10 rows replaces the
                                            // list and hides the empty view, and a later load-more
                                            // returning 10 more appends them, giving 20.
                                            emptyView.visibility = android.view.View.GONE
                                        } else {
                                            if (isRefresh) {
                                                emptyView.visibility = android.view.View.VISIBLE
                                            } else {
                                                // An empty load-more leaves the current rows and the
                                                // empty view as they are.
                                                mView.showErrorTip("没有更多数据了")
                                            }
                                        }
                                    } else {
                                        mView.stopLoading()
                                        mView.showErrorTip(rootJson.getString("message"))
                                    }
                                }
                        ) { e ->
                            mView.showErrorTip("服务器繁忙请稍后再试")
                            mView.stopLoading()
                            // A failed refresh shows the empty view; a failed load-more keeps the
                            // rows and gives its page back.
                            if (isRefresh) emptyView.visibility = android.view.View.VISIBLE
                            else (mView as DietListActy).page--
                            finishRefreshLayout(refreshLayout) }
        )
    }
}
