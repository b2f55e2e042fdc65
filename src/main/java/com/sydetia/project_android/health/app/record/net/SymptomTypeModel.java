package com.sydetia.project_android.health.app.record.net;

import com.sydetia.project_android.health.common.api.Api;
import com.sydetia.project_android.health.common.api.ApiConstants;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.Map;

import okhttp3.ResponseBody;

/**
 * Both calls go through the app host and return the response body as text. Network work runs
 * on the io scheduler and results arrive on the main thread, so presenters can update views
 * directly.
 */
public class SymptomTypeModel implements SymptomTypeContract.Model {
    @Override
    public Observable<String> getSymptoms() {
        return Api.getDefault(ApiConstants.APP_HOST)
                .getSymptoms()
                .map(ResponseBody::string)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<String> addSymptomDetail(Map map) {
        return Api.getDefault(ApiConstants.APP_HOST)
                .addSymptomDetail(map)
                .map(ResponseBody::string)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
