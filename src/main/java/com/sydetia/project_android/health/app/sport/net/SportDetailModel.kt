/*
 * Implements the sport detail Model by calling three endpoints on the API client for APP_HOST and
 * reading each response body fully into a String. Each chain does its network work on the io
 * scheduler and delivers results on the Android main thread, so the Presenter's subscribers can
 * touch the View directly.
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
class SportDetailModel : SportDetailContract.Model {

    override fun getSportDetail(postMap: Map<*, *>): Observable<String> {
        // The request map is passed through unchanged, and the Presenter parses the returned JSON.
        return Api.getDefault(ApiConstants.APP_HOST)
                .getSelAPPVideoDetails(postMap)
                .map { it.string() }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
    }

    override fun playList(postMap: Map<*, *>): Observable<String> {
        return Api.getDefault(ApiConstants.APP_HOST)
                .SelVideoDetailsIndex(postMap)
                .map { it.string() }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
    }

    override fun confirmSafetyNotice(postMap: Map<*, *>): Observable<String> {
        return Api.getDefault(ApiConstants.APP_HOST)
                .confirmSafetyNotice(postMap)
                .map { it.string() }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
    }
}
