/*
 * Sends two status-update requests to the app host and returns each raw response body as a string.
 * Both follow the same chain: the request runs on the IO scheduler and the result reaches
 * subscribers on the Android main thread.
 */
package com.sydetia.project_android.health.app.plan.net

import com.sydetia.project_android.health.common.api.Api
import com.sydetia.project_android.health.common.api.ApiConstants

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class ReferralDetailModel : ReferralDetailContract.Model {
    override fun updateReviewDetailStatus(postMap: Map<*, *>): Observable<String> {
        // Because string() is called inside map, before observeOn, the whole body is read on the
        // IO thread and not on the main thread.
        return Api.getDefault(ApiConstants.APP_HOST)
            .updateReviewDetailStatus(postMap)
            .map { responseBody -> responseBody.string() }.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    override fun updateReferralDetailStatus(postMap: Map<*, *>): Observable<String> {
        return Api.getDefault(ApiConstants.APP_HOST)
            .updateReferralDetailStatus(postMap)
            .map { responseBody -> responseBody.string() }.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

}
