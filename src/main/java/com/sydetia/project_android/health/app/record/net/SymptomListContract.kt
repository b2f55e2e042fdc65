/*
 * Declares the view, model and presenter roles for the symptom list. The model turns request
 * parameters into the raw response body. The presenter also gets the paging flag and the widgets
 * it updates.
 */
package com.sydetia.project_android.health.app.record.net

import com.sydetia.project_android.health.app.record.SymptomListActy
import com.sydetia.project_android.health.common.base.BaseModel
import com.sydetia.project_android.health.common.base.BasePresenter
import com.sydetia.project_android.health.common.base.BaseView
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout
import io.reactivex.Observable

interface SymptomListContract {
    interface View:BaseView {

    }

    interface Model:BaseModel {
        /**
         * The keys and values of postMap are passed to the API unchanged. The emitted string is
         * the unparsed body.
         */
        fun getSymptomList(postMap: Map<*, *>): Observable<String>
    }

    abstract class Presenter : BasePresenter<View,Model> (){
        abstract fun getSymptomList(isRefresh: Boolean, postMap: Map<*, *>, refreshLayout: TwinklingRefreshLayout, adapter: SymptomListActy.ListAdapter,emptyView: android.view.View)
    }
}
