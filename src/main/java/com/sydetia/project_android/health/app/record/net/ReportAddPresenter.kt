/*
 * Drives the report-add calls and maps each reply to the View: a 200 status forwards the data
 * field's text to addSuccess or uploadSuccess, while other statuses and request failures show an
 * error tip.
 */
package com.sydetia.project_android.health.app.record.net

import com.alibaba.fastjson.JSON
import com.sydetia.project_android.health.app.diet.entity.ImageDO
import okhttp3.MultipartBody

class ReportAddPresenter : ReportAddContract.Presenter(){
    /**
     * Unlike uploadFiles, this call ends the loading state on every outcome.
     */
    override fun addReport(postMap: Map<String, Any>) {
        mRxManage.add(mModel.addReport(postMap)
                .subscribe({
                    val backJO = JSON.parseObject(it)
                    mView.stopLoading()
                    if(200 == backJO.getIntValue("statusCode")){
                        mView.addSuccess(backJO.getString("data"))
                    }else{
                        mView.showErrorTip((backJO.getString("message")))
                    }
                }, {
                    mView.stopLoading()
                    mView.showErrorTip("服务器繁忙请稍后再试")
                }))
    }

    override fun uploadFiles(files: List<MultipartBody.Part>, pathList: List<ImageDO>) {
        mRxManage.add(mModel.uploadFiles(files)
                .subscribe({
                    val backJO = JSON.parseObject(it)
                    // Here a non-200 reply shows a fixed upload-failed tip instead of the server
                    // message, and neither branch calls stopLoading.
                    if(200 == backJO.getIntValue("statusCode")){
                        mView.uploadSuccess(backJO.getString("data"))
                    }else{
                        mView.showErrorTip("图片上传失败，请稍后重试")
                    }
                }, {
                    mView.showErrorTip("服务器繁忙请稍后再试")
                }))
    }
}
