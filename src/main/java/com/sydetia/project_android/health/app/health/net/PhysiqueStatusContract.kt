/*
 * Declares the roles for the physique status: the presenter takes no arguments, the model returns
 * raw response text, and the view receives the data field as a string.
 */
package com.sydetia.project_android.health.app.health.net

import com.sydetia.project_android.health.common.base.BaseModel
import com.sydetia.project_android.health.common.base.BasePresenter
import com.sydetia.project_android.health.common.base.BaseView
import io.reactivex.Observable

interface PhysiqueStatusContract {
    //V层
    interface View : BaseView {
        fun physiqueStatusSuccess(result: String)
    }

    //M层
    interface Model : BaseModel {
        fun getPhysiqueStatus(): Observable<String>
    }

    //P层
    abstract class Presenter : BasePresenter<View, Model>() {
        abstract fun getPhysiqueStatus()
    }
}
