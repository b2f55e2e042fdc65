/*
 * Presenter for the general scheme screens. It subscribes to the model, parses the response text
 * with fastjson, and then either fills the tree adapter or pages list rows into the list adapter.
 * Both the success path and the error path of each request end with stopLoading.
 */
package com.sydetia.project_android.health.app.plan.net

import com.alibaba.fastjson.JSON
import com.sydetia.project_android.health.app.plan.GeneralSchemeListActy
import com.sydetia.project_android.health.app.plan.adapter.SimpleTreeRecyclerAdapter
import com.sydetia.project_android.health.app.plan.entity.GeneralData
import com.sydetia.project_android.health.app.plan.entity.GeneralSchemeData
import com.sydetia.project_android.health.common.utils.GsonUtil
import com.google.gson.reflect.TypeToken

/**
 * Description: 综合计划
 */
class GeneralSchemePresenter : GeneralSchemeContract.Presenter() {
    override fun getHistorySolutionById(
        id: Int,
        mAdapter: SimpleTreeRecyclerAdapter,
        mEmptyView: android.view.View
    ) {
        mRxManage.add(mModel.getHistorySolutionById(id)
            .subscribe(
                {
                    // fastjson's getString returns the "data" object as JSON text, which Gson then
                    // maps onto GeneralData.
                    val data = JSON.parseObject(it).getString("data")
                    // A missing or empty "data" counts as a server failure, so the empty view is
                    // shown along with the busy tip.
                    if (!data.isNullOrEmpty()) {
                        val data = GsonUtil.getInstance()
                            .fromJson(data, GeneralData::class.java)
                        // The adapter is filled before the view is notified, so the view sees a
                        // populated tree.
                        formatData(mAdapter, data)
                        mView.getHistorySolutionById(data)
                        mEmptyView.visibility = android.view.View.GONE
                    } else {
                        mEmptyView.visibility = android.view.View.VISIBLE
                        mView.showErrorTip("服务器繁忙请稍后再试")
                    }
                    // Runs on both branches, so the loading indicator stops either way.
                    mView.stopLoading()
                }, { e ->
                    mEmptyView.visibility = android.view.View.VISIBLE
                    //错误处理
                    mView.showErrorTip("服务器繁忙请稍后再试")
                    mView.stopLoading()
                }
            )
        )
    }

    /**
     * isRefresh marks a first page or a refresh, and any other call appends to the rows already
     * shown.
     */
    override fun getHistorySolution(
        isRefresh: Boolean,
        postMap: HashMap<*, *>,
        mAdapter: GeneralSchemeListActy.ListAdapter,
        mEmptyView: android.view.View
    ) {
        mRxManage.add(mModel.getHistorySolution(postMap)
            .subscribe(
                { result ->
                    val oResult = JSON.parseObject(result)
                    // Expects data.list in the body. If either is missing, the exception thrown
                    // here goes to the error callback below through RxJava's lambda observer.
                    val resultData = GsonUtil.getInstance()
                        .fromJson<List<GeneralSchemeData>>(
                            oResult.getJSONObject("data").getJSONArray("list").toString(),
                            object :
                                TypeToken<List<GeneralSchemeData?>?>() {}.type
                        )

                    if (resultData.isNotEmpty()) {
                        mEmptyView.visibility = android.view.View.GONE
                        // On refresh the old rows are dropped before addData appends the page.
                        if (isRefresh) {
                            mAdapter.data.clear()
                            mAdapter.notifyDataSetChanged()
                        }
                        mAdapter.addData(resultData)
                    } else {
                        // An empty first page shows the empty view. An empty later page only tells
                        // the user there is no more data.
                        if (isRefresh)
                            mEmptyView.visibility = android.view.View.VISIBLE
                        else
                            mView.showErrorTip("没有更多数据了")
                    }
                    mView.stopLoading()
                }, { e ->
                    mEmptyView.visibility = android.view.View.VISIBLE
                    //错误处理
                    mView.showErrorTip("服务器繁忙请稍后再试")
                    mView.stopLoading()
                }
            )
        )
    }
}
