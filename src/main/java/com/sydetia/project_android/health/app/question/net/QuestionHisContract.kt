/*
 * Declares the view, model and presenter roles for the questionnaire history screen: the presenter
 * asks the model for a response string and pushes the results back through the view.
 */
package com.sydetia.project_android.health.app.question.net

import com.sydetia.project_android.health.app.question.QuestionHistoryActy
import com.sydetia.project_android.health.app.question.entity.QuestionHisDO
import com.sydetia.project_android.health.common.base.BaseModel
import com.sydetia.project_android.health.common.base.BasePresenter
import com.sydetia.project_android.health.common.base.BaseView
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout
import io.reactivex.Observable

/**
 * 问卷
 */
interface QuestionHisContract {
    //对于经常使用的关于UI的方法可以定义到BaseView中,如显示隐藏进度条,和显示文字消息
    interface View : BaseView {
        fun reMeasure()
        fun basicQtHisLast(result: QuestionHisDO)
    }
    //    数据
    interface Model : BaseModel {
        fun questionHisList(postMap: HashMap<*, *>): Observable<String>
    }
    //    业务逻辑
    /**
     * 问卷
     */
    abstract class Presenter : BasePresenter<View, Model>() {
        /**
         * The caller passes its refresh layout, list adapter and empty view so the presenter can
         * update them directly when the page arrives.
         */
        abstract fun questionHisList(isRefresh: Boolean, postMap: HashMap<*, *>, refreshLayout: TwinklingRefreshLayout, adapter: QuestionHistoryActy.QuestionHisListAdapter, emptyView: android.view.View)
        abstract fun basicQtHisLast(postMap: HashMap<*, *>)
    }
}
