/*
 * Sends login, verification-code, registration and privacy-policy requests through mModel and
 * turns each JSON string reply into a mView callback. Each reply is parsed with fastjson, and a
 * code field is checked against 200 to choose between the success callback and showErrorTip. Every
 * subscription is added to mRxManage. Any stream error shows one fixed busy-server tip.
 */
package com.sydetia.project_android.health.app.login.net

import com.alibaba.fastjson.JSON

class LoginPresenter: LoginContract.Presenter() {

    override fun loginByWX(postMap: Map<*, *>) {
        // This checks businessCode, not statusCode. fastjson's getIntValue gives 0 when the key is
        // absent, so such a reply takes the error branch.
        mRxManage.add(mModel.loginByWX(postMap).subscribe({ response ->
            var responseObject = JSON.parseObject(response)
            if (200 == responseObject.getIntValue("businessCode")) {
                // The openId comes from the request map, not the reply. If that key is absent,
                // toString on null yields the text "null".
                mView!!.wxLoginSuccess(postMap.get("openId").toString(), response)
            } else {
                mView!!.showErrorTip(responseObject.getString("message"))
            }
        }, { throwable ->
            mView!!.showErrorTip("服务器繁忙请稍后再试")
        }))
    }

    /**
     * 登录
     */
    override fun login(postMap: Map<*, *>) {
        mView!!.showLoading("请稍后")
        mRxManage.add(mModel!!.login(postMap).subscribe({ response ->
            var responseObject = JSON.parseObject(response)
            if (200 == responseObject.getIntValue("statusCode")) {
                mView!!.loginSuccess(response)
            } else {
                mView!!.showErrorTip(responseObject.getString("message"))
            }
        }, { throwable ->
            mView!!.showErrorTip("服务器繁忙请稍后再试")
        }))
    }

    /**
     * 获取验证码
     */
    override fun getCode(phone: String) {
        mView!!.showLoading("请稍后")
        mRxManage.add(mModel!!.getCode(phone).subscribe({ response ->
            var responseObject = JSON.parseObject(response)
            // A code reply must have statusCode 200 and success true. For example, statusCode 200
            // with success false still shows the message.
            if (200.equals(responseObject.getIntValue("statusCode")) && responseObject.getBooleanValue("success")) {
                mView!!.getCodeSuccess(responseObject.getString("data"))
            } else {
                mView!!.showErrorTip(responseObject.getString("message"))
            }
        }, { throwable ->
            mView!!.showErrorTip("服务器繁忙请稍后再试")
        }))
    }

    override fun registerByCode(postMap: Map<*, *>) {
        mRxManage.add(mModel!!.registerByCode(postMap).subscribe({ response ->
            var responseObject = JSON.parseObject(response)
            if (200 == responseObject.getIntValue("businessCode")) {
                mView!!.registerByCodeSuccess(responseObject.getString("data"))
            } else {
                mView!!.showErrorTip(responseObject.getString("message"))
            }
        }, { throwable ->
            mView!!.showErrorTip("服务器繁忙请稍后再试")
        }))
    }

    override fun getPrivacyInfo() {
        mRxManage.add(mModel!!.getPrivacyInfo().subscribe({ response ->
            var responseObject = JSON.parseObject(response)
            if (200 == responseObject.getIntValue("businessCode")) {
                // When businessCode is not 200, no callback runs, so no error tip appears.
                mView!!.getPrivacyInfoSuccess(responseObject.getJSONObject("data").getString("content"))
            }
        }, { throwable ->
            mView!!.showErrorTip("服务器繁忙请稍后再试")
        }))
    }
}
