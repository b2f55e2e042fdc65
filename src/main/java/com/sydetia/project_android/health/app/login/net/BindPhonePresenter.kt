/*
 * Turns the phone-binding model's responses into view callbacks. Each subscription is added to
 * mRxManage. Each response string is parsed as JSON, and the data or message field goes to the
 * view. A stream error shows a fixed busy message instead.
 */
package com.sydetia.project_android.health.app.login.net

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject

class BindPhonePresenter:BindPhoneContract.Presenter() {

    override fun getCode(phone: String) {
        mView.showLoading("请稍后")
        mRxManage.add(
            mModel.getCode(phone)
                .subscribe({
                    var jsonObject: JSONObject = JSON.parseObject(it)
                    // A missing businessCode reads as 0 and so counts as a failure.
                    var businessCode = jsonObject.getIntValue("businessCode")
                    // A code request needs both businessCode 200 and success true. For example,
                    // 200 with success false goes to the error tip.
                    if (200 == businessCode&&jsonObject.getBooleanValue("success") ) {
                        mView.getCodeSuccess(jsonObject.getString("data"))
                    } else {
                        mView.showErrorTip(jsonObject.getString("message"))
                    }
                }, {
                    mView.showErrorTip("服务器繁忙请稍后再试")
                })
        )
    }

    /**
     * Unlike getCode, this shows no loading indicator and checks only businessCode, not the
     * success flag.
     */
    override fun bindPhone(postMap: Map<*, *>) {
        mRxManage.add(
            mModel.bindPhone(postMap)
                .subscribe({
                    var jsonObject: JSONObject = JSON.parseObject(it)
                    var businessCode = jsonObject.getIntValue("businessCode")
                    if (200 == businessCode) {
                        mView.bindSuccess(jsonObject.getString("data"))
                    } else {
                        mView.showErrorTip(jsonObject.getString("message"))
                    }
                }, {
                    mView.showErrorTip("服务器繁忙请稍后再试")
                })
        )
    }


}
