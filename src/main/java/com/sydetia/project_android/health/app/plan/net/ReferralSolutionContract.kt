/*
 * Declares the view, model and presenter roles for loading the referral list. The model only
 * returns the raw response string. The presenter also takes the refresh layout, list adapter and
 * empty view, which it updates directly.
 */
package com.sydetia.project_android.health.app.plan.net

import com.sydetia.project_android.health.app.plan.ReferralFragment
import com.sydetia.project_android.health.common.base.BaseModel
import com.sydetia.project_android.health.common.base.BasePresenter
import com.sydetia.project_android.health.common.base.BaseView
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout

import io.reactivex.Observable

interface ReferralSolutionContract {

    interface View : BaseView {
    }

    interface Model : BaseModel {
        fun referralSolution(postMap: Map<*, *>): Observable<String>
    }

    abstract class Presenter : BasePresenter<View, Model>() {
        abstract fun referralSolution(
            postMap: Map<*, *>,
            refreshLayout: TwinklingRefreshLayout,
            adapter: ReferralFragment.ListAdapter,
            emptyView: android.view.View
        )
    }
}
