/*
 * Sends the medication history request to the app host and maps the body to text. The request runs
 * on the io scheduler and its result arrives on the Android main thread.
 */
package com.sydetia.project_android.health.app.medication.net

import com.sydetia.project_android.health.common.api.Api
import com.sydetia.project_android.health.common.api.ApiConstants
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.util.HashMap

class MedicationFinishModel : MedicationFinishContract.Model {
    override fun addMedicationHistory(postMap: HashMap<*, *>): Observable<String> {
        return Api.getDefault(ApiConstants.APP_HOST).addMedicationHistory(postMap)
                .map { responseBody -> responseBody.string() }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
    }
}
