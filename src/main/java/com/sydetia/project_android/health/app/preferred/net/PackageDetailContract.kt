/*
 * Contract for the package detail screen and its three requests: load the detail, load the
 * informed consent, and check whether payment is allowed. Each model call returns a raw response
 * string, and the presenter parses it and reports through showData, showConsent or validatePay.
 */
package com.sydetia.project_android.health.app.preferred.net

import com.sydetia.project_android.health.app.preferred.entity.ConsentDO
import com.sydetia.project_android.health.common.base.BaseModel
import com.sydetia.project_android.health.common.base.BasePresenter
import com.sydetia.project_android.health.common.base.BaseView

import io.reactivex.Observable

import java.util.HashMap

/**
 * Desc： 套餐项详情契约类
 */

interface PackageDetailContract {
    interface Model : BaseModel {
        fun getDetail(packageId: String): Observable<String>
        fun getInformedConsentList(postMap: HashMap<String, String>): Observable<String>
        fun validatePay(): Observable<String>
    }

    interface View : BaseView {
        /**
         * Receives the data field of the response still as a JSON string, so parsing it is left to
         * the view.
         */
        fun showData(result: String)
        fun showConsent(consent: ConsentDO)
        fun validatePay(result: Boolean)
    }


    abstract class Presenter : BasePresenter<View, Model>() {
        abstract fun getDetail(packageId: String)
        abstract fun getInformedConsentList(postMap: HashMap<String, String>)
        abstract fun validatePay()
    }
}
