package com.sydetia.project_android.health.app.medication.net

import com.sydetia.project_android.health.common.base.BaseModel
import com.sydetia.project_android.health.common.base.BasePresenter
import com.sydetia.project_android.health.common.base.BaseView
import io.reactivex.Observable

/**
 * Binds the add-medication screen, its presenter and its model. The presenter turns model
 * Observables of raw response text into view callbacks carrying the response's data string.
 */
interface MedicationAddContract {
    //view
    interface View : BaseView {
        fun medicationAddSuccess(result: String)
        fun getDictSuccess(result: String)
    }
    //model
    interface Model : BaseModel {
        /**
         * The map is passed unchanged into the add request.
         */
        fun medicationAdd(postMap: Map<*, *>): Observable<String>
        fun getDict(url: String): Observable<String>
    }
    //present
    abstract class Presenter : BasePresenter<View, Model>() {
        abstract fun medicationAdd(postMap: Map<*, *>)
        abstract fun getDict(url: String)
    }
}
