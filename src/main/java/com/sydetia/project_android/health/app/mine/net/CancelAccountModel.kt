/*
 * Sends the post map to appliesLogout on the APP_HOST API and turns each response into text with
 * string(). The request runs on the io scheduler, and results arrive on the Android main thread,
 * where the presenter updates views.
 */
package com.sydetia.project_android.health.app.mine.net

import com.sydetia.project_android.health.common.api.Api
import com.sydetia.project_android.health.common.api.ApiConstants

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.util.HashMap

/**
 * Description:注销账号
 */

class CancelAccountModel : CancelAccountContract.Model {
    override fun cancelAccount(postMap: HashMap<*, *>): Observable<String> {
        return Api.getDefault(ApiConstants.APP_HOST)
                .appliesLogout(postMap)
                .map { it.string() }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
    }

}
