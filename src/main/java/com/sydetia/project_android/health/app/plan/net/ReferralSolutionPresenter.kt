/*
 * Loads the referral list into the fragment's adapter, empty view and pull-to-refresh layout. Each
 * reply, whether success or error, first stops the refresh and load-more animations and the
 * loading state. On statusCode 200, the referralDetails array under data becomes the adapter's new
 * rows, or the empty view is shown if the array has no entries.
 */
package com.sydetia.project_android.health.app.plan.net

import android.view.View

import com.alibaba.fastjson.JSON
import com.sydetia.project_android.health.app.plan.ReferralFragment
import com.sydetia.project_android.health.app.plan.entity.ReviewDO
import com.sydetia.project_android.health.common.utils.GsonUtil
import com.google.gson.reflect.TypeToken
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout

class ReferralSolutionPresenter : ReferralSolutionContract.Presenter() {
    /**
     * Finishes both animations, so the layout is released whichever gesture started the request.
     */
    private fun finishRefreshLayout(refreshLayout: TwinklingRefreshLayout) {
        refreshLayout.finishLoadmore()
        refreshLayout.finishRefreshing()
    }


    override fun referralSolution(
        postMap: Map<*, *>,
        refreshLayout: TwinklingRefreshLayout,
        adapter: ReferralFragment.ListAdapter,
        emptyView: android.view.View
    ) {
        // On a stream error the empty view is shown and the layout and loading state are finished,
        // as on success. RxJava's lambda observer also routes exceptions thrown by the success
        // lambda here.
        mRxManage.add(
            mModel.referralSolution(postMap).subscribe(
                { s ->
                    finishRefreshLayout(refreshLayout)
                    mView.stopLoading()
                    val jsonObject = JSON.parseObject(s)
                    if (200 == jsonObject.getIntValue("statusCode")) {
                        // The array is turned back into text and parsed again with Gson, so each
                        // element becomes a ReviewDO.
                        val referralDOList: List<ReviewDO> = GsonUtil.getInstance().fromJson(
                            jsonObject.getJSONObject("data").getJSONArray("referralDetails")
                                .toString(),
                            object : TypeToken<List<ReviewDO?>?>() {}.type
                        )
                        // An empty result leaves the adapter's existing rows in place and only
                        // makes the empty view visible.
                        if (referralDOList.isNotEmpty()) {
                            emptyView.visibility = View.GONE
                            adapter.setNewData(referralDOList)
                        } else {
                            emptyView.visibility = View.VISIBLE
                        }
                    } else {
                        mView.showErrorTip(jsonObject.getString("message"))
                    }
                }) { mView.showErrorTip("服务器繁忙请稍后再试");emptyView.visibility = View.VISIBLE;finishRefreshLayout(refreshLayout);mView.stopLoading() }
        )
    }


}
