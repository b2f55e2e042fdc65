/*
 * Wraps the three API calls of the package detail screen so each emits the response body as a
 * string. The request runs on the IO scheduler and the result is delivered on the Android main
 * thread for the presenter.
 */
package com.sydetia.project_android.health.app.preferred.net

import com.sydetia.project_android.health.common.api.Api

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.util.HashMap

/**
 * Desc：套餐详情Model
 */
class PackageDetailModel : PackageDetailContract.Model {
    override fun getDetail(packageId: String): Observable<String> {
        // The body is read with string() inside map, before observeOn, so the read happens on the
        // IO thread and not on the main thread.
        return Api.getDefault(3).packageDetail(packageId)
                .map { it.string() }
                .subscribeOn(Schedulers.io())
                ?.observeOn(AndroidSchedulers.mainThread())!!
    }

    override fun getInformedConsentList(postMap: HashMap<String, String>): Observable<String> {
        return Api.getDefault(3).getInformedConsentList(postMap)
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
}
