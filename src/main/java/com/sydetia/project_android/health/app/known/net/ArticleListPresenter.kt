/*
 * Loads one page of articles into KnownArticleListActy's list. Each response first stops the
 * loading dialog and both refresh-layout animations. A status of 200 then leads to one of three
 * results: rows are added, emptyView is shown, or a no-more-data tip appears. Any other status
 * shows the server message instead.
 */
package com.sydetia.project_android.health.app.known.net

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.sydetia.project_android.health.app.known.KnownArticleListActy
import com.sydetia.project_android.health.app.known.entity.ArticleDO
import com.sydetia.project_android.health.common.utils.GsonUtil
import com.google.gson.reflect.TypeToken
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout

class ArticleListPresenter : ArticleListContract.Presenter() {

    override fun getArticleList(isRefresh: Boolean, postMap: Map<*, *>, refreshLayout: TwinklingRefreshLayout, adapter: KnownArticleListActy.ListAdapter, emptyView: android.view.View) {
        mRxManage.add(mModel.getArticleList(postMap)
                .subscribe({
                    val backJO: JSONObject = JSON.parseObject(it)
                    mView.stopLoading()
                    finishRefreshLayout(refreshLayout)
                    if (200 == backJO.getIntValue("statusCode")) {
                        // data.list is turned back into a JSON string by fastjson, then read into
                        // ArticleDO objects by Gson.
                        val list: List<ArticleDO> = GsonUtil.getInstance().fromJson(backJO.getJSONObject("data").getJSONArray("list").toString(), object : TypeToken<List<ArticleDO>>() {}.type)
                        if (list.isNotEmpty()) {
                            emptyView.visibility = android.view.View.GONE
                            // A refresh clears the old rows first, so page one replaces them; a
                            // load-more only appends.
                            if (isRefresh) {
                                adapter.data.clear()
                                adapter.notifyDataSetChanged()
                            }
                            adapter.addData(list)
                        } else if (isRefresh){
                            emptyView.visibility = android.view.View.VISIBLE
                        } else {
                            mView.showErrorTip("没有更多数据了")
                        }
                    } else {
                        mView.showErrorTip(backJO.getString("message"))
                    }
                }, {
                    mView.showErrorTip("服务器繁忙请稍后再试")
                    // A failed refresh shows emptyView; a failed load-more keeps the rows and gives
                    // its page back.
                    if (isRefresh) emptyView.visibility = android.view.View.VISIBLE
                    else (mView as KnownArticleListActy).page--
                    mView.stopLoading()
                    finishRefreshLayout(refreshLayout)
                }))
    }

    /**
     * Ends both the load-more and the refresh animation, so callers need not track which gesture
     * started the request.
     */
    private fun finishRefreshLayout(refreshLayout: TwinklingRefreshLayout) {
        refreshLayout.finishLoadmore()
        refreshLayout.finishRefreshing()
    }
}
