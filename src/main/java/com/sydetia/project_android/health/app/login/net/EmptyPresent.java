package com.sydetia.project_android.health.app.login.net;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.Map;

public class EmptyPresent extends EmptyContract.Presenter {
    @Override
    public void login(Map param) {
        mView.showLoading("请稍后");
        mRxManage.add(mModel.login(param)
                .subscribe(data -> {
                    JSONObject object = JSON.parseObject(data);
                    // Both conditions must hold; on success the loading indicator is dismissed. Any
                    // failure shows the server's message field.
                    if (200 == object.getIntValue("statusCode")
                            && true == object.getBooleanValue("success")) {
                        mView.stopLoading();
                    } else {
                        mView.showErrorTip(object.getString("message"));
                    }
                }, e -> mView.showErrorTip("服务器繁忙请稍后再试")));
    }
}
