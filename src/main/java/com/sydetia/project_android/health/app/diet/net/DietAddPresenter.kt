/*
 * Turns the add-meal and image-upload replies into view callbacks. Each reply string is parsed as
 * JSON, and a statusCode of 200 passes the data field to the matching success method. Any other
 * code shows an error tip, and a failed request shows a fixed tip. addDiet also ends the view's
 * loading state before handling either outcome.
 */
package com.sydetia.project_android.health.app.diet.net

import com.alibaba.fastjson.JSON
import com.sydetia.project_android.health.app.diet.entity.ImageDO
import okhttp3.MultipartBody

class DietAddPresenter : DietAddContract.Presenter() {
    override fun addDiet(postMap: Map<String, Any>) {
        mRxManage.add(
                mModel.addDiet(postMap)
                        .subscribe({ s ->
                            mView.stopLoading()
                            val rootJson = JSON.parseObject(s)
                            // getIntValue yields 0 when statusCode is absent, so a reply without
                            // it takes the error branch.
                            if (200 == rootJson.getIntValue("statusCode")) {
                                mView.addSuccess(rootJson.getString("data"))
                            } else {
                                // The server's own message is shown here, unlike the upload path,
                                // which always shows a fixed tip for a non-200 code.
                                mView.showErrorTip(rootJson.getString("message"))
                            }
                        }) { e ->
                            mView.stopLoading()
                            mView.showErrorTip("服务器繁忙请稍后再试")
                        }
        )
    }

    override fun uploadFiles(files: List<MultipartBody.Part>, pathList: List<ImageDO>) {
        mRxManage.add(
                mModel.uploadFiles(files)
                        .subscribe(
                                { s ->
                                    val rootJson = JSON.parseObject(s)
                                    if (200 == rootJson.getIntValue("statusCode")) {
                                        mView.uploadSuccess(rootJson.getString("data"))
                                    } else {
                                        mView.showErrorTip("图片上传失败，请稍后重试")
                                    }
                                }) { e -> mView.showErrorTip("服务器繁忙请稍后再试") }
        )
    }
}
