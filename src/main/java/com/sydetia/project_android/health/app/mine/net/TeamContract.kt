/*
 * Declares the MVP contract for loading a team list: the model supplies the raw response body as a
 * String Observable, and the presenter receives the refresh layout, list adapter and empty view so
 * it can update them itself.
 */
package com.sydetia.project_android.health.app.mine.net

import com.sydetia.project_android.health.app.mine.HealthDoctorsFragment
import com.sydetia.project_android.health.common.base.BaseModel
import com.sydetia.project_android.health.common.base.BasePresenter
import com.sydetia.project_android.health.common.base.BaseView
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout

import io.reactivex.Observable

interface TeamContract {
    interface Model : BaseModel {
        fun getList(): Observable<String>;
    }

    interface View : BaseView {}
    abstract class Presenter : BasePresenter<View, Model>() {
        /**
         * type picks which list is read, and isRefresh decides how an empty result is shown.
         */
        abstract fun getList(
            type: Int,
            isRefresh: Boolean,
            refreshLayout: TwinklingRefreshLayout,
            adapter: HealthDoctorsFragment.ListAdapter,
            emptyView: android.view.View
        )
    }
}
