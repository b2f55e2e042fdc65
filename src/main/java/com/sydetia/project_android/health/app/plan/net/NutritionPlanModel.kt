/*
 * Fetches the nutrition solution with no parameters and returns the body as a string. The request
 * runs on the IO scheduler, and the result is delivered on the Android main thread.
 */
package com.sydetia.project_android.health.app.plan.net

import com.sydetia.project_android.health.common.api.Api
import com.sydetia.project_android.health.common.api.ApiConstants

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class NutritionPlanModel : NutritionPlanContract.Model {

    override fun nutritionSolution(): Observable<String> =
        Api.getDefault(ApiConstants.APP_HOST).getNutritionSolution()
            .map { it.string() }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())

}
