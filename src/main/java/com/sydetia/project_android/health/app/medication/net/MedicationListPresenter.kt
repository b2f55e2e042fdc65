/*
 * Loads the medication plan and the dictionary data through the model, parses the JSON replies and
 * pushes the results to the view, a list adapter and an empty-state view. getMedicationList splits
 * the reply's "data" object into four time-of-day groups and turns each non-empty group into a
 * headed section. setModeNames fills in each item's mode name from the wayList the caller passes.
 * getDict forwards the raw "data" string when the status code is 200, and shows the server message
 * otherwise. Both subscriptions are added to mRxManage.
 */
package com.sydetia.project_android.health.app.medication.net

import android.view.View
import com.alibaba.fastjson.JSON
import com.sydetia.project_android.health.app.main.entity.DictDO
import com.sydetia.project_android.health.app.medication.MedicationPlanActy
import com.sydetia.project_android.health.app.medication.entity.MedicationDO
import com.sydetia.project_android.health.app.medication.entity.MedicationPartDO
import com.sydetia.project_android.health.common.utils.GsonUtil
import com.google.gson.reflect.TypeToken
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout
import java.util.stream.Collectors

class MedicationListPresenter: MedicationListContract.Presenter() {

    /**
     * Ends both the load-more and the refresh indicators, so the indicator that started the
     * request stops either way.
     */
    private fun finishRefreshLayout(refreshLayout:TwinklingRefreshLayout){
        refreshLayout.finishLoadmore()
        refreshLayout.finishRefreshing()
    }

    override fun getMedicationList(wayList:List<DictDO>, refreshLayout: TwinklingRefreshLayout, adapter: MedicationPlanActy.ListAdapter, emptyView: View) {
        mRxManage.add(mModel.getMedicationList()
            .subscribe({ resultString ->
                mView.stopLoading()
                val resultJson = JSON.parseObject(resultString)

                // The layout is finished before the data check, so the indicators also stop on the
                // empty path.
                finishRefreshLayout(refreshLayout)
                val jsonObject = resultJson.getJSONObject("data")
                // A missing or empty "data" object only shows the empty view. The adapter is not
                // updated, so rows from an earlier load stay in place.
                if (jsonObject == null || jsonObject.isEmpty()) {
                    emptyView.visibility = View.VISIBLE
                } else {

                    // The description pair reaches the view only when "medicationDecription" is
                    // present. "decription" is read as it is and may be null.
                    val medicationDecription = jsonObject.getString("medicationDecription")
                    if (medicationDecription != null) {
                        val decription = jsonObject.getString("decription")
                        mView.medicationSuccess(decription, medicationDecription)
                    }

                    // Each fastjson array is turned back into text and parsed by Gson into a list
                    // of MedicationDO.
                    val morning:List<MedicationDO> = GsonUtil.getInstance().fromJson(
                        jsonObject.getJSONArray("morning").toString(),
                        object : TypeToken<List<MedicationDO>>() {}.type)
                    val noon: List<MedicationDO> =
                        GsonUtil.getInstance().fromJson(
                            jsonObject.getJSONArray("noon").toString(),
                            object : TypeToken<List<MedicationDO>>() {}.type
                        )
                    val afternoon: List<MedicationDO> = GsonUtil.getInstance().fromJson(jsonObject.getJSONArray("afternoon").toString(),object : TypeToken<List<MedicationDO>>() {}.type)
                    val evening: List<MedicationDO> = GsonUtil.getInstance().fromJson(jsonObject.getJSONArray("evening").toString(),object : TypeToken<List<MedicationDO>>() {}.type)
                    // Sections keep the fixed order morning, noon, afternoon, evening, and empty
                    // groups are skipped. For example, data only for noon and evening gives two
                    // sections.
                    val list = ArrayList<MedicationPartDO>()
                    if (morning.isNotEmpty()) {
                        list.add(MedicationPartDO("上午服药", morning))

                        // Mode names are filled in before setNewData runs below, so the adapter
                        // sees them.
                        setModeNames(morning, wayList)
                    }
                    if (noon.isNotEmpty()) {
                        list.add(MedicationPartDO("中午服药", noon))
                        setModeNames(noon, wayList)
                    }
                    if (afternoon.isNotEmpty()) {
                        list.add(MedicationPartDO("下午服药", afternoon))
                        setModeNames(afternoon, wayList)
                    }
                    if (evening.isNotEmpty()) {
                        list.add(MedicationPartDO("晚上服药", evening))
                        setModeNames(evening, wayList)
                    }
                    // The list is empty here only when all four arrays were empty.
                    if (list.isEmpty()) {
                        emptyView.visibility = View.VISIBLE
                    } else {
                        emptyView.visibility = View.GONE
                    }
                    adapter.setNewData(list)
                }

            }, {
                // On any error the empty view is shown, loading stops and a generic busy message
                // is shown.
                emptyView.visibility = View.VISIBLE
                mView.stopLoading()
                mView.showErrorTip("服务器繁忙请稍后再试")
            })
        )
    }

    /**
     * For each item, scans mWayList for entries whose key equals medMode and uses the first
     * match's value, or "" if none match. For example, medMode "2" with entries keyed "1" and "2"
     * takes the value of the "2" entry. The cost is items times dictionary size.
     */
    private fun setModeNames(list: List<MedicationDO>, mWayList: List<DictDO>) {
        for (medicationDO in list) {
            val collect = mWayList.stream().filter {
                medicationDO.medMode == it.key
            }.collect(Collectors.toList())
            medicationDO.medModeName =
                if (collect.isNotEmpty()) collect[0].value else ""
        }


    }

    override fun getDict(emptyView: View, url: String) {
        mRxManage.add(
            mModel.getDict(url)
                .subscribe({it->
                    val jsonObject = JSON.parseObject(it)
                    // getIntValue gives 0 when the code is missing, so such replies take the
                    // message branch.
                    val statusCode = jsonObject.getIntValue("statusCode")
                    if (200 == statusCode) {
                        val data = jsonObject.getString("data")
                        mView.getDictSuccess(data)
                    } else {
                        mView.showErrorTip(jsonObject.getString("message"))
                    }
                }, {
                    // Failure shows the empty view but does not call stopLoading, unlike the list
                    // error path.
                    emptyView.visibility = View.VISIBLE
                    mView.showErrorTip("服务器繁忙请稍后再试")
                })
        )
    }

}
