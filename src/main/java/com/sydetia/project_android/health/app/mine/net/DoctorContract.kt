/*
 * Declares the doctor-list MVP contract. The model returns the team reply as a String. The
 * presenter receives the list type, the refresh flag, the refresh layout, the adapter and the
 * empty view, so it writes results straight into those widgets. The view adds nothing to BaseView.
 */
package com.sydetia.project_android.health.app.mine.net

import com.sydetia.project_android.health.app.mine.DoctorsFragment
import com.sydetia.project_android.health.common.base.BaseModel
import com.sydetia.project_android.health.common.base.BasePresenter
import com.sydetia.project_android.health.common.base.BaseView
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout

import io.reactivex.Observable

interface DoctorContract {

    interface View : BaseView

    interface Model : BaseModel {
        /**
         * 获取列表数据
         */
        fun getList(): Observable<String>
    }

    abstract class Presenter : BasePresenter<View, Model>() {
        abstract fun getList(type: Int, isRefresh: Boolean, refreshLayout: TwinklingRefreshLayout, adapter: DoctorsFragment.ListAdapter, emptyView: android.view.View)
    }

}
