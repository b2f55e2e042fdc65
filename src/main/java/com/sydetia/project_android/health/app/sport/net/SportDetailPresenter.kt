/*
 * Runs the sport detail requests, parses each JSON reply and passes the result to the View. Each
 * subscription is added to mRxManage, and both the success and error subscribers call stopLoading.
 * fastjson first reads the reply to check its fields. The nested list is then serialized again and
 * given to Gson with a TypeToken to get typed entity lists. Network errors show one fixed busy
 * message.
 */
package com.sydetia.project_android.health.app.sport.net

import com.alibaba.fastjson.JSON
import com.sydetia.project_android.health.app.sport.entity.SportDetailDO
import com.sydetia.project_android.health.app.sport.entity.SportPlayListDO
import com.sydetia.project_android.health.common.utils.GsonUtil
import com.google.gson.reflect.TypeToken

class SportDetailPresenter : SportDetailContract.Presenter() {
    override fun getSportDetail(postMap: Map<*, *>) {
        mRxManage.add(mModel
                .getSportDetail(postMap)
                .subscribe({ response ->
                    val backJO = JSON.parseObject(response)
                    mView.stopLoading()

                    // Only statusCode 200 counts as success; any other code shows the server's
                    // message field.
                    if (200 == backJO.getIntValue("statusCode")) {  //200成功
                        //数据
                        val data = backJO.getJSONObject("data").getJSONArray("list").toString()

                        //使用Gson解析List
                        val result = GsonUtil.getInstance().fromJson<List<SportDetailDO>>(data, object : TypeToken<List<SportDetailDO>>() {

                        }.type)
                        // Only the first detail entry is used. An empty list sends no callback, so
                        // the View gets neither data nor an error.
                        if (!result.isEmpty()) {
                            // orderState is read from the top level of the reply, beside data, not
                            // from the list entry.
                            mView.getDetailSuccess(backJO.getString("orderState"),result[0])
                        }
                    } else {
                        mView.showErrorTip(backJO.getString("message"))
                    }
                }, { throwable ->
                    mView.showErrorTip("服务器繁忙请稍后再试")
                    mView.stopLoading()
                }))
    }

    override fun playList(postMap: Map<*, *>) {
        mRxManage.add(mModel
                .playList(postMap)
                .subscribe({ response ->
                    val backJO = JSON.parseObject(response)
                    mView.stopLoading()

                    //数据
                    if (backJO.getString("data") != null) {
                        // This branch checks only that data is present, not statusCode. A missing
                        // data field ends with stopLoading and no message.
                        val data = backJO.getJSONObject("data").getJSONArray("videoStageIndex").toString()

                        //使用Gson解析List
                        val result = GsonUtil.getInstance().fromJson<List<SportPlayListDO>>(data, object : TypeToken<List<SportPlayListDO>>() {

                        }.type)
                        if (!result.isEmpty()) {
                            mView.playList(result)
                        }
                    }
                }, { throwable ->
                    mView.showErrorTip("服务器繁忙请稍后再试")
                    mView.stopLoading()
                }))
    }

    override fun confirmSafetyNotice(postMap: Map<*, *>) {
        mRxManage.add(mModel
                .confirmSafetyNotice(postMap)
                .subscribe({ response ->
                    val backJO = JSON.parseObject(response)
                    mView.stopLoading()

                    //数据
                    val data = backJO.getString("data")
                    if (data != null) {
                        // isCheck is taken from the request map and turned into text, so the View
                        // gets back the value it sent. A map without that key gives the text
                        // "null".
                        mView.confirmSafetyNotice(data,postMap["isCheck"].toString()) //确认成功
                    }  else {
                        mView.showErrorTip("服务器繁忙请稍后再试")
                        mView.stopLoading()
                    }
                }, { throwable ->
                    mView.showErrorTip("服务器繁忙请稍后再试")
                    mView.stopLoading()
                }))
    }
}
