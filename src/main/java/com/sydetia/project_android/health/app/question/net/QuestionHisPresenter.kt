/*
 * Subscribes to the model's questionnaire history request, parses each response with fastjson, and
 * turns it into view updates. A statusCode of 200 means success, and the records are then read
 * from data.list with Gson; any other code shows the server's message. questionHisList fills a
 * paged list for refresh and load-more, while basicQtHisLast hands only the first record to the
 * view. Each subscription is added to mRxManage.
 */
package com.sydetia.project_android.health.app.question.net

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.sydetia.project_android.health.app.question.QuestionHistoryActy
import com.sydetia.project_android.health.app.question.entity.QuestionHisDO
import com.sydetia.project_android.health.common.utils.GsonUtil
import com.google.gson.reflect.TypeToken
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout

/**
 *问卷 注释：该类中，拿到了model层之后，订阅了RxJava观察者（subscribe）
 */
class QuestionHisPresenter : QuestionHisContract.Presenter() {
    /**
     * Ends both the pull-down and load-more animations, since the same handler serves either
     * gesture.
     */
    private fun finishRefreshLayout(refreshLayout: TwinklingRefreshLayout) {
        refreshLayout.finishLoadmore()
        refreshLayout.finishRefreshing()
    }

    override fun questionHisList(isRefresh: Boolean, postMap: HashMap<*, *>, refreshLayout: TwinklingRefreshLayout, adapter: QuestionHistoryActy.QuestionHisListAdapter, emptyView: android.view.View) {
        mRxManage.add(mModel.questionHisList(postMap)
                .subscribe(
                        {
                            val json: JSONObject = JSON.parseObject(it)
                            // The loading and refresh indicators stop before the status check, so
                            // they also end for non-200 codes.
                            mView.stopLoading()
                            finishRefreshLayout(refreshLayout)
                            if (200 == json.getIntValue("statusCode")) {
                                // The TypeToken keeps the element type, so Gson builds a list of
                                // QuestionHisDO rather than raw maps.
                                val list: List<QuestionHisDO> = GsonUtil.getInstance().fromJson(json.getJSONObject("data").getJSONArray("list").toString(), object : TypeToken<List<QuestionHisDO>>() {}.type)
                                if (list.isNotEmpty()) {
                                    if (isRefresh) {
                                        // On refresh, the old rows are cleared before the new page
                                        // is added, so the list shows the fresh first page instead
                                        // of appending it.
                                        adapter.data.clear()
                                        adapter.notifyDataSetChanged()
                                    }
                                    adapter.addData(list)
                                    emptyView.visibility = android.view.View.GONE
                                    mView.reMeasure()
                                } else {
                                    // An empty page means there are no records at all when
                                    // refreshing, and the end of the list when loading more.
                                    if (isRefresh) {
                                        emptyView.visibility = android.view.View.VISIBLE
                                    } else {
                                        mView.reMeasure()
                                        mView.showErrorTip("没有更多数据了")
                                    }
                                }
                            } else {
                                mView.showErrorTip(json.getString("message"))
                            }
                        }, {
                    mView.showErrorTip("服务器繁忙请稍后再试")
                    // A failed refresh shows the empty view; a failed load-more keeps the rows and
                    // gives its page back.
                    if (isRefresh) emptyView.visibility = android.view.View.VISIBLE
                    else (mView as QuestionHistoryActy).page--
                    finishRefreshLayout(refreshLayout)
                    mView.stopLoading()
                }
                )
        )
    }

    /**
     * Reuses the history list request and keeps only its first record; for an empty list the view
     * is not called.
     */
    override fun basicQtHisLast(postMap: HashMap<*, *>) {
        mRxManage.add(mModel.questionHisList(postMap)
                .subscribe(
                        {
                            val json: JSONObject = JSON.parseObject(it)
                            mView.stopLoading()
                            if (200 == json.getIntValue("statusCode")) {
                                val list: List<QuestionHisDO> = GsonUtil.getInstance().fromJson(json.getJSONObject("data").getJSONArray("list").toString(), object : TypeToken<List<QuestionHisDO>>() {}.type)
                                if (list.isNotEmpty()) {
                                    mView.basicQtHisLast(list[0])
                                }
                            } else {
                                mView.showErrorTip(json.getString("message"))
                            }
                        }, {
                    // A failed request only stops the loading indicator and shows no error tip.
                    mView.stopLoading()
                }
                )
        )
    }
}
