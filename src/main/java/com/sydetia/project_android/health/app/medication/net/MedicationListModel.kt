package com.sydetia.project_android.health.app.medication.net

import com.sydetia.project_android.health.common.api.Api
import com.sydetia.project_android.health.common.api.ApiConstants
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * Both requests use the app host and deliver the raw body text on the main thread for the
 * presenter to parse.
 */
class MedicationListModel : MedicationListContract.Model {
    override fun getMedicationList(): Observable<String> {
        return Api.getDefault(ApiConstants.APP_HOST).medicationSolution()
                .map { responseBody -> responseBody.string() }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
    }

    override fun getDict(url: String): Observable<String> {
        return Api.getDefault(ApiConstants.APP_HOST).getDictionaries(url)
                .map { responseBody -> responseBody.string() }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
    }

}
