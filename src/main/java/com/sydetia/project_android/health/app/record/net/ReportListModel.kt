/*
 * Fetches the check-report list by posting the map to the app host's getCheckReport call and
 * emitting the body as text, requested on the io scheduler and delivered on the Android main
 * thread.
 */
package com.sydetia.project_android.health.app.record.net

import com.sydetia.project_android.health.common.api.Api
import com.sydetia.project_android.health.common.api.ApiConstants
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class ReportListModel : ReportListContract.Model {
    override fun getReportList(postMap: Map<*, *>): Observable<String> {
        return Api.getDefault(ApiConstants.APP_HOST)
                .getCheckReport(postMap).map { responseBody -> responseBody.string() }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
    }

}
