/*
 * Declares the roles for the measurement list: the presenter takes a request map and an empty
 * view, and the View receives the data field as raw text in measureListSuccess.
 */
package com.sydetia.project_android.health.app.record.net

import com.sydetia.project_android.health.common.base.BaseModel
import com.sydetia.project_android.health.common.base.BasePresenter
import com.sydetia.project_android.health.common.base.BaseView
import io.reactivex.Observable

interface MeasureListContract {
    interface View : BaseView {
        fun measureListSuccess(result : String)
    }

    interface Model : BaseModel {
        fun getMeasureList(postMap : Map<*, *>): Observable<String>
    }

    abstract class Presenter : BasePresenter<View, Model>(){
        abstract fun getMeasureList(emptyView : android.view.View, postMap : Map<*, *>)
    }
}
