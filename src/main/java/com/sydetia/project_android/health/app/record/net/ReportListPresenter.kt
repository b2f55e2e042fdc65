/*
 * Loads one page of reports through the model and applies the result to the given adapter, empty
 * view and refresh layout. Each call subscribes to the model's observable and adds that
 * subscription to mRxManage. On success the JSON body is checked for statusCode 200, and data.list
 * is converted to ReportDO objects with Gson. The rows then replace or extend the adapter's rows,
 * depending on isRefresh. Both the success path and the error path end the refresh animations and
 * stop the view's loading indicator.
 */
package com.sydetia.project_android.health.app.record.net

import android.view.View
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.sydetia.project_android.health.app.record.adapter.ReportListAdapter
import com.sydetia.project_android.health.app.record.entity.ReportDO
import com.sydetia.project_android.health.common.utils.GsonUtil
import com.google.gson.reflect.TypeToken
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout

class ReportListPresenter : ReportListContract.Presenter() {

    /**
     * 结束刷新动画
     */
    private fun finishRefreshLayout(refreshLayout: TwinklingRefreshLayout) {
        // Both finish calls run, so the animation stops whether the request came from
        // pull-to-refresh or from load-more.
        refreshLayout.finishLoadmore()
        refreshLayout.finishRefreshing()
    }

    override fun getReportList(isRefresh: Boolean, postMap: Map<*, *>, refreshLayout: TwinklingRefreshLayout, adapter: ReportListAdapter, emptyView: View) {
        mRxManage.add(mModel.getReportList(postMap).subscribe ({ response ->
            val jsonObj = JSON.parseObject(response)
            finishRefreshLayout(refreshLayout)
            mView.stopLoading()
            // Only statusCode 200 counts as success. Any other code shows the server's message
            // field and leaves the adapter unchanged.
            if (200 == jsonObj.getIntValue("statusCode")) {
                val data:JSONObject = jsonObj.getJSONObject("data")
                val list:List<ReportDO> = GsonUtil.getInstance().fromJson<List<ReportDO>>(data.getJSONArray("list").toString(), object : TypeToken<List<ReportDO>>(){}.type)
                // An empty refresh shows the empty view, while an empty load-more means the end of
                // the list and only shows a tip. Rows are replaced only for a non-empty page, so
                // an empty refresh keeps the old rows.
                if (!list.isEmpty()) {
                    // When isRefresh is true, this page replaces the rows. When it is false, the
                    // page is appended for paging.
                    if (isRefresh){
                        adapter.setData(list)
                    }else{
                        adapter.addData(list)
                    }
                    emptyView.visibility = View.GONE
                } else {
                    if (isRefresh){
                        emptyView.visibility = View.VISIBLE
                    }else{
                        mView.showErrorTip("没有更多数据了")
                    }
                }
            } else {
                mView.showErrorTip(jsonObj.getString("message"))
            }
        },{ throwable ->
            mView.showErrorTip("服务器繁忙请稍后再试")
            // The empty view is shown on failure even if the adapter already holds rows.
            emptyView.visibility = View.VISIBLE
            finishRefreshLayout(refreshLayout)
            mView.stopLoading()
        }))
    }
}
