/*
 * Loads the health-target list and shows it. The response is parsed with fastjson, and its
 * data.healthTargets array is converted with Gson into HealthTargetDO items that are appended to
 * the adapter. The empty view shows whenever no items arrive or the request fails.
 */
package com.sydetia.project_android.health.app.health.net

import android.view.View
import com.alibaba.fastjson.JSON
import com.sydetia.project_android.health.app.health.HealthTargetActy
import com.sydetia.project_android.health.app.health.entity.HealthTargetDO
import com.sydetia.project_android.health.common.utils.GsonUtil
import com.google.gson.reflect.TypeToken
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout

class HealthTargetPresenter : HealthTargetContract.Presenter() {
    override fun getTargetList(postMap: Map<*, *>, adapter: HealthTargetActy.ListAdapter, emptyView: View) {
        mRxManage.add(mModel.getTargetList(postMap)
                .subscribe({ t ->
                    val jsonObject = JSON.parseObject(t)
                    mView.stopLoading()
                    // A missing or null data field is treated the same as an empty list.
                    if (jsonObject.getString("data") != null) {
                        var list: List<HealthTargetDO> = GsonUtil.getInstance().fromJson<List<HealthTargetDO>>(jsonObject.getJSONObject("data").getJSONArray("healthTargets").toString(), object : TypeToken<List<HealthTargetDO>>() {
                        }.type)
                        if (!list.isEmpty()) {
                            emptyView.visibility = android.view.View.GONE
                            // Rows are appended without clearing, so calling this again on the
                            // same adapter adds the list a second time.
                            adapter.addData(list)
                        }else {
                            emptyView.visibility = android.view.View.VISIBLE
                        }
                    }else {
                        emptyView.visibility = android.view.View.VISIBLE
                    }
                }, {
                    // Exceptions thrown while parsing in the success handler also reach this
                    // branch, so bad data leaves the empty view shown.
                    emptyView.visibility = android.view.View.VISIBLE
                    mView.stopLoading()
                    mView.showErrorTip("服务器繁忙请稍后再试")
                }))
    }

    private fun finishRefreshLayout(refreshLayout: TwinklingRefreshLayout) {
        refreshLayout.finishLoadmore()
        refreshLayout.finishRefreshing()
    }
}
