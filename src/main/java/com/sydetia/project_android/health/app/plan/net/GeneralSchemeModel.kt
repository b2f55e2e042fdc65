/*
 * Fetches general scheme history from the app host and exposes each response body as a string.
 * Requests run on the IO scheduler, and results arrive on the Android main thread, where presenter
 * callbacks can touch views.
 */
package com.sydetia.project_android.health.app.plan.net

import com.sydetia.project_android.health.common.api.Api
import com.sydetia.project_android.health.common.api.ApiConstants

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * Description:综合计划
 */
class GeneralSchemeModel : GeneralSchemeContract.Model {


    /**
     * Fetches one history solution by id, with the same threading as the list call below.
     */
    override fun getHistorySolutionById(id: Int): Observable<String> =
        Api.getDefault(ApiConstants.APP_HOST).getHistorySolutionById(id)
            .map { it.string() }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())

    override fun getHistorySolution(postMap: HashMap<*, *>): Observable<String> =
        Api.getDefault(ApiConstants.APP_HOST).getHistorySolution(postMap)
            .map { it.string() }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
}
