/*
 * Declares the roles for the paged health-analysis list: the model turns a page request map into
 * raw response text, and the presenter acts on that text.
 */
package com.sydetia.project_android.health.app.health.net

import com.sydetia.project_android.health.app.health.HealthAnalysisActy
import com.sydetia.project_android.health.common.base.BaseModel
import com.sydetia.project_android.health.common.base.BasePresenter
import com.sydetia.project_android.health.common.base.BaseView
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout
import io.reactivex.Observable

interface HealthAnalysisContract {
    //V层
    interface View : BaseView {
        fun healthAnalysisSuccess(result: String)
    }

    //M层
    interface Model : BaseModel {
        fun getHealthAnalysis(postMap: Map<*, *>): Observable<String>
    }

    //P层
    abstract class Presenter : BasePresenter<View, Model>() {
        /**
         * isRefresh chooses between replacing the adapter's rows and appending a page, and the
         * widgets passed in are updated directly when the request ends.
         */
        abstract fun getHealthAnalysis(isRefresh: Boolean, postMap: Map<*, *>, refreshLayout: TwinklingRefreshLayout, adapter: HealthAnalysisActy.ListAdapter, emptyView: android.view.View)
    }
}
