package com.sydetia.project_android.health.app.diet.net

import com.sydetia.project_android.health.common.api.Api
import io.reactivex.Flowable
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import okhttp3.MultipartBody

class DietAddModel : DietAddContract.Model {
    /**
     * responseBody.string() runs on the io thread because map sits before observeOn. Callers
     * receive the string on the main thread.
     */
    override fun addDiet(postMap: Map<String, Any>): Observable<String> {
        // 3: app host
        return Api.getDefault(3).addMeal(postMap)
                .map { responseBody -> responseBody.string() }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * Same threading as addDiet, but the upload host returns a Flowable.
     */
    override fun uploadFiles(files: List<MultipartBody.Part>): Flowable<String> {
        // 4: file upload host
        return Api.getDefault(4).uploadMealsFile(files)
                .map{ responseBody -> responseBody.string() }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
    }
}
