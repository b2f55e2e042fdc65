/*
 * Contract for paying for a package: the model creates an order, queries its state, checks whether
 * payment is allowed and records agreement to the consent. The view gets the order result, the
 * order state and the payment check, while agreeConsent has no matching view callback.
 */
package com.sydetia.project_android.health.app.preferred.net

import com.sydetia.project_android.health.common.base.BaseModel
import com.sydetia.project_android.health.common.base.BasePresenter
import com.sydetia.project_android.health.common.base.BaseView

import io.reactivex.Observable

import java.util.HashMap

/**
 * Desc：套餐支付契约类
 */

interface PackagePayContract {
    interface Model : BaseModel {
        fun createOrder(postMap: HashMap<*, *>): Observable<String>
        fun orderState(result: String): Observable<String>
        fun validatePay(): Observable<String>
        fun agreeConsent(postMap: HashMap<*, *>): Observable<String>
    }

    interface View : BaseView {
        fun createOrderSuccess(result: String)
        fun orderState(result: String)
        fun validatePay(result: Boolean)
    }


    abstract class Presenter : BasePresenter<View, Model>() {
        abstract fun createOrder(postMap: HashMap<*, *>)
        abstract fun orderState(result: String)
        abstract fun validatePay()
        abstract fun agreeConsent(postMap: HashMap<*, *>)
    }
}
