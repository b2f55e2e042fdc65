/*
 * Calls getMyTeam on the APP_HOST API with no arguments and turns each response into text. The
 * request runs on the io scheduler, and results are delivered on the Android main thread.
 */
package com.sydetia.project_android.health.app.mine.net

import com.sydetia.project_android.health.common.api.Api
import com.sydetia.project_android.health.common.api.ApiConstants

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class DoctorModel : DoctorContract.Model {
    override fun getList(): Observable<String> {
        return Api.getDefault(ApiConstants.APP_HOST)
                .getMyTeam()
                .map { it.string() }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
    }
}
