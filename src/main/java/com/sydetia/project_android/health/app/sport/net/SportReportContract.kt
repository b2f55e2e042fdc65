/*
 * Declares the MVP contract for the sport report. The Model fetches conversion data as raw text,
 * and the View receives a list of SelPhysicalFitnessKV entries.
 */
package com.sydetia.project_android.health.app.sport.net

import com.sydetia.project_android.health.app.sport.entity.SelPhysicalFitnessKV
import com.sydetia.project_android.health.common.base.BaseModel
import com.sydetia.project_android.health.common.base.BasePresenter
import com.sydetia.project_android.health.common.base.BaseView
import io.reactivex.Observable

/**
 * mvp契约接口
 */
interface SportReportContract {

    //逻辑层
    interface Model : BaseModel {
        fun getConversion(postMap: Map<*, *>): Observable<String>
    }


    //UI
    interface View : BaseView {

        fun getAllInfo(result: List<SelPhysicalFitnessKV>)
    }

    //连接层
    abstract class Presenter : BasePresenter<View, Model>() {
        /**
         * The fully qualified name is needed because the nested View interface shadows
         * android.view.View here.
         */
        abstract fun getAllInfo(postMap: Map<*, *>, emptyView: android.view.View)
    }
}
