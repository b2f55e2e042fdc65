/*
 * Fetches the team response from the app host and emits its body as a String.
 */
package com.sydetia.project_android.health.app.mine.net

import com.sydetia.project_android.health.common.api.Api
import com.sydetia.project_android.health.common.api.ApiConstants

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class TeamModel : TeamContract.Model {
    override fun getList(): Observable<String> {
        // Subscribing on IO and observing on the main thread lets subscribers touch views
        // directly.
        return Api.getDefault(ApiConstants.APP_HOST).myTeam
            .map { it.string() }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }
}
