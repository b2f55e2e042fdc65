/*
 * Declares the sport detail MVP contract. The Model turns each request map into an Observable of
 * raw response text. The Presenter takes the same maps and returns nothing. The View receives the
 * parsed results through callbacks. Each call exists in all three layers, so a new request needs a
 * method in each.
 */
package com.sydetia.project_android.health.app.sport.net

import com.sydetia.project_android.health.app.sport.entity.SportDetailDO
import com.sydetia.project_android.health.app.sport.entity.SportPlayListDO
import com.sydetia.project_android.health.common.base.BaseModel
import com.sydetia.project_android.health.common.base.BasePresenter
import com.sydetia.project_android.health.common.base.BaseView
import io.reactivex.Observable

/**
 * mvp契约接口
 */
interface SportDetailContract {

    //逻辑层
    interface Model : BaseModel {
        fun getSportDetail(postMap: Map<*, *>): Observable<String>

        fun playList(postMap: Map<*, *>): Observable<String>

        fun confirmSafetyNotice(postMap: Map<*, *>): Observable<String>
    }


    //UI
    interface View : BaseView {

        fun getDetailSuccess(orderStatus: String, result: SportDetailDO)

        fun playList(result: List<SportPlayListDO>)

        /**
         * isCheck comes from the request map, not from the server reply.
         */
        fun confirmSafetyNotice(result: String, isCheck: String)
    }

    //连接层
    abstract class Presenter : BasePresenter<View, Model>() {
        abstract fun getSportDetail(postMap: Map<*, *>)

        abstract fun playList(postMap: Map<*, *>)

        abstract fun confirmSafetyNotice(postMap: Map<*, *>)
    }
}
