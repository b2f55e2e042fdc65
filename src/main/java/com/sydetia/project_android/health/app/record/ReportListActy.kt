/*
 * Shows the current customer's reports as a paged list, with pull-to-refresh, load-more and a
 * title-bar action that opens ReportAddActy. The page counter is the state that refresh, load-more
 * and the bus event share. Refresh and the event reset it to 1, and load-more advances it before
 * each request. initData builds the request parameters and passes them to the presenter along with
 * the refresh layout, adapter and empty view. The activity registers with EventBus in onCreate and
 * unregisters in onDestroy, and a BusEventSuccess with what 10006 reloads from page 1.
 */
package com.sydetia.project_android.health.app.record

import android.content.Intent
import android.graphics.Color
import android.os.Bundle

import com.sydetia.project_android.health.R
import com.sydetia.project_android.health.app.record.adapter.ReportListAdapter
import com.sydetia.project_android.health.app.record.entity.ReportDO
import com.sydetia.project_android.health.app.record.net.ReportListContract
import com.sydetia.project_android.health.app.record.net.ReportListModel
import com.sydetia.project_android.health.app.record.net.ReportListPresenter
import com.sydetia.project_android.health.common.adapter.FullyLinearLayoutManager
import com.sydetia.project_android.health.common.api.HeaderConfig
import com.sydetia.project_android.health.common.base.BaseActivity
import com.sydetia.project_android.health.common.base.BusEventSuccess
import com.sydetia.project_android.health.common.utils.BluetoothUtil
import com.sydetia.project_android.health.common.utils.Util
import com.sydetia.project_android.health.common.widget.CommonItemDecoration
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout
import com.lcodecore.tkrefreshlayout.footer.BallPulseView
import com.lcodecore.tkrefreshlayout.header.progresslayout.ProgressLayout

import dialog.LoadIngDialog

import kotlinx.android.synthetic.main.acty_list.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class ReportListActy : BaseActivity<ReportListPresenter, ReportListModel>(), ReportListContract.View {
    override fun getLayoutId(): Int {
        return R.layout.acty_list
    }

    /**
     * Backing list handed to ReportListAdapter in initView; this class never adds to or clears it
     * itself.
     */
    private val list = mutableListOf<ReportDO>()
    /**
     * One-based page index sent as pageIndex; only onLoadMore moves it past 1.
     */
    private var page = 1
    private var pageSize = 10
    private lateinit var listAdapter: ReportListAdapter
    override fun initPresenter() {
        mPresenter.setVM(this, mModel)
    }

    private lateinit var loading: LoadIngDialog

    override fun initView() {
        loading = LoadIngDialog(this).create()
        title_bar.titleTV.text = resources.getString(R.string.btn_report)
        title_bar.addActionBarToLeft(R.mipmap.btn_back) { finish() }
        title_bar.addActionBarToRight("新增") {
            startActivity(Intent(this, ReportAddActy::class.java))
        }
        refreshLayout.setHeaderView(ProgressLayout(this))
        val footerView: BallPulseView = BallPulseView(this)
        footerView.setAnimatingColor(Color.parseColor("#aaaaaa"))
        refreshLayout.setBottomView(footerView)
        refreshLayout.setFloatRefresh(true)
        refreshLayout.setEnableRefresh(true)
        refreshLayout.setOnRefreshListener(object : RefreshListenerAdapter() {
            override fun onRefresh(refreshLayout: TwinklingRefreshLayout) {
                page = 1
                initData(true)
            }

            override fun onLoadMore(refreshLayout: TwinklingRefreshLayout) {
                initData(false)
            }
        })
        recyclerView.layoutManager = FullyLinearLayoutManager(this)
        // Spacing of 10dp for each of the three decoration values, converted to pixels with the
        // context held by BluetoothUtil.
        recyclerView.addItemDecoration(CommonItemDecoration(Util.dp2px(BluetoothUtil.context, 10), Util.dp2px(BluetoothUtil.context, 10), Util.dp2px(BluetoothUtil.context, 10)))
        listAdapter = ReportListAdapter(this, list)
        recyclerView.adapter = listAdapter
        // The first load runs as a refresh, so it asks for page 1.
        initData(true)
    }

    fun initData(isRefresh: Boolean) {
        val map = mutableMapOf<String, String>()
        // Refresh sends the current page, while load-more increments first; e.g. after the first
        // load page is 1, two load-mores send 2 then 3, and a pull-to-refresh sets page back to 1
        // and sends 1.
        map["pageIndex"] = if (isRefresh) {
            page.toString()
        } else {
            (++page).toString()
        }
        map["pageSize"] = pageSize.toString()
        map["customerId"] = HeaderConfig.customerId
        // isRefresh and the three views go to the presenter with the parameters, so filling the
        // list and ending the refresh state happen outside this class.
        mPresenter.getReportList(isRefresh, map, refreshLayout, listAdapter, emptyView)
    }


    /**
     * Left empty, so the loading dialog created in initView is only ever dismissed here, never
     * shown.
     */
    override fun showLoading(title: String?) {
    }

    override fun stopLoading() {
        loading.dismiss()
    }

    override fun showErrorTip(msg: String?) {
        showToast(msg)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registration is paired with the unregister in onDestroy, so eventAddSuccessPost receives
        // events only while this activity exists.
        EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Delivered on the main thread because initData touches views; only what 10006 triggers a
     * reload from page 1, and every other code is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventAddSuccessPost(event: BusEventSuccess) {
        when (event.what) {
            10006 -> {
                page = 1
                initData(true)
            }
            else -> {}
        }
    }
}
