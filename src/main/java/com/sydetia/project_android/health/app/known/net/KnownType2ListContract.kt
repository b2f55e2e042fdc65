/*
 * Links the second-level category screen KnownType2Acty, its model and its presenter. The view
 * needs only BaseView's callbacks. The presenter gets the refresh layout, adapter and empty view
 * to update itself.
 */
package com.sydetia.project_android.health.app.known.net

import com.sydetia.project_android.health.app.known.KnownType2Acty
import com.sydetia.project_android.health.common.base.BaseModel
import com.sydetia.project_android.health.common.base.BasePresenter
import com.sydetia.project_android.health.common.base.BaseView
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout

import io.reactivex.Observable

/**
 * 知识分类2列表
 *
 */
interface KnownType2ListContract {
    interface View : BaseView

    interface Model : BaseModel {
        fun getTypeList(postMap: Map<*, *>): Observable<String>
    }

    abstract class Presenter : BasePresenter<View, Model>() {
        /**
         * Takes the same arguments as the first-level getTypeList, but fills KnownType2Acty's
         * adapter.
         */
        abstract fun getTypeList(postMap: Map<*, *>, refreshLayout: TwinklingRefreshLayout, adapter: KnownType2Acty.ListAdapter, emptyView: android.view.View)
    }
}
