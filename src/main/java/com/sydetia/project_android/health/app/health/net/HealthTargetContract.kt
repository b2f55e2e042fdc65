/*
 * Declares the roles for the health-target screen: the model returns raw response text for a
 * request map, and the presenter fills a list adapter and toggles an empty view from that text.
 */
package com.sydetia.project_android.health.app.health.net

import com.sydetia.project_android.health.app.health.HealthTargetActy
import com.sydetia.project_android.health.common.base.BaseModel
import com.sydetia.project_android.health.common.base.BasePresenter
import com.sydetia.project_android.health.common.base.BaseView
import io.reactivex.Observable

interface HealthTargetContract {
    //V层
    interface View : BaseView {
    }

    //M层
    interface Model : BaseModel {
        fun getTargetList(postMap: Map<*, *>): Observable<String>
    }

    //P层
    abstract class Presenter : BasePresenter<View, Model>() {
        abstract fun getTargetList(postMap: Map<*, *>, adapter: HealthTargetActy.ListAdapter, emptyView: android.view.View)
    }
}
