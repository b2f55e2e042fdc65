/*
 * Contract for phone binding. The presenter asks the model for a verification code or a bind
 * request, and the model returns each one as an Observable of the raw response text. The outcome
 * goes to the view through getCodeSuccess or bindSuccess.
 */
package com.sydetia.project_android.health.app.login.net

import com.sydetia.project_android.health.common.base.BaseModel
import com.sydetia.project_android.health.common.base.BasePresenter
import com.sydetia.project_android.health.common.base.BaseView

import io.reactivex.Observable

interface BindPhoneContract {
    // model层 定义接口
    interface Model : BaseModel {
        // 获取验证码
       fun getCode(phone: String):Observable<String>
        //绑定手机号
        fun bindPhone(postMap: Map<*, *>) :Observable<String>

    }

    // view层 定义接口
    interface View : BaseView {
        // 获取验证码成功
        fun getCodeSuccess(result: String)
        //绑定手机号成功
        fun bindSuccess(result: String)
    }

    // present层定义，接口
    abstract class Presenter : BasePresenter<View, Model>() {
        // 获取验证码
        abstract fun getCode(phone: String)
        //绑定手机号
        abstract fun bindPhone(postMap: Map<*, *>)
    }
}
