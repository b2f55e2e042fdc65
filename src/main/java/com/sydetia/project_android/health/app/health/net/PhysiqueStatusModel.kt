/*
 * Fetches the physique status from the app host with no parameters and returns the response body
 * as text, on the io scheduler and then on the Android main thread.
 */
package com.sydetia.project_android.health.app.health.net

import com.sydetia.project_android.health.common.api.Api
import com.sydetia.project_android.health.common.api.ApiConstants
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class PhysiqueStatusModel : PhysiqueStatusContract.Model {
    override fun getPhysiqueStatus(): Observable<String> {
        return Api.getDefault(ApiConstants.APP_HOST)
                .getPhysiqueStatus()
                .map { t ->
                    t.string()
                }.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
    }
}
