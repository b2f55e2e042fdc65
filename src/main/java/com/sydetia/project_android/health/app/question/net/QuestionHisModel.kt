/*
 * Supplies the questionnaire history request as a raw response string for the presenter.
 */
package com.sydetia.project_android.health.app.question.net

import com.sydetia.project_android.health.common.api.Api
import com.sydetia.project_android.health.common.api.ApiConstants
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class QuestionHisModel : QuestionHisContract.Model {
    override fun questionHisList(postMap: HashMap<*, *>): Observable<String> {
        // The body is read on an IO thread and delivered on the Android main thread, so
        // subscribers may touch views.
        return Api.getDefault(ApiConstants.APP_HOST).questionHisList(postMap)
                .map { responseBody -> responseBody.string() }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
    }

}
