/*
 * Requests one page of order history from the app host and yields the response body as plain text.
 * The request runs on the IO scheduler, and the result is delivered on the main thread.
 */
package com.sydetia.project_android.health.app.order.net

import com.sydetia.project_android.health.common.api.Api
import com.sydetia.project_android.health.common.api.ApiConstants
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class OrderModel : OrderContract.Model {


    override fun orderList(postMap: Map<*, *>): Observable<String> {
        return Api.getDefault(ApiConstants.APP_HOST)
                .orderList(
                    postMap["pageIndex"].toString(),
                    postMap["pageSize"].toString(),
                    postMap["orderValidState"].toString()
                )
                .map { responseBody -> responseBody.string() }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
    }

}
