/*
 * Declares the view, model and presenter roles of the paged InBodyList screen, with the presenter
 * typed on this View and Model.
 */
package com.sydetia.project_android.health.app.record.net

import com.sydetia.project_android.health.app.record.InBodyListActy
import com.sydetia.project_android.health.common.base.BaseModel
import com.sydetia.project_android.health.common.base.BasePresenter
import com.sydetia.project_android.health.common.base.BaseView
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout
import io.reactivex.Observable

interface InBodyListContract {
    interface View : BaseView

    interface Model : BaseModel {
        fun getInBodyList(pageIndex: Int, pageSize: Int): Observable<String>
    }

    abstract class Presenter : BasePresenter<View, Model>(){
        /**
         * The caller hands over its widgets so the presenter can end the refresh animation, fill
         * the adapter and toggle the empty view itself.
         */
        abstract fun getInBodyList(isRefresh: Boolean, pageIndex: Int, pageSize: Int, refreshLayout : TwinklingRefreshLayout, adapter: InBodyListActy.InBodyListAdapter, emptyView : android.view.View)
    }
}
