package com.sydetia.project_android.health.app.health.net

import com.sydetia.project_android.health.common.api.Api
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class HealthTargetModel : HealthTargetContract.Model {
    /**
     * The whole postMap is passed to the service unchanged. The response body is read as a string
     * and delivered on the main thread.
     */
    override fun getTargetList(postMap: Map<*, *>): Observable<String> {
        // 3: app host type
        return Api.getDefault(3)
                .getHealthTargetSolution(postMap)
                .map { t ->
                    t.string()
                }.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
    }
}
