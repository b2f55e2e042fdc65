/*
 * Sends the parameter map to getMessages on the APP_HOST client and reads the body as text. The
 * request and the body read happen on the io scheduler, and the resulting string is delivered on
 * the main thread.
 */
package com.sydetia.project_android.health.app.mine.net

import com.sydetia.project_android.health.common.api.Api
import com.sydetia.project_android.health.common.api.ApiConstants
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import okhttp3.ResponseBody

class SystemMessageModel : SystemMessageContract.Model {

    override fun getList(postMap: MutableMap<*, *>): Observable<String> {
        return Api.getDefault(ApiConstants.APP_HOST)
                .getMessages(postMap as MutableMap<String, Any>)
                .map { t: ResponseBody -> t.string() }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
    }

}
