/*
 * Builds the two add-screen requests against the app host and maps each response body to its text.
 * The network work subscribes on the io scheduler and emits on the Android main thread, so the
 * presenter's view callbacks run on the UI thread.
 */
package com.sydetia.project_android.health.app.medication.net

import com.sydetia.project_android.health.common.api.Api
import com.sydetia.project_android.health.common.api.ApiConstants
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class MedicationAddModel : MedicationAddContract.Model {
    override fun getDict(url: String): Observable<String> {
        // The url comes straight from the caller and selects which dictionary is fetched.
        return Api.getDefault(ApiConstants.APP_HOST).getDictionaries(url)
                .map { responseBody -> responseBody.string() }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
    }

    override fun medicationAdd(postMap: Map<*, *>): Observable<String> {
        return Api.getDefault(ApiConstants.APP_HOST).addMedicationDetail(postMap)
                .map { responseBody -> responseBody.string() }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
    }

}
