/*
 * Declares the MVP contract for finishing a sport session. The Model posts a rate update and emits
 * the raw reply, the Presenter takes the request map, and the View gets a callback with no
 * arguments on success.
 */
package com.sydetia.project_android.health.app.sport.net

import com.sydetia.project_android.health.common.base.BaseModel
import com.sydetia.project_android.health.common.base.BasePresenter
import com.sydetia.project_android.health.common.base.BaseView
import io.reactivex.Observable

/**
 * mvp契约接口
 */
interface SportFinishContract {

    //逻辑层
    interface Model : BaseModel {
        fun updateSportRate(postMap: Map<*, *>): Observable<String>
    }


    //UI
    interface View : BaseView {
        fun updateSportRate()
    }

    //连接层
    abstract class Presenter : BasePresenter<View, Model>() {
        abstract fun updateSportRate(postMap: Map<*, *>)
    }
}
