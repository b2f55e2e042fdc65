/*
 * Fetches symptom details from the APP_HOST API and emits the response body as a string.
 */
package com.sydetia.project_android.health.app.record.net

import com.sydetia.project_android.health.common.api.Api
import com.sydetia.project_android.health.common.api.ApiConstants
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class SymptomListModel:SymptomListContract.Model {
    override fun getSymptomList(postMap: Map<*, *>): Observable<String> {
        return Api.getDefault(ApiConstants.APP_HOST)
                .getSymptomsDetails(postMap)
                .map { response -> response.string() }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
    }
}
