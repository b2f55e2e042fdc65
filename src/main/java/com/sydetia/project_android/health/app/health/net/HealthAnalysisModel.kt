/*
 * Fetches one page of health-analysis data from the app host and returns the response body as
 * text, running the call on the io scheduler and delivering it on the Android main thread.
 */
package com.sydetia.project_android.health.app.health.net

import com.sydetia.project_android.health.common.api.Api
import com.sydetia.project_android.health.common.api.ApiConstants
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class HealthAnalysisModel : HealthAnalysisContract.Model {
    override fun getHealthAnalysis(postMap: Map<*, *>): Observable<String> {
        // Both keys are read with toString, so a missing key is sent as the text null.
        return Api.getDefault(ApiConstants.APP_HOST)
                .getHealthAnalysis(postMap["pageIndex"].toString(), postMap["pageSize"].toString())
                .map { t ->
                    t.string()
                }.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
    }
}
