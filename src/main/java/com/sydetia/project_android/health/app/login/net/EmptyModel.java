/*
 * Sends the login request to the app host and turns the response body into a string. The request
 * runs on the IO scheduler and its result is delivered on the Android main thread.
 */
package com.sydetia.project_android.health.app.login.net;

import com.sydetia.project_android.health.common.api.Api;
import com.sydetia.project_android.health.common.api.ApiConstants;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.Map;

import okhttp3.ResponseBody;

public class EmptyModel implements EmptyContract.Model {

    @Override
    public Observable<String> login(Map param) {
        return Api.getDefault(ApiConstants.APP_HOST).login(param)
                .map(ResponseBody::string)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
