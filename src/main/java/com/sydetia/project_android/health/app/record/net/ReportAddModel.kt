/*
 * Wraps the two report calls: addReport posts the map to the app host's addCheckReport, and
 * uploadFiles sends the parts to the file host's uploadReportFile. Both read the body as text, run
 * on the io scheduler and deliver on the Android main thread.
 */
package com.sydetia.project_android.health.app.record.net

import com.sydetia.project_android.health.common.api.Api
import com.sydetia.project_android.health.common.api.ApiConstants
import io.reactivex.Flowable
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import okhttp3.MultipartBody

class ReportAddModel : ReportAddContract.Model{
    override fun addReport(postMap: Map<String, Any>): Observable<String> {
        return Api.getDefault(ApiConstants.APP_HOST)
                .addCheckReport(postMap).map { responseBody -> responseBody.string() }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
    }

    override fun uploadFiles(files: List<MultipartBody.Part>): Flowable<String> {
        // Files go to FILE_HOST, not APP_HOST.
        return Api.getDefault(ApiConstants.FILE_HOST)
                .uploadReportFile(files).map { responseBody -> responseBody.string() }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
    }
}
