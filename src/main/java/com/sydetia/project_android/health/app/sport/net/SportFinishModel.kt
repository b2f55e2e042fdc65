/*
 * Sends the sport rate update to the APP_HOST API and emits the response body as a String. The
 * request runs on the io scheduler, and results are delivered on the Android main thread for the
 * Presenter's subscribers.
 */
package com.sydetia.project_android.health.app.sport.net

import com.sydetia.project_android.health.common.api.Api
import com.sydetia.project_android.health.common.api.ApiConstants
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * mvp逻辑断实现类
 */
class SportFinishModel : SportFinishContract.Model {

    override fun updateSportRate(postMap: Map<*, *>): Observable<String> {
        return Api.getDefault(ApiConstants.APP_HOST)
                .updateSportRate(postMap)
                .map { it.string() }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
    }
}
