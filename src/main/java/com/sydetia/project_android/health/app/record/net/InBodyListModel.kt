/*
 * Fetches one page of InBody records from the app host and emits the response body as text; the
 * request runs on the io scheduler and the result arrives on the Android main thread, so
 * subscribers may touch views.
 */
package com.sydetia.project_android.health.app.record.net

import com.sydetia.project_android.health.common.api.Api
import com.sydetia.project_android.health.common.api.ApiConstants
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class InBodyListModel : InBodyListContract.Model{
    override fun getInBodyList(pageIndex: Int, pageSize: Int): Observable<String> {
        return Api.getDefault(ApiConstants.APP_HOST)
                .getInBodyInfo(pageIndex,pageSize).map { responseBody -> responseBody.string() }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
    }

}
