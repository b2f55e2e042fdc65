/*
 * Shows system messages as a paged list with pull-to-refresh and load-more. initView sets up the
 * refresh layout, the recycler view and the adapter, then asks for the first page. Both refresh
 * callbacks go through initData, which builds the paging parameters and passes the refresh flag,
 * refresh layout, adapter and empty view to the presenter's getList. The page counter is the
 * shared state: a refresh sets it back to 1, and a load-more raises it before the request.
 */
package com.sydetia.project_android.health.app.mine

import android.app.Activity
import android.graphics.Color

import com.sydetia.project_android.health.R
import com.sydetia.project_android.health.app.mine.entity.SysMessageDO
import com.sydetia.project_android.health.app.mine.net.SystemMessageContract
import com.sydetia.project_android.health.app.mine.net.SystemMessageModel
import com.sydetia.project_android.health.app.mine.net.SystemMessagePresenter
import com.sydetia.project_android.health.common.adapter.FullyLinearLayoutManager
import com.sydetia.project_android.health.common.base.BaseActivity
import com.sydetia.project_android.health.common.utils.BluetoothUtil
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

class SystemMessageActy : BaseActivity<SystemMessagePresenter, SystemMessageModel>() , SystemMessageContract.View {

    // One-based index sent as pageIndex. After the first load and two load-mores it is 3.
    private var page = 1
    private var pageSize = 10
    private var list: ArrayList<SysMessageDO> = arrayListOf()
    private lateinit var listAdapter: ListAdapter
    // Created in initView, so stopLoading must not run before initView has run.
    private lateinit var loading: LoadIngDialog;

    override fun getLayoutId() = R.layout.acty_list

    override fun initPresenter() = mPresenter.setVM(this, mModel)

    override fun initView() {
        loading = LoadIngDialog(this).create()
        title_bar.titleTV.text = resources.getString(R.string.system_message)
        title_bar.addActionBarToLeft(R.mipmap.btn_back) { finish() }
        refreshLayout.setHeaderView(ProgressLayout(this))
        val bottomView = BallPulseView(this)
        bottomView.setAnimatingColor(Color.parseColor("#aaaaaa"))
        refreshLayout.setBottomView(bottomView)
        refreshLayout.setFloatRefresh(true)
        refreshLayout.setEnableRefresh(true)
        refreshLayout.setOnRefreshListener(object : RefreshListenerAdapter(){
            override fun onRefresh(refreshLayout: TwinklingRefreshLayout) {
                // initData only changes page on load-more, so the reset has to happen here before
                // the call.
                page = 1
                initData(true)
            }

            override fun onLoadMore(refreshLayout: TwinklingRefreshLayout) {
                initData(false)
            }
        })
        recyclerView.layoutManager = FullyLinearLayoutManager(this)
        // Each of the three spacing arguments is 10dp, converted to pixels with
        // BluetoothUtil.context.
        recyclerView.addItemDecoration(CommonItemDecoration(Util.dp2px(BluetoothUtil.context, 10), Util.dp2px(BluetoothUtil.context, 10), Util.dp2px(BluetoothUtil.context, 10)))
        // The adapter is built over this activity's own list instance, and it must exist before
        // initData runs, because initData passes it to the presenter.
        listAdapter = ListAdapter(this, list)
        recyclerView.adapter = listAdapter
        // The first load counts as a refresh and asks for pageIndex=1.
        initData(true)
    }

    // On load-more the page is raised before the map is built, so from page 1 the request carries
    // pageIndex=2 and pageSize=10.
    private fun initData(isRefresh: Boolean) {
        if (!isRefresh) page += 1
        var params = HashMap<String, String>()
        params["pageIndex"] = page.toString()
        params["pageSize"] = pageSize.toString()
        mPresenter.getList(isRefresh, params, refreshLayout, listAdapter, emptyView)
    }

    override fun showErrorTip(msg: String) {
        showToast(msg)
    }

    override fun showLoading(title: String) {

    }

    override fun stopLoading() {
        loading.dismiss();
    }

    // Binds each SysMessageDO to item_sys_message, putting content in the title view and
    // createTime in the description view. The list is passed to the superclass and also kept in a
    // private field that getList and setList read and replace; setList changes only that field.
    class ListAdapter(acty: Activity, list: List<SysMessageDO>) : BaseQuickAdapter<SysMessageDO, BaseViewHolder>(list) {
        private lateinit var list: List<SysMessageDO>
        private lateinit var activity: Activity

        init {
            mLayoutResId = R.layout.item_sys_message
            this.list = list
            activity = acty
        }

        fun getList(): List<SysMessageDO> {
            return list
        }

        fun setList(list: List<SysMessageDO>) {
            this.list = list
        }

        override fun convert(helper: BaseViewHolder, item: SysMessageDO) {
            helper.setText(R.id.it_tv_title, item.content)
            helper.setText(R.id.it_tv_desc, item.createTime)
        }
    }
}
