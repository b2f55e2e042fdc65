/*
 * Links the first-level category screen, its model and its presenter. The view needs only
 * BaseView's callbacks. KnownTypeActy passes its refresh layout, adapter and empty view to the
 * presenter, which updates them itself.
 */
package com.sydetia.project_android.health.app.known.net

import com.sydetia.project_android.health.app.known.KnownTypeActy
import com.sydetia.project_android.health.common.base.BaseModel
import com.sydetia.project_android.health.common.base.BasePresenter
import com.sydetia.project_android.health.common.base.BaseView
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout

import io.reactivex.Observable

/**
 * 知识分类1列表
 *
 */
interface KnownType1ListContract {
    interface View : BaseView

    interface Model : BaseModel {
        fun getTypeList(postMap: Map<*, *>): Observable<String>
    }

    abstract class Presenter : BasePresenter<View, Model>() {
        /**
         * Has no refresh flag: each result is added to the adapter.
         */
        abstract fun getTypeList(postMap: Map<*, *>, refreshLayout: TwinklingRefreshLayout, adapter: KnownTypeActy.ListAdapter, emptyView: android.view.View)
    }
}
