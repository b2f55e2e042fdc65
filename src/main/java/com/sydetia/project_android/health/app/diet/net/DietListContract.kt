/*
 * Declares the contract for paging through the meal list. The model fetches one page from a string
 * map of query values. The presenter receives the refresh layout, adapter and empty view directly,
 * so it can update them itself once the reply arrives.
 */
package com.sydetia.project_android.health.app.diet.net

import com.sydetia.project_android.health.app.diet.adapter.DietListAdapter
import com.sydetia.project_android.health.common.base.BaseModel
import com.sydetia.project_android.health.common.base.BasePresenter
import com.sydetia.project_android.health.common.base.BaseView
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout
import io.reactivex.Observable

interface DietListContract {
    interface View : BaseView

    interface Model : BaseModel {
        fun getDietList(postMap: HashMap<String, String>): Observable<String>
    }

    abstract class Presenter : BasePresenter<DietListContract.View, DietListContract.Model>() {
        abstract fun getDietList(isRefresh: Boolean, postMap: HashMap<String, String>,
                                 refreshLayout: TwinklingRefreshLayout,
                                 adapter: DietListAdapter, emptyView: android.view.View)
    }
}
