/*
 * Fetches one page of meal records from the app host and returns the raw reply body as a string.
 * The request runs on the IO scheduler and results are delivered on the main thread.
 */
package com.sydetia.project_android.health.app.diet.net

import com.sydetia.project_android.health.common.api.Api
import com.sydetia.project_android.health.common.api.ApiConstants
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class DietListModel : DietListContract.Model {
    override fun getDietList(postMap: HashMap<String, String>): Observable<String> {
        return Api.getDefault(ApiConstants.APP_HOST)
                .getDietList(postMap["pageIndex"], postMap["pageSize"],
                                postMap["startTime"], postMap["endTime"])
                .map{ responseBody -> responseBody.string() }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
    }
}
