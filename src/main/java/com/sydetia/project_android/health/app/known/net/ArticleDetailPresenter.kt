/*
 * Turns an article detail response into either the article content or an error tip.
 */
package com.sydetia.project_android.health.app.known.net

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject

class ArticleDetailPresenter : ArticleDetailContract.Presenter() {
    override fun getArticleDetail(postMap: Map<*, *>) {
        mRxManage.add(mModel.getArticleDetail(postMap)
                .subscribe({
                    val backJO: JSONObject = JSON.parseObject(it)
                    mView.stopLoading()
                    // Status 200 passes the content of the first entry in data.list to the view.
                    // Any other status shows the response's message.
                    if (200 == backJO.getIntValue("statusCode")) {
                        mView.articleDetailSuccess(backJO.getJSONObject("data").getJSONArray("list").getJSONObject(0).getString("content"))
                    } else {
                        mView.showErrorTip(backJO.getString("message"))
                    }
                }, {
                    mView.showErrorTip("服务器繁忙请稍后再试")
                    mView.stopLoading()
                }))

    }
}
