/*
 * Declares the roles for adding a check report, with two separate calls: uploadFiles sends
 * multipart parts and answers through uploadSuccess, while addReport submits the report map and
 * answers through addSuccess.
 */
package com.sydetia.project_android.health.app.record.net

import com.sydetia.project_android.health.app.diet.entity.ImageDO
import com.sydetia.project_android.health.common.base.BaseModel
import com.sydetia.project_android.health.common.base.BasePresenter
import com.sydetia.project_android.health.common.base.BaseView
import io.reactivex.Flowable
import io.reactivex.Observable
import okhttp3.MultipartBody

interface ReportAddContract {
    interface View : BaseView {
        fun addSuccess(result : String)

        fun uploadSuccess(result : String)
    }

    interface Model : BaseModel {
        fun addReport(postMap : Map<String, Any>): Observable<String>

        /**
         * Uploads come back as a Flowable, unlike the other calls, which use Observable.
         */
        fun uploadFiles(files: List<MultipartBody.Part>) : Flowable<String>
    }

    abstract class Presenter : BasePresenter<View, Model>(){
        abstract fun addReport(postMap : Map<String, Any>)

        abstract fun uploadFiles(files: List<MultipartBody.Part>, pathList: List<ImageDO>)
    }
}
