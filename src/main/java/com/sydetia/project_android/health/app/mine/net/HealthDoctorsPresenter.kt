/*
 * Fetches a doctor list from the model and writes it into the fragment's adapter, empty view and
 * refresh layout. The subscription is registered with mRxManage. The response text is read with
 * fastjson, and on statusCode 200 the array picked by type becomes DoctorsDO objects through Gson.
 * Loading and both refresh animations are stopped before any branching, and the error handler
 * stops them too, so every outcome leaves the UI idle.
 */
package com.sydetia.project_android.health.app.mine.net

import android.view.View
import com.alibaba.fastjson.JSON
import com.sydetia.project_android.health.app.mine.HealthDoctorsFragment
import com.sydetia.project_android.health.app.mine.entity.DoctorsDO
import com.sydetia.project_android.health.common.utils.GsonUtil
import com.google.gson.reflect.TypeToken
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout

class HealthDoctorsPresenter : HealthDoctorsContract.Presenter() {

    override fun getList(type: Int, isRefresh: Boolean, refreshLayout: TwinklingRefreshLayout, adapter: HealthDoctorsFragment.ListAdapter, emptyView: View) {
        mRxManage.add(mModel.getList()
                .subscribe({ result ->
                    val jsonObject = JSON.parseObject(result)
                    mView.stopLoading()
                    finishRefreshLayout(refreshLayout)
                    if (200 == jsonObject.getIntValue("statusCode")) {
                        // A type of 0 reads data.doctors; any other value, for example 1, reads
                        // data.healthDoctors.
                        val field = if(type == 0) "doctors" else "healthDoctors"
                        val list = GsonUtil.getInstance().fromJson<List< DoctorsDO >>(jsonObject.getJSONObject("data").getJSONArray(field).toString(), object : TypeToken<List<DoctorsDO>>() {}.type)
                        if (list.isNotEmpty()) {
                            emptyView.visibility = View.GONE
                            // No isRefresh check here: the fetched list goes to setNewData for
                            // both refresh and load-more.
                            adapter.setNewData(list)
                        } else {
                            //刷新加载到最后一条时，显示空布局，加载则显示Toast
                            if (isRefresh) {
                                emptyView.visibility = View.VISIBLE
                            } else {
                                mView.showErrorTip("没有更多数据了")
                            }
                        }
                    } else {
                        mView.showErrorTip(jsonObject.getString("message"))
                    }
                }) { t: Throwable? ->
                    mView.showErrorTip("服务器繁忙请稍后再试")
                    emptyView.visibility = View.VISIBLE
                    finishRefreshLayout(refreshLayout)
                    mView.stopLoading()
                })
    }

    /**
     * Ends both the load-more and the pull-to-refresh animation, since the caller does not say
     * which gesture started the request.
     */
    private fun finishRefreshLayout(refreshLayout: TwinklingRefreshLayout) {
        refreshLayout.finishLoadmore()
        refreshLayout.finishRefreshing()
    }
}
