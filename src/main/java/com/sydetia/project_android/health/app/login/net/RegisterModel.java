/*
 * Sends the profile map to the app host's updateInfo endpoint and returns the response body as a
 * string. The request runs on the IO scheduler and its result is delivered on the Android main
 * thread for the presenter.
 */
package com.sydetia.project_android.health.app.login.net;

import com.sydetia.project_android.health.common.api.Api;
import com.sydetia.project_android.health.common.api.ApiConstants;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.Map;

import okhttp3.ResponseBody;

public class RegisterModel implements RegisterContract.Model {

    @Override
    public Observable<String> updateInfo(Map params) {
        return Api.getDefault(ApiConstants.APP_HOST).updateInfo(params)
                .map(ResponseBody::string)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
