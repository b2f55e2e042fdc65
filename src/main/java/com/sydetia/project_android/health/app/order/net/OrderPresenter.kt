/*
 * Loads one page of order history through the model and applies the outcome straight to the
 * caller's widgets. The refresh layout is closed, the adapter is filled or extended, and the empty
 * view is shown or hidden. Both success and failure stop the loading state, and failure also shows
 * a tip.
 */
package com.sydetia.project_android.health.app.order.net

import android.view.View
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.sydetia.project_android.health.app.order.adapter.OrderAdapter
import com.sydetia.project_android.health.app.order.entity.OrderDO
import com.sydetia.project_android.health.common.utils.GsonUtil
import com.google.gson.reflect.TypeToken
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout

class OrderPresenter : OrderContract.Presenter() {

    private fun finishRefreshLayout(refreshLayout: TwinklingRefreshLayout) {
        refreshLayout.finishLoadmore()
        refreshLayout.finishRefreshing()
    }

    override fun orderList(isRefresh: Boolean, postMap: Map<*, *>, refreshLayout: TwinklingRefreshLayout, adapter: OrderAdapter, emptyView: android.view.View) {
        // The subscription is added to mRxManage so it is held with the presenter's other
        // subscriptions.
        mRxManage.add(mModel.orderList(postMap).subscribe({ result ->
            finishRefreshLayout(refreshLayout)
            mView.stopLoading()
            val jsonObject: JSONObject = JSON.parseObject(result)
            // "data" is read as a string only to test whether it exists, and when it is absent the
            // empty view is shown.
            val list =  jsonObject.getString("data")
            if(list != null){
                // Gson parses data.list into OrderDO items through a TypeToken, because a generic
                // List type cannot be passed as a plain class.
                val orders: List<OrderDO> = GsonUtil.getInstance().fromJson(
                    jsonObject.getJSONObject("data").getJSONArray("list").toString(),
                    object : TypeToken<List<OrderDO>>() {}.type
                )
                // For a non-empty page, a refresh replaces the rows and a load-more appends them.
                // For an empty page, a refresh shows the empty view, while a load-more keeps the
                // existing rows and only shows a no-more-data tip.
                if (orders.isNotEmpty()) {
                    if (isRefresh) {
                        adapter.setData(orders)
                    } else {
                        adapter.addData(orders)
                    }
                    emptyView.visibility = View.GONE
                } else {
                    if (isRefresh) {
                        emptyView.visibility = View.VISIBLE
                    } else {
                        mView.showErrorTip("没有更多数据了")
                    }
                }
            }else{
                emptyView.visibility = View.VISIBLE
            }
        }, {
            // On any request error the list is treated as empty, and the layout and loading state
            // are still closed so the spinner does not hang.
            mView.showErrorTip("服务器繁忙请稍后再试")
            emptyView.visibility = View.VISIBLE
            finishRefreshLayout(refreshLayout)
            mView.stopLoading()
        }))
    }
}
