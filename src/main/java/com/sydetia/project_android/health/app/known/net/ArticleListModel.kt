/*
 * Requests one page of knowledge articles from APP_HOST and emits the response body as a string.
 */
package com.sydetia.project_android.health.app.known.net

import com.sydetia.project_android.health.common.api.Api
import com.sydetia.project_android.health.common.api.ApiConstants

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * 知识文章
 *
 */
class ArticleListModel : ArticleListContract.Model {
    override fun getArticleList(postMap: Map<*, *>): Observable<String> {
        return Api.getDefault(ApiConstants.APP_HOST)
                .getKnowledgeContent(postMap)
                .map { it.string() }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
    }
}
