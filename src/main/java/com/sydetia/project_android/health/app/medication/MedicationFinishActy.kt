/*
 * Shows the drugs of one day part and lets the user act on them in one of two modes. The drugs
 * arrive as a serialized MedicationPartDO in the "info" extra, and the mode comes from the
 * "action" extra. With action 2, a right title-bar button drives the adapter's checked-item calls.
 * With any other value, a bottom button collects the adapter's finished list, turns each drug into
 * a string map and passes the maps to the presenter. When the presenter reports success through
 * addMedicationHistory, the page posts bus event 10008 and closes, and MedicationPlanActy reloads
 * its list on that event.
 */
package com.sydetia.project_android.health.app.medication

import android.view.View

import com.sydetia.project_android.health.R
import com.sydetia.project_android.health.app.medication.adapter.MedicationAdapter
import com.sydetia.project_android.health.app.medication.entity.MedicationDO
import com.sydetia.project_android.health.app.medication.entity.MedicationPartDO
import com.sydetia.project_android.health.app.medication.net.MedicationFinishContract
import com.sydetia.project_android.health.app.medication.net.MedicationFinishModel
import com.sydetia.project_android.health.app.medication.net.MedicationFinishPresenter
import com.sydetia.project_android.health.common.adapter.FullyLinearLayoutManager
import com.sydetia.project_android.health.common.base.BaseActivity
import com.sydetia.project_android.health.common.base.BusEventSuccess
import com.sydetia.project_android.health.common.utils.BluetoothUtil
import com.sydetia.project_android.health.common.utils.Util
import com.sydetia.project_android.health.common.widget.CommonItemDecoration

import dialog.LoadIngDialog

import kotlinx.android.synthetic.main.acty_list.*

import org.greenrobot.eventbus.EventBus

/**
 * 用药完成页面
 */
class MedicationFinishActy : BaseActivity<MedicationFinishPresenter, MedicationFinishModel>(),
    MedicationFinishContract.View {
    private lateinit var loading: LoadIngDialog
    private var list = ArrayList<MedicationDO>()
    private lateinit var adapter: MedicationAdapter
    private var isShowCb = false//是否显示复选框
    private lateinit var medicationPartDO: MedicationPartDO

    override fun initPresenter() {
        mPresenter.setVM(this, mModel)
    }

    override fun initView() {
        loading = LoadIngDialog(this).create()
        // Defaults to 0 when the extra is absent, which falls into the non-2 branch below and
        // shows the bottom submit button.
        val action = intent.getIntExtra("action", 0)
        // The extra must be present and hold a MedicationPartDO, or the cast throws;
        // MedicationPlanActy puts the tapped group here.
        medicationPartDO = intent.getSerializableExtra("info") as MedicationPartDO
        title_bar.titleTV.text = medicationPartDO.title
        // The cast shares the entity's own list with the adapter instead of copying it, and it
        // fails unless that list is an ArrayList at runtime.
        list = medicationPartDO.list as ArrayList<MedicationDO>
        // Paging, pull-to-refresh and overscroll are all off, because the rows come entirely from
        // the intent extra.
        refreshLayout.setEnableLoadmore(false)
        refreshLayout.setEnableRefresh(false)
        refreshLayout.setEnableOverScroll(false)
        //recyclerView
        recyclerView.layoutManager = FullyLinearLayoutManager(this)
        //添加item之间空格
        recyclerView.addItemDecoration(
            CommonItemDecoration(
                Util.dp2px(
                    BluetoothUtil.context,
                    10
                ), Util.dp2px(BluetoothUtil.context, 10), Util.dp2px(
                    BluetoothUtil.context, 10
                )
            )
        )
        adapter = MedicationAdapter(this, action, isShowCb, emptyView, list)
        recyclerView.adapter = adapter

        title_bar.addActionBarToLeft(R.mipmap.btn_back) { _ ->
            finish()
        }

        if (action == 2) {
            isShowCb = false
            title_bar.addActionBarToRight("删除") { _ ->
                if (adapter.getCheckedSize() > 0) {
                    adapter.doAction()
                } else {
                    adapter.changeState()
                }
            }
        } else {
            isShowCb = true
            initBottomButton()
        }
    }

    //初始化底部按钮
    private fun initBottomButton() {
        bottom_ll_button.visibility = View.VISIBLE
        //按钮
        bottom_tv_submit.text = "服药完成"

        //确认按钮
        bottom_tv_submit.setOnClickListener { _ ->
            medicationFinish()
        }
    }

    //服药完成
    private fun medicationFinish() {
        val selectList = adapter.getFinishList()
        // An empty selection stops here with a toast, and no request is sent.
        if(selectList.size == 0){
            showToast("请选择药物")
        }else{
            // The request body has a single key, completeDrugs, which holds one string map per
            // selected drug.
            val map = HashMap<String, Any>()
            val list = ArrayList<HashMap<String,String>>()
            for(data in selectList){
                val drugMap = HashMap<String,String>()
                drugMap["name"] = data.name
                drugMap["dosage"] = data.dosage
                drugMap["dosageUnit"] = data.dosageUnit
                drugMap["medTime"] = data.medTime
                drugMap["medTimeSpan"] = data.medTimeSpan
                drugMap["medMode"] = data.medMode
                // The day part is derived from the page title: the noon, afternoon, morning and
                // evening titles map to their English names, and any other title leaves dayPart
                // out of that drug's map.
                when (medicationPartDO.title) {
                    "中午服药" -> drugMap["dayPart"] = "Noon"
                    "下午服药" -> drugMap["dayPart"] = "Afternoon"
                    "上午服药" -> drugMap["dayPart"] = "Morning"
                    "晚上服药" -> drugMap["dayPart"] = "Evening"
                }
                list.add(drugMap)
            }
            map["completeDrugs"] = list
            // The reply comes back through addMedicationHistory below.
            mPresenter.addMedicationHistory(map)
        }
    }

    /**
     * The result string is not read; bus code 10008 makes MedicationPlanActy rerun getList before
     * this page finishes.
     */
    override fun addMedicationHistory(result: String) {
        showToast("操作成功")
        EventBus.getDefault().post(BusEventSuccess(10008))
        finish()
    }

    override fun getLayoutId(): Int {
        return R.layout.acty_list
    }


    override fun showLoading(title: String?) {
    }

    override fun stopLoading() {
        loading.dismiss()
    }

    override fun showErrorTip(msg: String?) {
        showToast(msg)
    }
}
