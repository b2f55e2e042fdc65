/*
 * Contract for a paged package list: the model returns one page as a raw response string, and the
 * presenter turns it into list updates.
 */
package com.sydetia.project_android.health.app.preferred.net

import com.sydetia.project_android.health.app.preferred.PreferServiceActy
import com.sydetia.project_android.health.common.base.BaseModel
import com.sydetia.project_android.health.common.base.BasePresenter
import com.sydetia.project_android.health.common.base.BaseView
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout

import io.reactivex.Observable

/**
 * Desc：套餐契约类
 */

interface PackageContract {
    interface Model : BaseModel {
        fun paginatedList(pageIndex: String, pageSize: String): Observable<String>
    }

    interface View : BaseView {

    }

    abstract class Presenter : BasePresenter<View, Model>() {
        /**
         * The refresh layout, adapter and empty view are passed in, so the presenter, not the view
         * interface, updates the list for each page.
         */
        abstract fun paginatedList(isRefresh: Boolean, pageIndex: String, pageSize: String, refreshLayout: TwinklingRefreshLayout,
                                   adapter: PreferServiceActy.PackageListAdapter, emptyView: android.view.View)
    }
}
