/*
 * Loads one page of symptoms and applies it to the adapter, empty view and refresh layout. The
 * subscription is kept in mRxManage. A 200 statusCode leads to data.list being converted to
 * SymptomDO objects with Gson. A refresh clears the adapter before appending, and a load-more only
 * appends. Both the success path and the error path stop loading and end the refresh animations.
 */
package com.sydetia.project_android.health.app.record.net

import android.view.View
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.sydetia.project_android.health.app.record.SymptomListActy
import com.sydetia.project_android.health.app.record.entity.SymptomDO
import com.sydetia.project_android.health.common.utils.GsonUtil
import com.google.gson.reflect.TypeToken
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout

class SymptomListPresenter:SymptomListContract.Presenter(){
    /**
     * 结束刷新动画
     */
    private fun finishRefreshLayout(refreshLayout: TwinklingRefreshLayout) {
        refreshLayout.finishLoadmore()
        refreshLayout.finishRefreshing()
    }

    /**
     * 获取症状列表
     *
     */
    override fun getSymptomList(isRefresh: Boolean, postMap: Map<*, *>,
                                refreshLayout: TwinklingRefreshLayout, adapter: SymptomListActy.ListAdapter, emptyView: android.view.View) {
        mRxManage.add(mModel.getSymptomList(postMap).subscribe ({ response ->
            val jsonObj = JSON.parseObject(response)
            mView.stopLoading()
            finishRefreshLayout(refreshLayout)
            // Any other statusCode shows the server's message field and leaves the list as it was.
            if (200 == jsonObj.getIntValue("statusCode")) {
                val data:JSONObject = jsonObj.getJSONObject("data")
                val list:List<SymptomDO> = GsonUtil.getInstance().fromJson<List<SymptomDO>>(data.getJSONArray("list").toString(), object : TypeToken<List<SymptomDO>>(){}.type)
                // An empty page shows the empty view on refresh, or the "no more data" tip on
                // load-more.
                if (!list.isEmpty()) {
                    if (isRefresh){
                        // The rows are cleared and notified before addData, so the new page
                        // replaces the list. This clearing only happens for a non-empty page, so
                        // an empty refresh keeps the old rows.
                        adapter.data.clear()
                        adapter.notifyDataSetChanged()
                    }
                    adapter.addData(list)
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
            // The empty view is shown on failure even when rows are already listed.
            emptyView.visibility = View.VISIBLE
            finishRefreshLayout(refreshLayout)
            mView.stopLoading()
        }))
    }
}
