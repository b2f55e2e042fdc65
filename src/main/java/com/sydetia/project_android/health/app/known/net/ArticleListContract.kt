/*
 * Links the article list screen, its model and its presenter. The view needs only BaseView's
 * callbacks. KnownArticleListActy passes its refresh layout, adapter and empty view to the
 * presenter, which updates them itself.
 */
package com.sydetia.project_android.health.app.known.net

import com.sydetia.project_android.health.app.known.KnownArticleListActy
import com.sydetia.project_android.health.common.base.BaseModel
import com.sydetia.project_android.health.common.base.BasePresenter
import com.sydetia.project_android.health.common.base.BaseView
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout

import io.reactivex.Observable

/**
 * 知识文章
 *
 */
interface ArticleListContract {
    interface View : BaseView

    interface Model : BaseModel {
        fun getArticleList(postMap: Map<*, *>): Observable<String>
    }

    abstract class Presenter : BasePresenter<View, Model>() {
        /**
         * isRefresh true means the result replaces the current rows; false means it is appended as
         * the next page.
         */
        abstract fun getArticleList(isRefresh: Boolean, postMap: Map<*, *>, refreshLayout: TwinklingRefreshLayout, adapter: KnownArticleListActy.ListAdapter, emptyView: android.view.View)
    }
}
