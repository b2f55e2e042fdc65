/*
 * Declares the order-history contract, in which the Model turns a paging map into an Observable of
 * raw response text and the Presenter consumes that text to update widgets the caller hands in.
 */
package com.sydetia.project_android.health.app.order.net

import com.sydetia.project_android.health.app.order.adapter.OrderAdapter
import com.sydetia.project_android.health.common.base.BaseModel
import com.sydetia.project_android.health.common.base.BasePresenter
import com.sydetia.project_android.health.common.base.BaseView
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout
import io.reactivex.Observable

interface OrderContract {

    interface Model : BaseModel {
        //历史订单列表
        fun orderList(postMap: Map<*, *>): Observable<String>
    }

    interface View : BaseView {}

    abstract class Presenter : BasePresenter<View, Model>() {
        //历史订单列表
        abstract fun orderList(isRefresh: Boolean, postMap: Map<*, *>, refreshLayout: TwinklingRefreshLayout, adapter: OrderAdapter, emptyView: android.view.View)

    }
}
