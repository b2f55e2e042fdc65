/*
 * Subscribes to the model's update request and registers the subscription with mRxManage. Every
 * reply or error stops the loading view first.
 */
package com.sydetia.project_android.health.app.login.net;

import com.alibaba.fastjson.JSON;

import java.util.Map;

public class RegisterPresent extends RegisterContract.Presenter {


    @Override
    public void updateInfo(Map params) {

        mRxManage.add(mModel.updateInfo(params)
                .subscribe(data -> {
                    mView.stopLoading();
                    // fastjson returns false for a missing data field, so only an explicit true
                    // reports success.
                    if (JSON.parseObject(data).getBooleanValue("data")) {
                        mView.updateInfoSuccess();
                    }
                }, e -> {
                    mView.stopLoading();
                    mView.showErrorTip("服务器繁忙请稍后再试");
                }));
    }
}
