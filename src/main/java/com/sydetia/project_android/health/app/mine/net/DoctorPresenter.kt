/*
 * Loads the team reply and fills a doctor list. On status 200 it picks the "doctors" array for
 * type 0 or "healthDoctors" otherwise, decodes it with Gson and hands it to the adapter. Every
 * outcome stops loading and closes the refresh layout.
 */
package com.sydetia.project_android.health.app.mine.net

import com.alibaba.fastjson.JSON
import com.sydetia.project_android.health.app.mine.DoctorsFragment
import com.sydetia.project_android.health.app.mine.entity.DoctorsDO
import com.sydetia.project_android.health.common.utils.GsonUtil
import com.google.gson.reflect.TypeToken
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout

class DoctorPresenter : DoctorContract.Presenter() {

    /**
     * Ends both load-more and refresh, since the caller may have started either one.
     */
    private fun finishRefreshLayout(refreshLayout: TwinklingRefreshLayout) {
        refreshLayout.apply {
            finishLoadmore()
            finishRefreshing()
        }
    }

    /**
     * The model request takes no type or page, so type only picks which array to read.
     */
    override fun getList(type: Int, isRefresh: Boolean, refreshLayout: TwinklingRefreshLayout, adapter: DoctorsFragment.ListAdapter, emptyView: android.view.View) {
        mRxManage.add(mModel
                .getList()
                .subscribe({ res ->
                    val jsonObject = JSON.parseObject(res)
                    mView.stopLoading()
                    finishRefreshLayout(refreshLayout)
                    if (200 == jsonObject.getIntValue("statusCode")) {
                        val name = if (type == 0) "doctors" else "healthDoctors"
                        val data: List<DoctorsDO> = GsonUtil.getInstance().fromJson(jsonObject.getJSONObject("data").getJSONArray(name).toString(), object : TypeToken<List<DoctorsDO>>() {}.type)
                        if (data.isNotEmpty()) {
                            emptyView.visibility = android.view.View.GONE
                            adapter.setNewData(data)
                        } else {
                            // An empty result shows the empty view on refresh, but on load-more it
                            // only shows a "no more data" tip and leaves the current list in
                            // place.
                            if (isRefresh) {
                                emptyView.visibility = android.view.View.VISIBLE
                            } else {
                                mView.showErrorTip("没有更多数据了")
                            }
                        }
                    } else {
                        mView.showErrorTip(jsonObject.getString("message"))
                    }
                }, {
                    mView.showErrorTip("服务器繁忙请稍后再试")
                    // A null "data" object or a Gson failure inside the success lambda also ends
                    // up here.
                    emptyView.visibility = android.view.View.VISIBLE
                    finishRefreshLayout(refreshLayout)
                    mView.stopLoading()
                }))
    }

}
