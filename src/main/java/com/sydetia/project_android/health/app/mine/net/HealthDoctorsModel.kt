/*
 * Issues the same getMyTeam request as DoctorModel. It reads each response as text on the io
 * scheduler and delivers it on the Android main thread.
 */
package com.sydetia.project_android.health.app.mine.net

import com.sydetia.project_android.health.common.api.Api
import com.sydetia.project_android.health.common.api.ApiConstants

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class HealthDoctorsModel : HealthDoctorsContract.Model {
    override fun getList(): Observable<String> {
        return Api.getDefault(ApiConstants.APP_HOST)
                .getMyTeam()
                .map { it.string() }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
    }
}
