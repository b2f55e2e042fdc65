/*
 * Shows a paged list of InBody records with pull-to-refresh and load-more. Both gestures go
 * through initData, which hands the page number, page size, refresh layout, adapter and empty view
 * to the presenter. The presenter fills the adapter and calls back stopLoading and showErrorTip.
 * Tapping an item's it_view opens InBodyDetailActivity with that record. initView builds the
 * loading dialog before the first initData call, since stopLoading dismisses it and the lateinit
 * field would throw if unset.
 */
package com.sydetia.project_android.health.app.record

import android.content.Intent
import android.graphics.Color
import com.sydetia.project_android.health.R
import com.sydetia.project_android.health.app.record.entity.InBodyDO
import com.sydetia.project_android.health.app.record.net.InBodyListContract
import com.sydetia.project_android.health.app.record.net.InBodyListModel
import com.sydetia.project_android.health.app.record.net.InBodyListPresenter
import com.sydetia.project_android.health.common.adapter.FullyLinearLayoutManager
import com.sydetia.project_android.health.common.base.BaseActivity
import com.sydetia.project_android.health.common.utils.BluetoothUtil
import com.sydetia.project_android.health.common.utils.Util
import com.sydetia.project_android.health.common.widget.CommonItemDecoration
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.example.liangmutian.mypicker.DateUtil
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout
import com.lcodecore.tkrefreshlayout.footer.BallPulseView
import com.lcodecore.tkrefreshlayout.header.progresslayout.ProgressLayout
import dialog.LoadIngDialog
import kotlinx.android.synthetic.main.acty_list.*

class InBodyListActy : BaseActivity<InBodyListPresenter, InBodyListModel>(), InBodyListContract.View {

    private lateinit var adapter: InBodyListAdapter
    private lateinit var loading: LoadIngDialog
    /**
     * Page numbers start at 1. onRefresh resets to 1, and load-more pre-increments in initData.
     * For example, after the first load, two load-mores request pages 2 and 3. A failed load-more
     * gives its page back (InBodyListPresenter).
     */
    var page = 1
    // Sent with every request as the number of records per page.
    private var pageSize = 10
    // Backing list handed to the adapter when it is created.
    private var list = ArrayList<InBodyDO>()
    private var mImageList = ArrayList<String>()

    override fun showLoading(title: String?) {
    }

    override fun stopLoading() {
        loading.dismiss()
    }

    override fun showErrorTip(msg: String) {
        showToast(msg)
    }

    override fun getLayoutId(): Int = R.layout.acty_list

    override fun initPresenter() {
        mPresenter.setVM(this, mModel)
    }

    override fun initView() {
        loading = LoadIngDialog(this).create()
        title_bar.titleTV.text = getString(R.string.tv_inbody)
        title_bar.addActionBarToLeft(R.mipmap.btn_back) {
            finish()
        }
        refreshLayout.setHeaderView(ProgressLayout(this))
        val view = BallPulseView(this)
        view.setAnimatingColor(Color.parseColor("#aaaaaa"))
        refreshLayout.setBottomView(view)
        refreshLayout.setFloatRefresh(true)
        refreshLayout.setEnableRefresh(true)
        refreshLayout.setOnRefreshListener(object : RefreshListenerAdapter() {
            override fun onRefresh(refreshLayout: TwinklingRefreshLayout) {
                // Refresh restarts from the first page, and initData then sends the page
                // unchanged.
                page = 1
                initData(true)
            }

            override fun onLoadMore(refreshLayout: TwinklingRefreshLayout) {
                initData(false)
            }
        })
        recyclerView.layoutManager = FullyLinearLayoutManager(this)
        // All three spacing arguments are 10 dp converted to pixels.
        recyclerView.addItemDecoration(CommonItemDecoration(Util.dp2px(BluetoothUtil.context, 10), Util.dp2px(BluetoothUtil.context, 10), Util.dp2px(BluetoothUtil.context, 10)))
        adapter = InBodyListAdapter(list)
        recyclerView.adapter = adapter
        // The first load is made as a refresh with the initial page of 1.
        initData(true)
        initListener()
    }

    private fun initListener() {
        // Child clicks fire only for views registered through addOnClickListener in convert, here
        // it_view.
        adapter.setOnItemChildClickListener { adapter, view, i ->
            this.let {
                val ibdo = adapter.getItem(i) as InBodyDO
                val intent = Intent(it, InBodyDetailActivity::class.java)
                // The whole record travels as an extra under the key inBodyDO for the detail
                // screen to read.
                intent.putExtra("inBodyDO", ibdo)
                it.startActivity(intent)
            }

        }

    }

    fun initData(isRefresh: Boolean) {
        // On refresh the page is sent as is, because onRefresh has already set it to 1. On
        // load-more it is incremented before the call, so the field holds the page just requested.
        mPresenter.getInBodyList(isRefresh, if (isRefresh) page else ++page, pageSize, refreshLayout, adapter, emptyView)
    }


    class InBodyListAdapter(list: List<InBodyDO>) : BaseQuickAdapter<InBodyDO, BaseViewHolder>(list) {
        var list: List<InBodyDO> = list

        init {
            // The constructor used here takes only the data, so the row layout is set in init.
            mLayoutResId = R.layout.item_inbody
        }

        /**
         * Both dates are formatted as yyyy-MM-dd behind fixed Chinese labels. it_view is
         * registered so that the activity's child click listener opens the detail screen.
         */
        override fun convert(helper: BaseViewHolder, item: InBodyDO) {
            helper.setText(R.id.it_tv_title, BluetoothUtil.context.getString(R.string.inbody_title))
                    .setText(R.id.it_tv_testTime, "测试时间：" + DateUtil.formatDate(item.testTime, "yyyy-MM-dd"))
                    .setText(R.id.it_tv_createTime, "上传时间：" + DateUtil.formatDate(item.createTime, "yyyy-MM-dd"))
                    .addOnClickListener(R.id.it_view)
        }

    }
}
