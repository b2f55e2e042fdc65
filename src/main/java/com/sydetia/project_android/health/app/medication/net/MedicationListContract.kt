/*
 * Binds the medication-list screen, which loads a plan list and dictionary data. Unlike the other
 * contracts, the presenter methods receive the screen's widgets, such as the refresh layout, list
 * adapter and empty view. This lets the presenter update them itself instead of only calling back
 * into View.
 */
package com.sydetia.project_android.health.app.medication.net

import com.sydetia.project_android.health.app.main.entity.DictDO
import com.sydetia.project_android.health.app.medication.MedicationPlanActy
import com.sydetia.project_android.health.common.base.BaseModel
import com.sydetia.project_android.health.common.base.BasePresenter
import com.sydetia.project_android.health.common.base.BaseView
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout
import io.reactivex.Observable

interface MedicationListContract {
    //view
    interface View : BaseView {
        /**
         * The success callback delivers two separate description strings, not a parsed list.
         */
        fun medicationSuccess(decription: String, medicationDecription: String)
        fun getDictSuccess(result: String)
    }
    //model
    interface Model : BaseModel {
        fun getMedicationList(): Observable<String>
        fun getDict(url: String): Observable<String>
    }
    //present
    abstract class Presenter : BasePresenter<View, Model>() {
        /**
         * wayList holds dictionary entries passed in alongside the refresh layout, adapter and
         * empty view that this method is handed.
         */
        abstract fun getMedicationList(wayList: List<DictDO>, refreshLayout: TwinklingRefreshLayout, adapter: MedicationPlanActy.ListAdapter, emptyView: android.view.View)
        abstract fun getDict(emptyView: android.view.View, url: String)
    }
}
