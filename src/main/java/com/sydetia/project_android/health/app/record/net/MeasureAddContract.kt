/*
 * Declares the roles for adding a measurement: the presenter sends a request map through the Model
 * and hands the server's data text to the View via addMeasureSuccess.
 */
package com.sydetia.project_android.health.app.record.net

import com.sydetia.project_android.health.common.base.BaseModel
import com.sydetia.project_android.health.common.base.BasePresenter
import com.sydetia.project_android.health.common.base.BaseView
import io.reactivex.Observable

interface MeasureAddContract {
    interface View : BaseView {
        fun addMeasureSuccess(result : String)
    }

    interface Model : BaseModel {
        fun addMeasure(postMap : Map<*, *>): Observable<String>
    }

    abstract class Presenter : BasePresenter<View, Model>(){
        abstract fun addMeasure(postMap : Map<*, *>)
    }
}
