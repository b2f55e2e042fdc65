/*
 * Contract for the life solution screen. The model returns raw response text, and the view gets
 * the "data" field as an unparsed string.
 */
package com.sydetia.project_android.health.app.plan.net

import com.sydetia.project_android.health.common.base.BaseModel
import com.sydetia.project_android.health.common.base.BasePresenter
import com.sydetia.project_android.health.common.base.BaseView

import io.reactivex.Observable

interface LifeSolutionContract {
    //view接口
    interface View : BaseView {
        fun lifeSolutionSuccess(result: String)
    }

    //model接口
    interface Model : BaseModel {
        fun getLifeSolution(postMap: Map<*, *>): Observable<String>
    }

    //presenter抽象类
    abstract class Presenter : BasePresenter<View, Model>() {
        abstract fun getLifeSolution(postMap: Map<*, *>)
    }
}
