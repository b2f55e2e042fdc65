/*
 * Fetches one page of packages from the APP_HOST API and emits the body as a string, with the
 * request on the IO scheduler and delivery on the main thread.
 */
package com.sydetia.project_android.health.app.preferred.net

import com.sydetia.project_android.health.common.api.Api
import com.sydetia.project_android.health.common.api.ApiConstants

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class PackageModel : PackageContract.Model {
    override fun paginatedList(pageIndex: String, pageSize: String): Observable<String> {
        // pageIndex and pageSize are passed to the API unchanged, as strings.
        return Api.getDefault(ApiConstants.APP_HOST).paginatedList(pageIndex, pageSize)
                .map { it.string() }
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
    }
}
