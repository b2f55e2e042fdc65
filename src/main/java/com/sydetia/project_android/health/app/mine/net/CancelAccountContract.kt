/*
 * Declares the account-cancellation MVP contract. The model returns the raw server reply as a
 * String, and the presenter takes the post map and calls the view's cancelAccountResult() on
 * success.
 */
package com.sydetia.project_android.health.app.mine.net

import com.sydetia.project_android.health.common.base.BaseModel
import com.sydetia.project_android.health.common.base.BasePresenter
import com.sydetia.project_android.health.common.base.BaseView

import io.reactivex.Observable

import java.util.HashMap

/**
 * Description:注销账号
 */

interface CancelAccountContract {

    interface Model : BaseModel {

        fun cancelAccount(postMap: HashMap<*, *>): Observable<String>

    }

    interface View : BaseView {
        fun cancelAccountResult()

    }

    abstract class Presenter : BasePresenter<View, Model>() {
        abstract fun cancelAccount(postMap: HashMap<*, *>)
    }

}
