/*
 * Requests the review list from the app host and maps the body to a string on the IO scheduler.
 * The result is observed on the Android main thread, so subscribers may touch views.
 */
package com.sydetia.project_android.health.app.plan.net

import com.sydetia.project_android.health.common.api.Api
import com.sydetia.project_android.health.common.api.ApiConstants

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class ReviewSolutionModel : ReviewSolutionContract.Model {

    override fun reviewSolution(postMap: Map<*, *>): Observable<String> {
        return Api.getDefault(ApiConstants.APP_HOST).getReviewSolution(postMap)
            .map { responseBody -> responseBody.string() }.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }
}
