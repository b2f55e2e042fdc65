/*
 * Contract for updating the status of a referral or a review. Each model call takes a parameter
 * map and returns the raw response text, and the view is only told of success, with no payload.
 */
package com.sydetia.project_android.health.app.plan.net

import com.sydetia.project_android.health.common.base.BaseModel
import com.sydetia.project_android.health.common.base.BasePresenter
import com.sydetia.project_android.health.common.base.BaseView

import io.reactivex.Observable

interface ReferralDetailContract {
    //view接口
    interface View : BaseView {
        fun updateStateSuccess()
    }

    //model接口
    interface Model : BaseModel {
        fun updateReferralDetailStatus(postMap: Map<*, *>): Observable<String>
        fun updateReviewDetailStatus(postMap: Map<*, *>): Observable<String>
    }

    //presenter抽象类
    abstract class Presenter : BasePresenter<View, Model>() {
        abstract fun updateReferralDetailStatus(postMap: Map<*, *>)
        abstract fun updateReviewDetailStatus(postMap: Map<*, *>)
    }
}
