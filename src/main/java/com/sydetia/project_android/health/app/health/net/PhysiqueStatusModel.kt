package com.sydetia.project_android.health.app.health.net

import com.sydetia.project_android.health.common.api.Api
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class PhysiqueStatusModel : PhysiqueStatusContract.Model {
    /**
     * The request sends no parameters. The response body is read as a string and delivered on the
     * main thread.
     */
    override fun getPhysiqueStatus(): Observable<String> {
        // 3: app host type
        return Api.getDefault(3)
                .getPhysiqueStatus()
                .map { t ->
                    t.string()
                }.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
    }
}
