/*
 * Loads one page of packages through mModel and applies it to the screen's list, empty view and
 * refresh layout. Both the success and the error path end the refresh and load-more animations and
 * stop loading. On statusCode 200, the list under data.list is converted with Gson into PackageDO
 * items. A refresh replaces the adapter rows, while a load-more appends to them. An empty page
 * shows the empty view on refresh or a "no more data" tip on load-more. A non-200 reply only shows
 * the server message and leaves the empty view as it was.
 */
package com.sydetia.project_android.health.app.preferred.net

import android.view.View
import com.alibaba.fastjson.JSON
import com.sydetia.project_android.health.app.preferred.PreferServiceActy
import com.sydetia.project_android.health.app.preferred.entity.PackageDO
import com.sydetia.project_android.health.common.utils.GsonUtil
import com.google.gson.reflect.TypeToken
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout

class PackagePresenter : PackageContract.Presenter() {

    /**
     * Both calls run because the caller does not say whether a pull-down or a load-more started
     * the request.
     */
    private fun finishRefreshLayout(refreshLayout: TwinklingRefreshLayout) {
        refreshLayout.finishLoadmore()
        refreshLayout.finishRefreshing()
    }

    override fun paginatedList(isRefresh: Boolean, pageIndex: String, pageSize: String, refreshLayout: TwinklingRefreshLayout, adapter: PreferServiceActy.PackageListAdapter, emptyView: View) {
        mRxManage.add(mModel.paginatedList(pageIndex, pageSize)
            .subscribe({ model ->
                val backJO = JSON.parseObject(model)
                mView.stopLoading()
                finishRefreshLayout(refreshLayout)
                if (200 == backJO.getIntValue("statusCode")) {
                    // The array is turned back into a string and given a TypeToken, so Gson builds
                    // a typed List<PackageDO> instead of generic maps.
                    val list = GsonUtil.getInstance().fromJson<List<PackageDO>>(backJO.getJSONObject("data")
                            .getJSONArray("list").toString(), object : TypeToken<List<PackageDO>>() {

                    }.type)
                    if (list.isNotEmpty()) {
                        if (isRefresh) {
                            // Old rows are cleared and the adapter notified before addData, so a
                            // refresh shows only the new page.
                            adapter.data.clear()
                            adapter.notifyDataSetChanged()
                        }
                        adapter.addData(list)
                        emptyView.visibility = View.GONE
                    } else {
                        if (isRefresh) {
                            emptyView.visibility = View.VISIBLE
                        } else {
                            mView.showErrorTip("没有更多数据了")
                        }
                    }
                } else {
                    mView.showErrorTip(backJO.getString("message"))
                }
            }) { e ->
                mView.showErrorTip("服务器繁忙请稍后再试")
                // A network or parse error shows the empty view whether the request was a refresh
                // or a load-more.
                emptyView.visibility = View.VISIBLE
                finishRefreshLayout(refreshLayout)
                mView.stopLoading()
            })
    }
}
