/*
 * Fetches all three responses from the same Api.getDefault(APP_HOST) service and turns each body
 * into a String with string(). Every chain subscribes on the io scheduler and observes on the
 * Android main thread. Because of this, a subscriber can update views directly.
 */
package com.sydetia.project_android.health.app.main.net

import com.sydetia.project_android.health.common.api.Api
import com.sydetia.project_android.health.common.api.ApiConstants
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class IndexDataModel : IndexDataContract.Model {
    override fun getIndexData(): Observable<String> {
        return Api.getDefault(ApiConstants.APP_HOST).homeInfo
            .map{ it.string() }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    override fun getUserInfo(): Observable<String> {
        return Api.getDefault(ApiConstants.APP_HOST).userInfo
                .map{ it.string() }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * postMap is passed through to the service as given, with no check of its keys here.
     */
    override fun getAppVersionInfo(postMap: Map<*, *>): Observable<String> {
        return Api.getDefault(ApiConstants.APP_HOST).getAppVersionInfo(postMap)
                .map { it.string() }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
    }
}
