/*
 * Lists past general schemes page by page, with pull-to-refresh and load-more, and opens a single
 * scheme when its row is tapped. The page counter is the only paging state. initView triggers the
 * first request, onRefresh resets the counter to 1, and onLoadMore advances it inside initData.
 * Every request goes through the presenter's getHistorySolution together with the adapter and
 * emptyView. stopLoading closes whichever refresh animation is active.
 */
package com.sydetia.project_android.health.app.plan

import android.content.Intent
import android.graphics.Color
import com.sydetia.project_android.health.R
import com.sydetia.project_android.health.app.plan.entity.GeneralData
import com.sydetia.project_android.health.app.plan.entity.GeneralSchemeData
import com.sydetia.project_android.health.app.plan.net.GeneralSchemeContract
import com.sydetia.project_android.health.app.plan.net.GeneralSchemeModel
import com.sydetia.project_android.health.app.plan.net.GeneralSchemePresenter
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
import dialog.LoadIngDialog
import kotlinx.android.synthetic.main.acty_list.*

/**
 *@描述        总方案 => 历史方案
 */
class GeneralSchemeListActy : BaseActivity<GeneralSchemePresenter, GeneralSchemeModel>(), GeneralSchemeContract.View {
    private lateinit var listAdapter: ListAdapter
    private lateinit var loading: LoadIngDialog
    private var page: Int = 1

    private var pageSize: Int = 10

    private var list: ArrayList<GeneralSchemeData> = ArrayList()

    override fun initPresenter() {
        mPresenter.setVM(this, mModel)
    }

    override fun getLayoutId(): Int {
        return R.layout.acty_list
    }

    override fun initView() {
        loading = LoadIngDialog(this).create()
        title_bar.titleTV.text = "总方案"
        title_bar.addActionBarToLeft(R.mipmap.btn_back){
            finish()
        }
        // Uses a progress header for pull-down and a grey pulsing-ball footer for load-more.
        refreshLayout.setHeaderView(ProgressLayout(this))
        val loadingView = BallPulseView(this)
        loadingView.setAnimatingColor(Color.parseColor("#aaaaaa"))
        refreshLayout.setBottomView(loadingView)
        refreshLayout.setFloatRefresh(true)
        refreshLayout.setEnableRefresh(true)
        // Both gestures funnel into initData. Refresh must reset page first, because initData
        // sends page unchanged when isRefresh is true.
        refreshLayout.setOnRefreshListener(object : RefreshListenerAdapter() {
            override fun onLoadMore(refreshLayout: TwinklingRefreshLayout?) {
                initData(false)
            }
            override fun onRefresh(refreshLayout: TwinklingRefreshLayout?) {
                page = 1
                initData(true)
            }
        })
        recyclerView.layoutManager = FullyLinearLayoutManager(this)
        recyclerView.addItemDecoration(CommonItemDecoration(Util.dp2px(mContext, 10), 1, Util.dp2px(mContext, 10)))
        // The adapter wraps the activity's own list instance, which starts empty.
        listAdapter = ListAdapter(list)
        recyclerView.adapter = listAdapter
        // The first request runs with page still at its initial value of 1.
        initData(true)
    }

    // Builds the paging parameters: a refresh sends the current page, and a load-more increments
    // it first. For example, starting at 1, two load-mores request pages 2 and 3, and a pull-down
    // then sends 1 again.
    private fun initData(isRefresh: Boolean) {
        val map = HashMap<String, Any>()
        if (isRefresh) {
            map["pageIndex"] = page
        } else {
            page += 1
            map["pageIndex"] = page
        }
        // pageIndex goes into the map as an Int, but pageSize goes in as the string "10".
        map["pageSize"] = "$pageSize"

        mPresenter.getHistorySolution(isRefresh, map,listAdapter,emptyView)
    }

    override fun getHistorySolution(result: GeneralData) {
    }

    override fun getHistorySolutionById(result: GeneralData) {
    }

    override fun showLoading(title: String?) {
    }

    // Ends both the load-more and the refresh animation, so it suits either gesture.
    override fun stopLoading() {
        loading.dismiss()
        refreshLayout.finishLoadmore()
        refreshLayout.finishRefreshing()
    }

    override fun showErrorTip(msg: String?) {
        showToast(msg)
    }

    class ListAdapter(var list: List<GeneralSchemeData>) : BaseQuickAdapter<GeneralSchemeData, BaseViewHolder>(list) {
        init {
            this.mLayoutResId = R.layout.item_general_scheme
        }

        override fun convert(helper: BaseViewHolder, item: GeneralSchemeData) {
            helper.setText(R.id.tv_type, item.solutionName)
            helper.setText(R.id.tv_date, item.createTime)
            // Tapping a row opens GeneralSchemeActy with this scheme's id under the "id" extra.
            helper.setOnClickListener(R.id.rl_bg) {
                val intent = Intent(mContext, GeneralSchemeActy::class.java)
                intent.putExtra("id",item.id)
                mContext.startActivity(intent)
            }
        }
    }
}
