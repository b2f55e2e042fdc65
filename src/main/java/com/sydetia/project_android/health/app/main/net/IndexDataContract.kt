/*
 * Declares the contract for three requests: user info, index data and app version. The Model
 * returns each response body as an Observable of String. The Presenter starts each request, and
 * the View receives what the Presenter extracts.
 */
package com.sydetia.project_android.health.app.main.net

import com.sydetia.project_android.health.app.main.entity.VersionBean
import com.sydetia.project_android.health.common.base.BaseModel
import com.sydetia.project_android.health.common.base.BasePresenter
import com.sydetia.project_android.health.common.base.BaseView
import io.reactivex.Observable

interface IndexDataContract {

    interface Model: BaseModel {
        fun getUserInfo(): Observable<String>

        fun getIndexData(): Observable<String>

        fun getAppVersionInfo(postMap: Map<*, *>): Observable<String>
    }

    interface View: BaseView {

        fun getUserInfoSuccess(state: String, result: String)

        fun getIndexDataSuccess(result: String)

        /**
         * Gets an already deserialized VersionBean, unlike the two String callbacks above.
         */
        fun getAppVersionInfo(result: VersionBean)
    }


    abstract class Presenter: BasePresenter<View, Model>() {

        abstract fun getUserInfo()

        abstract fun getIndexData()

        abstract fun getAppVersionInfo(postMap: Map<*, *>)
    }

}
