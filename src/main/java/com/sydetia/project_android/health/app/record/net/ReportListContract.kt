/*
 * Declares the roles for the paged check-report list; the presenter is given the refresh layout,
 * the ReportListAdapter and the empty view so it can update them itself, and the View adds no
 * calls beyond BaseView.
 */
package com.sydetia.project_android.health.app.record.net

import com.sydetia.project_android.health.app.record.adapter.ReportListAdapter
import com.sydetia.project_android.health.common.base.BaseModel
import com.sydetia.project_android.health.common.base.BasePresenter
import com.sydetia.project_android.health.common.base.BaseView
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout
import io.reactivex.Observable

interface ReportListContract {
    interface View : BaseView

    interface Model : BaseModel {
        fun getReportList(postMap : Map<*, *>): Observable<String>
    }

    abstract class Presenter : BasePresenter<View, Model>(){
        abstract fun getReportList(isRefresh: Boolean, postMap : Map<*, *>, refreshLayout : TwinklingRefreshLayout, adapter : ReportListAdapter, emptyView : android.view.View)
    }
}
