/*
 * Contract for the login screen. The model offers loginByWX, login, code request, code
 * registration and privacy-info calls as Observables of raw response text. The presenter mirrors
 * each one as a method with no return value, and the view gets one success callback per call.
 */
package com.sydetia.project_android.health.app.login.net

import com.sydetia.project_android.health.common.base.BaseModel
import com.sydetia.project_android.health.common.base.BasePresenter
import com.sydetia.project_android.health.common.base.BaseView

import io.reactivex.Observable

/**
 * login契约类
 */
interface LoginContract {
    // model层 定义接口
    interface Model : BaseModel {
        fun loginByWX(postMap:Map<*, *>):Observable<String>
        fun login(postMap:Map<*, *>):Observable<String>
        // 获取验证码
        fun getCode(phone:String):Observable<String>
        //注册
        fun registerByCode(postMap:Map<*, *>):Observable<String>
        //隐私协议
        fun getPrivacyInfo():Observable<String>
    }

    // view层 定义接口
    interface View : BaseView {
        /**
         * Unlike the other callbacks, this one also takes an openId alongside the response text.
         */
        fun wxLoginSuccess(openId:String, result: String)
        fun loginSuccess(result: String)
        fun getCodeSuccess(result: String)
        fun registerByCodeSuccess(result: String)
        fun getPrivacyInfoSuccess(result: String)
    }

    // present层定义，接口
    abstract class Presenter : BasePresenter<View, Model>() {
        abstract fun loginByWX(postMap:Map<*, *>)
        abstract fun login(postMap:Map<*, *>)
        // 获取验证码
        abstract fun getCode(phone:String)
        //注册
        abstract fun registerByCode(postMap:Map<*, *>)
        //隐私协议
        abstract fun getPrivacyInfo()
    }
}
