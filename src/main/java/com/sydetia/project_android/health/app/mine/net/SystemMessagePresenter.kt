/*
 * Loads one page of system messages and applies it to the activity's adapter and empty view. On
 * statusCode 200, data.list is converted into SysMessageDO objects with Gson; any other code shows
 * the server's message. A refresh that returns rows replaces the current rows, and a load-more
 * appends them. An empty refresh also clears the list, so stale messages do not stay behind the
 * empty view.
 */
package com.sydetia.project_android.health.app.mine.net

import android.view.View
import com.alibaba.fastjson.JSON
import com.sydetia.project_android.health.app.mine.SystemMessageActy
import com.sydetia.project_android.health.app.mine.entity.SysMessageDO
import com.sydetia.project_android.health.common.utils.GsonUtil
import com.google.gson.reflect.TypeToken
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout
import java.util.HashMap

class SystemMessagePresenter : SystemMessageContract.Presenter() {

    override fun getList(isRefresh: Boolean, postMap: HashMap<*, *>, refreshLayout: TwinklingRefreshLayout, adapter: SystemMessageActy.ListAdapter, emptyView: android.view.View) {
        mRxManage.add(mModel.getList(postMap)
                .subscribe({ result ->
                    val jsonObject = JSON.parseObject(result)
                    mView.stopLoading()
                    // Loading state and both refresh animations end before the status is checked,
                    // so no branch below needs to repeat it.
                    finishRefreshLayout(refreshLayout)
                    if (200 == jsonObject.getIntValue("statusCode")) {
                        val list = GsonUtil.getInstance().fromJson<List< SysMessageDO >>(jsonObject.getJSONObject("data").getJSONArray("list").toString(), object : TypeToken<List<SysMessageDO>>() {}.type)
                        if (list.isNotEmpty()) {
                            emptyView.visibility = View.GONE
                            if (isRefresh) {
                                // For example, with 15 rows on screen, a refresh returning 5 ends
                                // with 5 rows; without this clear it would end with 20.
                                adapter.data.clear()
                                adapter.notifyDataSetChanged()
                            }
                            adapter.addData(list)
                        } else {
                            //刷新加载到最后一条时，显示空布局，加载则显示Toast
                            if (isRefresh) {
                                // An empty page on refresh drops the old rows and shows the
                                // empty view. On load-more it means the end was reached, so only
                                // a tip shows.
                                adapter.data.clear()
                                adapter.notifyDataSetChanged()
                                emptyView.visibility = View.VISIBLE
                            } else {
                                // Rows already loaded are kept as they are on this path.
                                mView.showErrorTip("没有更多数据了")
                            }
                        }
                    } else {
                        mView.showErrorTip(jsonObject.getString("message"))
                    }
                }) { t: Throwable? ->
                    mView.showErrorTip("服务器繁忙请稍后再试")
                    // The error path shows the empty view but leaves any adapter rows in place.
                    emptyView.visibility = View.VISIBLE
                    finishRefreshLayout(refreshLayout)
                    mView.stopLoading()
                })
    }

    /**
     * Both animations are ended because the same request serves pull-to-refresh and load-more.
     */
    private fun finishRefreshLayout(refreshLayout: TwinklingRefreshLayout) {
        refreshLayout.finishLoadmore()
        refreshLayout.finishRefreshing()
    }
}
