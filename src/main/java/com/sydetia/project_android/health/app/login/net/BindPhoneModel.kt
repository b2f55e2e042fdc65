package com.sydetia.project_android.health.app.login.net

import com.sydetia.project_android.health.common.api.Api
import com.sydetia.project_android.health.common.api.ApiConstants

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class BindPhoneModel:BindPhoneContract.Model {
    /**
     * 获取验证码
     */
    override fun getCode(phone: String): Observable<String> {
        return Api.getDefault(ApiConstants.APP_HOST).getCode(phone)
            .map {
                // Converted to a string on the io thread, so only text reaches the main thread.
                it.string()
            }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * 绑定手机号
     */
    override fun bindPhone(postMap: Map<*, *>): Observable<String> {
        // Uses the app host, the same as getCode. Results arrive on the main thread so the
        // presenter can update views.
        return Api.getDefault(ApiConstants.APP_HOST).bind(postMap)
            .map {
                it.string()
            }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }
    }
