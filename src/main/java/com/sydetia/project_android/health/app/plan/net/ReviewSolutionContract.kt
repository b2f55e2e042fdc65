/*
 * Declares the view, model and presenter roles for loading the review list. The model yields the
 * raw response text. The presenter is handed the refresh layout, review adapter and empty view so
 * that it can update them itself.
 */
package com.sydetia.project_android.health.app.plan.net

import com.sydetia.project_android.health.app.plan.ReviewFragment
import com.sydetia.project_android.health.common.base.BaseModel
import com.sydetia.project_android.health.common.base.BasePresenter
import com.sydetia.project_android.health.common.base.BaseView
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout

import io.reactivex.Observable

interface ReviewSolutionContract {

    interface View : BaseView {
    }

    interface Model : BaseModel {
        fun reviewSolution(postMap: Map<*, *>): Observable<String>
    }

    abstract class Presenter : BasePresenter<View, Model>() {
        abstract fun reviewSolution(
            postMap: Map<*, *>,
            refreshLayout: TwinklingRefreshLayout,
            adapter: ReviewFragment.ListAdapter,
            emptyView: android.view.View
        )
    }
}
