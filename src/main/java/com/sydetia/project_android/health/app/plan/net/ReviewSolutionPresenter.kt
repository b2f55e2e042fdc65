/*
 * Loads the review list into the review fragment's adapter, empty view and refresh layout. When a
 * reply arrives, the presenter ends the refresh and load-more animations and the loading state
 * before it parses anything. On statusCode 200 it sends the reviewDetails array under data to the
 * adapter, or shows the empty view if the array is empty. Any other code shows the server's
 * message.
 */
package com.sydetia.project_android.health.app.plan.net

import android.view.View

import com.alibaba.fastjson.JSON
import com.sydetia.project_android.health.app.plan.ReviewFragment
import com.sydetia.project_android.health.app.plan.entity.ReviewDO
import com.sydetia.project_android.health.common.utils.GsonUtil
import com.google.gson.reflect.TypeToken
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout

class ReviewSolutionPresenter : ReviewSolutionContract.Presenter() {
    /**
     * Stops both the load-more and the refresh animation, so neither keeps spinning after the
     * response.
     */
    private fun finishRefreshLayout(refreshLayout: TwinklingRefreshLayout){
        refreshLayout.finishLoadmore()
        refreshLayout.finishRefreshing()
    }

    override fun reviewSolution(
        postMap: Map<*, *>,
        refreshLayout: TwinklingRefreshLayout,
        adapter: ReviewFragment.ListAdapter,
        emptyView: android.view.View
    ) {
        // The error lambda shows a fixed tip, reveals the empty view and finishes the layout and
        // loading state. It also receives exceptions thrown while the success lambda parses the
        // reply.
        mRxManage.add(
            mModel.reviewSolution(postMap).subscribe(
                { s ->
                    finishRefreshLayout(refreshLayout)
                    mView.stopLoading()
                    val jsonObject = JSON.parseObject(s)
                    if (200 == jsonObject.getIntValue("statusCode")) {
                        // Gson parses the array's JSON text again using a TypeToken, so the
                        // elements become ReviewDO objects.
                        val reviewDOList: List<ReviewDO> = GsonUtil.getInstance().fromJson(
                            jsonObject.getJSONObject("data").getJSONArray("reviewDetails")
                                .toString(),
                            object : TypeToken<List<ReviewDO?>?>() {}.type
                        )
                        // With no entries, the adapter keeps its previous rows and the empty view
                        // is made visible.
                        if (reviewDOList.isNotEmpty()){
                            emptyView.visibility = View.GONE
                            adapter.setNewData(reviewDOList)
                        }else{
                            emptyView.visibility = View.VISIBLE
                        }

                    } else {
                        mView.showErrorTip(jsonObject.getString("message"))
                    }
                }) { mView.showErrorTip("服务器繁忙请稍后再试");emptyView.visibility = View.VISIBLE;finishRefreshLayout(refreshLayout);mView.stopLoading() }
        )
    }



}
