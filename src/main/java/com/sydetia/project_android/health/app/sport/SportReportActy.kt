/*
 * Shows the user's fitness assessment report as an expandable list. initView builds the title bar,
 * the loading dialog and the adapter, then calls initData, which asks the presenter for this
 * year's results for the current customer and order. The results arrive in getAllInfo, which
 * flattens the categories into one list of tree nodes for the adapter. The group-click listener
 * keeps the adapter's expand indicator in step with each group.
 */
package com.sydetia.project_android.health.app.sport

import com.sydetia.project_android.health.R
import com.sydetia.project_android.health.app.sport.adapter.ExpandableListAdapter
import com.sydetia.project_android.health.app.sport.entity.SelPhysicalFitnessKV
import com.sydetia.project_android.health.app.sport.entity.TreeNode
import com.sydetia.project_android.health.app.sport.net.SportReportContract
import com.sydetia.project_android.health.app.sport.net.SportReportModel
import com.sydetia.project_android.health.app.sport.net.SportReportPresenter
import com.sydetia.project_android.health.common.api.HeaderConfig
import com.sydetia.project_android.health.common.base.BaseActivity

import dialog.LoadIngDialog
import kotlinx.android.synthetic.main.acty_sport_report.*
import java.util.Calendar

/**
 *Describe: 运动评估报告
 */
class SportReportActy : BaseActivity<SportReportPresenter, SportReportModel>(),
    SportReportContract.View {

    private lateinit var loading: LoadIngDialog
    private lateinit var exAdapter: ExpandableListAdapter


    override fun initPresenter() {
        mPresenter.setVM(this, mModel)
    }

    override fun initView() {
        title_bar.titleTV.text = "运动评估报告"
        title_bar.addActionBarToLeft(R.mipmap.btn_back) {
            finish()
        }

        loading = LoadIngDialog(this).create()
        exAdapter = ExpandableListAdapter(this)
        listView.setAdapter(exAdapter)

        // Reads the expanded state before the list toggles it, so the adapter gets the state the
        // group is leaving. Returning false lets the list expand or collapse as usual.
        listView.setOnGroupClickListener { parent, v, groupPosition, id ->
            // 判断是否展开
            val isExpand = parent.isGroupExpanded(groupPosition)
            exAdapter.setIndicatorState(groupPosition, isExpand)
            false
        }
        initData()

    }

    fun initData() {
        val param = HashMap<String, String>()
        param["userId"] = HeaderConfig.customerId
        // testDate carries only the year of the device clock, not a full date.
        param["testDate"] = Calendar.getInstance().get(Calendar.YEAR).toString()
        param["orderId"] = HeaderConfig.orderId
        mPresenter.getAllInfo(param, emptyView)
    }

    /**
     * Each category becomes a header node marked true, followed by one node per result, marked
     * false, which repeats the category name alongside the result's name, value and child.
     * Example: categories with 3 and 2 results give 7 nodes, in that order.
     */
    override fun getAllInfo(result: List<SelPhysicalFitnessKV>) {
        loading.dismiss()
        val datas = mutableListOf<TreeNode>()

        result.forEach {
            datas.add(TreeNode(it.name,true))
            it.listResultViewModels.forEach {itChild->
                val node = TreeNode(
                    it.name,
                    false,
                    itChild.name,
                    itChild.value,
                    itChild.child
                )
                datas.add(node)
            }
        }
        exAdapter.setData(datas)
    }


    override fun getLayoutId(): Int = R.layout.acty_sport_report

    override fun showLoading(title: String) {

    }

    override fun stopLoading() {
        loading.dismiss()
    }

    override fun showErrorTip(msg: String) {
        // Error messages from the presenter are shown as a toast.
        showToast(msg)
    }

}
