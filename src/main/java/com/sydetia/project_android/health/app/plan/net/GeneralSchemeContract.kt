/*
 * Sets out the MVP contract for the general scheme screens. The model returns raw response text,
 * and the presenter parses it into adapter data and view callbacks.
 */
package com.sydetia.project_android.health.app.plan.net

import com.sydetia.project_android.health.app.plan.GeneralSchemeListActy
import com.sydetia.project_android.health.app.plan.adapter.SimpleTreeRecyclerAdapter
import com.sydetia.project_android.health.app.plan.entity.GeneralData
import com.sydetia.project_android.health.common.base.BaseModel
import com.sydetia.project_android.health.common.base.BasePresenter
import com.sydetia.project_android.health.common.base.BaseView

import io.reactivex.Observable

import java.util.HashMap

interface GeneralSchemeContract {
    //view接口
    interface View : BaseView {
        fun getHistorySolution(result: GeneralData)

        /**
         * The presenter calls this after formatData has filled the tree adapter from the same
         * data.
         */
        fun getHistorySolutionById(result: GeneralData)
    }

    //model接口
    interface Model : BaseModel {
        /**
         * Returns the body as text and leaves parsing to the presenter.
         */
        fun getHistorySolution(postMap: HashMap<*, *>): Observable<String>

        fun getHistorySolutionById(id: Int): Observable<String>
    }

    //presenter抽象类
    abstract class Presenter : BasePresenter<View, Model>() {

        /**
         * isRefresh decides whether the adapter is cleared first, and whether an empty page shows
         * mEmptyView or a no-more-data tip.
         */
        abstract fun getHistorySolution(
            isRefresh: Boolean,
            postMap: HashMap<*, *>,
            mAdapter: GeneralSchemeListActy.ListAdapter,
            mEmptyView: android.view.View
        )

        abstract fun getHistorySolutionById(
            id: Int,
            mAdapter: SimpleTreeRecyclerAdapter,
            mEmptyView: android.view.View
        )
    }


}
