/*
 * Declares the same list contract as DoctorContract, except that the presenter fills a
 * HealthDoctorsFragment.ListAdapter. The model returns the raw reply as a String, and the view
 * adds nothing to BaseView.
 */
package com.sydetia.project_android.health.app.mine.net

import com.sydetia.project_android.health.app.mine.HealthDoctorsFragment
import com.sydetia.project_android.health.common.base.BaseModel
import com.sydetia.project_android.health.common.base.BasePresenter
import com.sydetia.project_android.health.common.base.BaseView
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout

import io.reactivex.Observable

interface HealthDoctorsContract {

    interface View : BaseView

    interface Model : BaseModel {

        fun getList(): Observable<String>
    }

    abstract class Presenter : BasePresenter<View, Model>() {
        abstract fun getList(type: Int, isRefresh: Boolean, refreshLayout: TwinklingRefreshLayout, adapter: HealthDoctorsFragment.ListAdapter, emptyView: android.view.View)
    }

}
