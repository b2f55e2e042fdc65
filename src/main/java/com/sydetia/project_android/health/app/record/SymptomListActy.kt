/*
 * Shows the current customer's symptom records as a paged list with pull-to-refresh and load-more.
 * initView sets up the title bar, refresh layout and list, then asks for page 1. The query map and
 * the refresh layout, adapter and empty view go to the presenter, which fills the views itself. A
 * pull-down resets the page to 1, and a load-more moves the page forward before the request. A bus
 * event with what 10003 also reloads from page 1; the activity registers in onCreate and
 * unregisters in onDestroy.
 */
package com.sydetia.project_android.health.app.record

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.TextView

import com.sydetia.project_android.health.R
import com.sydetia.project_android.health.app.record.entity.SymptomDO
import com.sydetia.project_android.health.app.record.net.SymptomListContract
import com.sydetia.project_android.health.app.record.net.SymptomListModel
import com.sydetia.project_android.health.app.record.net.SymptomListPresenter
import com.sydetia.project_android.health.common.adapter.FullyLinearLayoutManager
import com.sydetia.project_android.health.common.api.HeaderConfig
import com.sydetia.project_android.health.common.base.BaseActivity
import com.sydetia.project_android.health.common.base.BusEventSuccess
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

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class SymptomListActy : BaseActivity<SymptomListPresenter, SymptomListModel>(),
    SymptomListContract.View, View.OnClickListener {
    private val list = ArrayList<SymptomDO>()
    private lateinit var loading: LoadIngDialog
    private lateinit var listAdapter: ListAdapter
    /**
     * The page number starts at 1. initData raises it for load-more, and both refresh paths set it
     * back to 1.
     */
    private var page = 1
    private var pageSize = 10

    override fun getLayoutId(): Int {
        return R.layout.acty_list
    }

    override fun initPresenter() {
        mPresenter.setVM(this, mModel)
    }

    override fun initView() {
        // The dialog is built here, before the first initData, so it already exists when the
        // presenter calls stopLoading.
        loading = LoadIngDialog(this).create()
        title_bar.titleTV.text = resources.getString(R.string.btn_symptom)

        title_bar.addActionBarToLeft(R.mipmap.btn_back) {
            finish()
        }

        // Opening the add screen does not reload the list when the user comes back; reloading
        // happens only through eventAddSuccessPost.
        title_bar.addActionBarToRight("新增") {
            startActivity(Intent(this, SymptomAddActy::class.java))
        }

        refreshLayout.setHeaderView(ProgressLayout(this))
        var footerView = BallPulseView(this)
        footerView.setAnimatingColor(Color.parseColor("#aaaaaa"))
        refreshLayout.setBottomView(footerView)
        //开启悬浮头部
        refreshLayout.setFloatRefresh(true)
        refreshLayout.setEnableRefresh(true)
        refreshLayout.setOnRefreshListener(object : RefreshListenerAdapter() {
            override fun onLoadMore(refreshLayout: TwinklingRefreshLayout) {
                initData(false)
            }

            override fun onRefresh(refreshLayout: TwinklingRefreshLayout) {
                // The page is reset before the request, because initData(true) sends the current
                // page unchanged.
                page = 1
                initData(true)
            }
        })
        //初始化布局管理器
        recyclerView.layoutManager = FullyLinearLayoutManager(this)
        //添加装饰器
        recyclerView.addItemDecoration(
            CommonItemDecoration(
                Util.dp2px(BluetoothUtil.context, 10),
                Util.dp2px(BluetoothUtil.context, 10),
                Util.dp2px(BluetoothUtil.context, 10)
            )
        )
        // The adapter wraps this same list object. The adapter is also handed to the presenter on
        // every request so the presenter can update the rows.
        listAdapter = ListAdapter(list)
        recyclerView.adapter = listAdapter

        initData(true)
    }

    fun initData(isRefresh: Boolean) {
        val map = HashMap<String, String>()
        // A refresh sends page as it is, which callers have already set to 1. A load-more uses a
        // pre-increment, so with page 1 it sends "2" and leaves page at 2.
        map.put("pageIndex", if (isRefresh) page.toString() else "${++page}")
        map.put("pageSize", pageSize.toString())
        map.put("customerId", HeaderConfig.customerId)
        // The refresh flag and the views go along with the query, so the presenter can tell a new
        // first page from an appended one and update the list or empty view.
        mPresenter.getSymptomList(isRefresh, map, refreshLayout, listAdapter, emptyView)
    }

    override fun showLoading(title: String) {
    }

    override fun stopLoading() {
        loading.dismiss()
    }

    override fun showErrorTip(msg: String) {
        showToast(msg)
    }

    override fun onClick(v: View?) {
        when (v?.id) {

        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The activity must be registered for eventAddSuccessPost to receive events. Unregistering
        // in onDestroy keeps the bus from holding a destroyed activity.
        EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public fun eventAddSuccessPost(event: BusEventSuccess) {
        // Only events whose what is 10003 reload the list; any other value is ignored.
        if (event.what == 10003) {
            page = 1
            initData(true)
        }
    }


    class ListAdapter(var list: List<SymptomDO>) :
        BaseQuickAdapter<SymptomDO, BaseViewHolder>(list) {
        init {
            mLayoutResId = R.layout.item_symptom
        }

        override fun convert(helper: BaseViewHolder, item: SymptomDO) {
            // Only one leading slash is removed, so "/Cough" becomes "Cough" and "//Cough" becomes
            // "/Cough".
            var s =
                if (item.name.startsWith("/")) item.name.substring(1, item.name.length) else item.name
            helper.setText(R.id.symptom_title_tv, s)
            // A null creation time is shown as "--".
            helper.setText(R.id.symptom_date_tv, item.createTime ?: "--")

            var remarkTV = helper.getView<TextView>(R.id.symptom_remark_tv)
            // The remark row collapses when the remark is null or empty, so it takes no space.
            if (item.remark.isNullOrEmpty()) {
                remarkTV.visibility = View.GONE
            } else {
                remarkTV.visibility = View.VISIBLE
                remarkTV.text = item.remark
            }

            if (item.comments.isNullOrEmpty()) {
                // Here setGone's flag means visible: false hides the comments block with GONE and
                // true shows it.
                helper.setGone(R.id.comments_ll, false)
            } else {
                helper.setGone(R.id.comments_ll, true)
                helper.setText(R.id.comments_content_tv, item.comments)
                helper.setText(R.id.comments_time_tv, item.commentsTime)
            }
        }

    }
}
