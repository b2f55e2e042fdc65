/*
 * Builds the two network calls behind adding a meal: the record goes to the app host and the
 * images go to the file host. Each reply body is read into a string. Both calls do their network
 * work on the IO scheduler and deliver results on the Android main thread, so presenters may
 * update views in their callbacks.
 */
package com.sydetia.project_android.health.app.diet.net

import com.sydetia.project_android.health.common.api.Api
import com.sydetia.project_android.health.common.api.ApiConstants
import io.reactivex.Flowable
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import okhttp3.MultipartBody

class DietAddModel : DietAddContract.Model {
    override fun addDiet(postMap: Map<String, Any>): Observable<String> {
        return Api.getDefault(ApiConstants.APP_HOST).addMeal(postMap)
                .map { responseBody -> responseBody.string() }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
    }

    override fun uploadFiles(files: List<MultipartBody.Part>): Flowable<String> {
        return Api.getDefault(ApiConstants.FILE_HOST).uploadMealsFile(files)
                .map{ responseBody -> responseBody.string() }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
    }
}
