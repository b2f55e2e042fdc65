/*
 * Declares the user-info save flow. The model posts a map and emits the raw response text. The
 * presenter reports success to the View through saveInfoSuccess with a string payload.
 */
package com.sydetia.project_android.health.app.mine.net

import com.sydetia.project_android.health.common.base.BaseModel
import com.sydetia.project_android.health.common.base.BasePresenter
import com.sydetia.project_android.health.common.base.BaseView
import io.reactivex.Observable

interface UserInfoContract {

    interface View : BaseView {

        fun saveInfoSuccess(result: String)
    }

    interface Model : BaseModel {
        fun saveInfo(map: MutableMap<*, *>): Observable<String>
    }

    abstract class Presenter : BasePresenter<UserInfoContract.View, UserInfoContract.Model>() {
        abstract fun saveInfo(map: MutableMap<*, *>)
    }
}
