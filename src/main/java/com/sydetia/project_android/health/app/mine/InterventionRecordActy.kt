/*
 * Shows the user's interventions in a paged list. initView sets up the pull-to-refresh layout, the
 * list and its spacing, then loads page 1. A refresh sets page back to 1 and a load-more raises it
 * by one. Both go through initData, which sends pageIndex and pageSize to the presenter and hands
 * it the refresh layout, adapter and empty view to update. Errors reach the user only as a toast
 * through showErrorTip.
 */
package com.sydetia.project_android.health.app.mine

import android.graphics.Color
import com.sydetia.project_android.health.R
import com.sydetia.project_android.health.app.mine.entity.InterventionDO
import com.sydetia.project_android.health.app.mine.net.InterveneRecordContract
import com.sydetia.project_android.health.app.mine.net.InterveneRecordModel
import com.sydetia.project_android.health.app.mine.net.InterveneRecordPresenter
import com.sydetia.project_android.health.common.adapter.FullyLinearLayoutManager
import com.sydetia.project_android.health.common.base.BaseActivity
import com.sydetia.project_android.health.common.utils.Util
import com.sydetia.project_android.health.common.widget.CommonItemDecoration
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout
import com.lcodecore.tkrefreshlayout.footer.BallPulseView
import com.lcodecore.tkrefreshlayout.header.progresslayout.ProgressLayout
import kotlinx.android.synthetic.main.acty_list.*

/**
 * 干预记录: the user's health interventions, ten a page (pull to refresh, load more).
 */
class InterventionRecordActy : BaseActivity<InterveneRecordPresenter, InterveneRecordModel>(),
    InterveneRecordContract.View {
    // The page to request, counted from 1. After two load-mores the request asks for pageIndex 3
    // with pageSize 10.
    private var page = 1
    private val pageSize = 10
    private lateinit var listAdapter: ListAdapter

    override fun getLayoutId() = R.layout.acty_list

    override fun initPresenter() = mPresenter.setVM(this, mModel)

    override fun initView() {
        title_bar.titleTV.text = resources.getString(R.string.tv_intervene_record)
        title_bar.addActionBarToLeft(R.mipmap.btn_back) { finish() }
        // Header and footer show the progress while a refresh or load-more runs; the footer balls
        // are grey.
        refreshLayout.setHeaderView(ProgressLayout(this))
        val bottomView = BallPulseView(this)
        bottomView.setAnimatingColor(Color.parseColor("#aaaaaa"))
        refreshLayout.setBottomView(bottomView)
        refreshLayout.setFloatRefresh(true)
        refreshLayout.setEnableRefresh(true)
        refreshLayout.setOnRefreshListener(object : RefreshListenerAdapter() {
            override fun onRefresh(refreshLayout: TwinklingRefreshLayout) {
                page = 1
                initData(true)
            }

            override fun onLoadMore(refreshLayout: TwinklingRefreshLayout) {
                page += 1
                initData(false)
            }
        })
        recyclerView.layoutManager = FullyLinearLayoutManager(this)
        // 10 dp between and around rows, converted to pixels for the decoration.
        val space = Util.dp2px(this, 10)
        recyclerView.addItemDecoration(CommonItemDecoration(space, space, space))
        // Starts empty; rows come only from what the presenter puts into this adapter.
        listAdapter = ListAdapter(arrayListOf())
        recyclerView.adapter = listAdapter
        // The first load is treated as a refresh of page 1.
        initData(true)
    }

    private fun initData(isRefresh: Boolean) {
        val params = HashMap<String, String>()
        // Both values go as strings; on the second page the request is pageIndex=2, pageSize=10.
        params["pageIndex"] = page.toString()
        params["pageSize"] = pageSize.toString()
        // isRefresh is true for the first load and pull-to-refresh, false for load-more.
        mPresenter.getList(isRefresh, params, refreshLayout, listAdapter, emptyView)
    }

    override fun showLoading(title: String?) {
    }

    override fun stopLoading() {
    }

    override fun showErrorTip(msg: String?) {
        showToast(msg)
    }

    // One row per intervention, on the system message row layout: content is the title and
    // createTime the description line.
    class ListAdapter(list: MutableList<InterventionDO>) :
        BaseQuickAdapter<InterventionDO, BaseViewHolder>(list) {
        init {
            mLayoutResId = R.layout.item_sys_message
        }

        override fun convert(helper: BaseViewHolder, item: InterventionDO) {
            helper.setText(R.id.it_tv_title, item.content)
            helper.setText(R.id.it_tv_desc, item.createTime)
        }
    }
}
