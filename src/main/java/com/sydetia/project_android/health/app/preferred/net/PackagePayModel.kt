/*
 * Backs the payment flow with four API calls, all on the same Api.getDefault(3) instance: create
 * an order, query an order's state by trade number, check whether payment is allowed, and submit
 * agreement to the informed consent. Each emits the response body as a string, read on the IO
 * scheduler and delivered on the Android main thread.
 */
package com.sydetia.project_android.health.app.preferred.net

import com.sydetia.project_android.health.common.api.Api

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.util.HashMap

class PackagePayModel : PackagePayContract.Model {
    override fun createOrder(postMap: HashMap<*, *>): Observable<String> {
        return Api.getDefault(3).createOrder(postMap)
                .map { it.string() }
                .subscribeOn(Schedulers.io())
                ?.observeOn(AndroidSchedulers.mainThread())!!
    }

    /**
     * Kotlin matches override parameters by position, so this tradeNo fills the contract's result
     * parameter and is sent as the order's trade number.
     */
    override fun orderState(tradeNo: String): Observable<String> {
        return Api.getDefault(3).orderState(tradeNo)
                .map { it.string() }
                .subscribeOn(Schedulers.io())
                ?.observeOn(AndroidSchedulers.mainThread())!!
    }

    override fun validatePay(): Observable<String> {
        return Api.getDefault(3).validatePay()
                .map { it.string() }
                .subscribeOn(Schedulers.io())
                ?.observeOn(AndroidSchedulers.mainThread())!!
    }

    override fun agreeConsent(postMap: HashMap<*, *>): Observable<String> {
        return Api.getDefault(3).agreeInformedConsent(postMap)
                .map { it.string() }
                .subscribeOn(Schedulers.io())
                ?.observeOn(AndroidSchedulers.mainThread())!!
    }
}
