/*
 * Subscribes to the model's String Observable, parses it as JSON and pushes the outcome into the
 * caller's views: filling the adapter, showing the empty view, or raising a tip through mView. The
 * loading indicator and refresh layout are stopped on both the success and the error path.
 */
package com.sydetia.project_android.health.app.mine.net

import android.view.View

import com.alibaba.fastjson.JSON
import com.sydetia.project_android.health.app.mine.HealthDoctorsFragment
import com.sydetia.project_android.health.app.mine.entity.DoctorsDO
import com.sydetia.project_android.health.common.utils.GsonUtil
import com.google.gson.reflect.TypeToken
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout

class TeamPresenter : TeamContract.Presenter() {
    /**
     * Ends both pull-to-refresh and load-more states, so one helper serves either gesture.
     */
    private fun finishRefreshLayout(refreshLayout: TwinklingRefreshLayout) {
        refreshLayout.finishLoadmore()
        refreshLayout.finishRefreshing()
    }

    override fun getList(type: Int, isRefresh: Boolean, refreshLayout: TwinklingRefreshLayout, adapter: HealthDoctorsFragment.ListAdapter, emptyView: android.view.View) {
        // Indicators stop before the status check, so a non-200 reply also ends the spinner.
        mRxManage.add(mModel.getList().subscribe({
            val json = JSON.parseObject(it)
            mView.stopLoading()
            finishRefreshLayout(refreshLayout)
            if (200 == json.getIntValue("statusCode")) {
                // type 0 reads data.doctors, and any other value such as 1 reads
                // data.healthDoctors.
                val list: MutableList<DoctorsDO> = GsonUtil.getInstance().fromJson(
                    json.getJSONObject("data")
                        .getJSONArray(if (type == 0) "doctors" else "healthDoctors")
                        .toString()
                    , object : TypeToken<List<DoctorsDO>>() {}.type
                )
                if (list.isNotEmpty()) {
                    emptyView.visibility = View.GONE
                    adapter.setNewData(list)
                } else {
                    // An empty first page shows the empty view, while an empty later page only
                    // shows a tip.
                    if (isRefresh) {
                        emptyView.visibility = View.VISIBLE
                    } else {
                        mView.showErrorTip("没有更多数据了")
                    }
                }
            } else {
                mView.showErrorTip(json.getString("message"))
            }
        }, {
            mView.showErrorTip("服务器繁忙请稍后再试")
            emptyView.visibility = View.VISIBLE
            finishRefreshLayout(refreshLayout)
            mView.stopLoading()
        }))
    }

}
