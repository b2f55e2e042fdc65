/*
 * Loads one page of InBody records into the list: on a 200 status the parsed rows replace the
 * adapter contents on refresh or are appended on load-more, and an empty page shows the empty view
 * or a tip. Both outcomes end the refresh animation and the loading state.
 */
package com.sydetia.project_android.health.app.record.net

import com.alibaba.fastjson.JSON
import com.sydetia.project_android.health.app.record.InBodyListActy
import com.sydetia.project_android.health.app.record.entity.InBodyDO
import com.sydetia.project_android.health.common.utils.GsonUtil
import com.google.gson.reflect.TypeToken
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout

class InBodyListPresenter : InBodyListContract.Presenter(){

    private fun finishRefreshLayout(refreshLayout: TwinklingRefreshLayout) {
        refreshLayout.finishLoadmore()
        refreshLayout.finishRefreshing()
    }

    override fun getInBodyList(isRefresh: Boolean, pageIndex: Int, pageSize: Int, refreshLayout: TwinklingRefreshLayout, adapter: InBodyListActy.InBodyListAdapter, emptyView : android.view.View) {
        mRxManage.add(mModel.getInBodyList(pageIndex, pageSize)
                .subscribe({
                    // An exception thrown inside this block, such as unparsable text, is routed by
                    // RxJava to the error lambda below.
                    val backJO = JSON.parseObject(it)
                    finishRefreshLayout(refreshLayout)
                    mView.stopLoading()
                    // getIntValue yields 0 when statusCode is absent, so such replies take the
                    // message branch.
                    if(200 == backJO.getIntValue("statusCode")){
                        // The rows sit at data.list; they are re-serialised and read with a
                        // TypeToken so the element type InBodyDO survives erasure.
                        val data = GsonUtil.getInstance().fromJson<List<InBodyDO>>(backJO.getJSONObject("data").getJSONArray("list").toString(), object : TypeToken<List<InBodyDO>>() {}.type)
                        if(data.isNotEmpty()){
                            // Refresh clears the old rows first, so the new first page replaces
                            // them instead of following them.
                            if(isRefresh){
                                adapter.data.clear()
                                adapter.notifyDataSetChanged()
                            }
                            adapter.addData(data)
                            emptyView.visibility = android.view.View.GONE
                        }else{
                            // An empty refresh means there are no records at all; an empty
                            // load-more only means the pages ran out, so the rows already shown
                            // stay.
                            if(isRefresh){
                                emptyView.visibility = android.view.View.VISIBLE
                            }else{
                                mView.showErrorTip("没有更多数据了")
                            }
                        }
                    }else{
                        mView.showErrorTip((backJO.getString("message")))
                    }
                }, {
                    // a failed load-more gives its page back and keeps the rows shown
                    if (!isRefresh) (mView as InBodyListActy).page--
                    mView.showErrorTip("服务器繁忙请稍后再试")
                    if (isRefresh) emptyView.visibility = android.view.View.VISIBLE
                    finishRefreshLayout(refreshLayout)
                    mView.stopLoading()
                }))
    }
}
