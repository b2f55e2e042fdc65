/*
 * Each call subscribes to an observable from the model and adds that subscription to mRxManage.
 * The body is parsed with fastjson, and the view gets either the result or the server's message.
 * If the stream fails, the view stops loading and shows a fixed busy message.
 */
package com.sydetia.project_android.health.app.record.net;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import io.reactivex.functions.Consumer;

import java.util.Map;

public class SymptomTypePresent extends SymptomTypeContract.Presenter {
    @Override
    public void getSymptoms() {
        mView.showLoading("请稍后");
        mRxManage.add(mModel.getSymptoms().subscribe(new Consumer<String>() {
            @Override
            public void accept(String s) throws Exception {
                mView.stopLoading();
                // With RxJava's lambda subscriber, an exception thrown here (for example a body
                // that is not a JSON object) goes to the error consumer below.
                JSONObject object = JSON.parseObject(s);

                // Counts as success only when statusCode is 200 and success is true; data is
                // passed on unparsed, as a JSON string.
                if(200 == object.getIntValue("statusCode") && true == object.getBooleanValue("success"))
                    mView.getSymptomsSuccess(object.getString("data"));
                else
                    mView.showErrorTip(object.getString("message"));
            }
        }, e -> {
            mView.stopLoading();
            mView.showErrorTip("服务器繁忙请稍后再试");
        }));
    }

    @Override
    public void addSymptomDetail(Map map) {
        mRxManage.add(mModel.addSymptomDetail(map).subscribe((s) -> {
            mView.stopLoading();

            JSONObject object = JSON.parseObject(s);

            // Only statusCode is checked here; success is not read.
            if(200 == object.getIntValue("statusCode"))
                mView.addSymptomsSuccess(object.getString("message"));
            else
                mView.showErrorTip(object.getString("message"));
        }, e -> {
            mView.stopLoading();
            mView.showErrorTip("服务器繁忙请稍后再试");
        }));
    }
}
