/*
 * Links the article detail screen, its model and its presenter. The presenter calls
 * Model.getArticleDetail and passes the article content to View.articleDetailSuccess.
 */
package com.sydetia.project_android.health.app.known.net

import com.sydetia.project_android.health.common.base.BaseModel
import com.sydetia.project_android.health.common.base.BasePresenter
import com.sydetia.project_android.health.common.base.BaseView

import io.reactivex.Observable

/**
 * 知识文章
 *
 */
interface ArticleDetailContract {
    interface View : BaseView {
        fun articleDetailSuccess(result: String)
    }

    interface Model : BaseModel {
        /**
         * Emits the raw response body as text; the presenter parses it.
         */
        fun getArticleDetail(postMap: Map<*, *>): Observable<String>
    }

    abstract class Presenter : BasePresenter<View, Model>() {
        abstract fun getArticleDetail(postMap: Map<*, *>)
    }
}
