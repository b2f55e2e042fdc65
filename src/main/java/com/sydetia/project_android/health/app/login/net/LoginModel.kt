/*
 * Repository for the login screen. Each method calls one endpoint on the default Api client and
 * converts the response with string(). It returns an Observable that subscribes on the io
 * scheduler and delivers results on the Android main thread.
 */
package com.sydetia.project_android.health.app.login.net

import com.sydetia.project_android.health.common.api.Api
import com.sydetia.project_android.health.common.api.ApiConstants

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * model层（仓库,返回一些数据）
 */
class LoginModel:LoginContract.Model {
    /**
     * The app host is used by every call in this model.
     */
    override fun loginByWX(postMap: Map<*, *>): Observable<String> {
            return Api.getDefault(ApiConstants.APP_HOST).loginByWX(postMap)
                .map {
                    // string() reads the whole body. It runs on the io thread because subscribeOn
                    // applies upstream and observeOn only comes after this map.
                    it.string()
                }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
    }

    override fun login(postMap: Map<*, *>): Observable<String> {
        // This is the same chain as loginByWX. Keeping observeOn after map moves only delivery to
        // the main thread, not the body read.
        return Api.getDefault(ApiConstants.APP_HOST).login(postMap)
            .map {
                it.string()
            }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    override fun getCode(phone:String): Observable<String> {
        return Api.getDefault(ApiConstants.APP_HOST).getCode(phone)
            .map {
                it.string()
            }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    override fun registerByCode(postMap: Map<*, *>): Observable<String> {
        // registerByCode calls the api's register endpoint, not one with a matching name.
        return Api.getDefault(ApiConstants.APP_HOST).register(postMap)
            .map {
                it.string()
            }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    override fun getPrivacyInfo(): Observable<String> {
        return Api.getDefault(ApiConstants.APP_HOST).getPrivacyInfo()
            .map {
                it.string()
            }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

}
