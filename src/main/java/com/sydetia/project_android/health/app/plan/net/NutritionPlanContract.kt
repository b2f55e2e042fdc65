package com.sydetia.project_android.health.app.plan.net

import com.sydetia.project_android.health.common.base.BaseModel
import com.sydetia.project_android.health.common.base.BasePresenter
import com.sydetia.project_android.health.common.base.BaseView

import io.reactivex.Observable

interface NutritionPlanContract {
    //view接口
    interface View : BaseView {
        /**
         * status is businessCode, which is 0 when absent. orderStatus is null when the response has
         * no orderState. result is "" when the response has no data.
         */
        fun getNutritionSuccess(status: Int, orderStatus: String?, result: String)
    }

    //model接口
    interface Model : BaseModel {
        fun nutritionSolution(): Observable<String>
    }

    //presenter抽象类
    abstract class Presenter : BasePresenter<View, Model>() {
        /**
         * Takes no parameters, and the outcome arrives through the view callback.
         */
        abstract fun nutritionSolution()
    }
}
