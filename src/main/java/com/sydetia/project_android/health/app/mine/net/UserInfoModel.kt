/*
 * Posts the map to updateInfo on the APP_HOST client and emits the response body as text. The
 * network call and the body read run on the io scheduler, and the string arrives on the Android
 * main thread.
 */
package com.sydetia.project_android.health.app.mine.net

import com.sydetia.project_android.health.common.api.Api
import com.sydetia.project_android.health.common.api.ApiConstants
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import okhttp3.ResponseBody

class UserInfoModel : UserInfoContract.Model {

    override fun saveInfo(map: MutableMap<*, *>): Observable<String> {
        return Api.getDefault(ApiConstants.APP_HOST)
                .updateInfo(map as MutableMap<String, Any>)
                .map { t: ResponseBody -> t.string() }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
    }

}
