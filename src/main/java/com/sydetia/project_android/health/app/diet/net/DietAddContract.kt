/*
 * Declares the contract for adding a meal record. The presenter takes a request map or multipart
 * image parts and passes them to the model's network calls. It then reports each server reply to
 * the view as a string.
 */
package com.sydetia.project_android.health.app.diet.net

import com.sydetia.project_android.health.app.diet.entity.ImageDO
import com.sydetia.project_android.health.common.base.BaseModel
import com.sydetia.project_android.health.common.base.BasePresenter
import com.sydetia.project_android.health.common.base.BaseView
import io.reactivex.Flowable
import io.reactivex.Observable
import okhttp3.MultipartBody

interface DietAddContract {
    interface View : BaseView {
        fun addSuccess(result: String)

        fun uploadSuccess(result: String)
    }

    interface Model : BaseModel {
        fun addDiet(postMap: Map<String, Any>): Observable<String>
        /**
         * Uploads return a Flowable while addDiet returns an Observable, so callers subscribe to
         * two different reactive types.
         */
        fun uploadFiles(files: List<MultipartBody.Part>): Flowable<String>
    }

    abstract class Presenter : BasePresenter<View, Model>() {
        abstract fun addDiet(postMap: Map<String, Any>)
        abstract fun uploadFiles(files: List<MultipartBody.Part>, pathList: List<ImageDO>)
    }
}
