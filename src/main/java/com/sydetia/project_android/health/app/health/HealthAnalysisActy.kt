/*
 * Shows a paged list of health-analysis entries, each row pairing a symptom with its analysis
 * text. The screen is built only inside the block handed to setDefaultPage. That block creates the
 * loading dialog, wires the pull-to-refresh layout and attaches a ListAdapter over the activity's
 * list. Both refresh and load-more go through initData, which turns the page counter into request
 * parameters and hands the presenter the refresh layout, adapter and empty view along with them.
 * initPresenter binds the presenter to this view and the model, and the stopLoading and
 * showErrorTip callbacks close the dialog or show a toast.
 */
package com.sydetia.project_android.health.app.health

import android.annotation.SuppressLint
import android.graphics.Color
import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.sydetia.project_android.health.R
import com.sydetia.project_android.health.app.health.entity.HealthAnalusisDO
import com.sydetia.project_android.health.app.health.net.HealthAnalysisContract
import com.sydetia.project_android.health.app.health.net.HealthAnalysisModel
import com.sydetia.project_android.health.app.health.net.HealthAnalysisPresenter
import com.sydetia.project_android.health.common.adapter.FullyLinearLayoutManager
import com.sydetia.project_android.health.common.api.HeaderConfig
import com.sydetia.project_android.health.common.base.BaseActivity
import com.sydetia.project_android.health.common.utils.BluetoothUtil
import com.sydetia.project_android.health.common.utils.setDefaultPage
import com.sydetia.project_android.health.common.utils.Util
import com.sydetia.project_android.health.common.widget.CommonItemDecoration
import com.sydetia.project_android.health.common.widget.TitleBar
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout
import com.lcodecore.tkrefreshlayout.footer.BallPulseView
import com.lcodecore.tkrefreshlayout.header.progresslayout.ProgressLayout

import dialog.LoadIngDialog

class HealthAnalysisActy :BaseActivity<HealthAnalysisPresenter,HealthAnalysisModel>(), HealthAnalysisContract.View {
    /**
     * Assigned only inside the setDefaultPage block, so stopLoading must not run before that block
     * has; reading it earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var loading:LoadIngDialog
    private lateinit var adapter:HealthAnalysisActy.ListAdapter
    /**
     * Handed to ListAdapter at construction, which also stores this same reference in its own list
     * field.
     */
    private var list=ArrayList<HealthAnalusisDO>()
    override fun getLayoutId(): Int {
        return R.layout.acty_list
    }

    override fun initPresenter() {
        mPresenter.setVM(this,mModel)
    }

    @SuppressLint("SetTextI18n")
    override fun initView() {

        findViewById<TitleBar>(R.id.title_bar).titleTV.setText(resources.getString(R.string.health_analysis))
        findViewById<TitleBar>(R.id.title_bar).addActionBarToLeft(R.mipmap.btn_back){ finish() }
        setDefaultPage(findViewById(R.id.it_tv_tip), findViewById(R.id.in_no_purchased), HeaderConfig.state){
            loading = LoadIngDialog(this).create()
            findViewById<TwinklingRefreshLayout>(R.id.refreshLayout).setHeaderView(ProgressLayout(this))
            val bottomView=BallPulseView(this)
            bottomView.setAnimatingColor(Color.parseColor("#aaaaaa"))
            findViewById<TwinklingRefreshLayout>(R.id.refreshLayout).setBottomView(bottomView)
            findViewById<TwinklingRefreshLayout>(R.id.refreshLayout).setFloatRefresh(true)
            findViewById<TwinklingRefreshLayout>(R.id.refreshLayout).setEnableRefresh(true)
            // A pull-down resets page to 1 and asks for it again, while a pull-up asks for the
            // next page; for example, after pages 1 and 2 have been requested, the next pull-up
            // sends pageIndex 3.
            findViewById<TwinklingRefreshLayout>(R.id.refreshLayout).setOnRefreshListener(object : RefreshListenerAdapter() {
                override fun onLoadMore(refreshLayout: TwinklingRefreshLayout?) {
                    initData(false)
                }
                override fun onRefresh(refreshLayout: TwinklingRefreshLayout?) {
                    page = 1
                    initData(true)
                }
            })
            findViewById<RecyclerView>(R.id.recyclerView).layoutManager = FullyLinearLayoutManager(this)
            // The three 10dp spacings are converted to pixels with BluetoothUtil.context rather
            // than with this activity.
            findViewById<RecyclerView>(R.id.recyclerView).addItemDecoration(CommonItemDecoration(Util.dp2px(BluetoothUtil.context, 10), Util.dp2px(BluetoothUtil.context, 10), Util.dp2px(BluetoothUtil.context, 10)))
            adapter=ListAdapter(list)
            findViewById<RecyclerView>(R.id.recyclerView).adapter=adapter
            // The first load runs as a refresh, so it sends pageIndex 1 without moving the
            // counter.
            initData(true)
        }
    }

    /**
     * isRefresh decides whether the current page is sent again or the counter is advanced first,
     * and it is also passed on unchanged to the presenter.
     */
    fun initData(isRefresh:Boolean){
        val params=HashMap<String,String>()
        // loading more advances to the next page before requesting it
        params.put("pageIndex",if (isRefresh) page.toString() else (++page).toString())
        // Every request asks for pageSize rows, which is 10.
        params.put("pageSize",pageSize.toString())
        // adapter is lateinit and is assigned only in the setDefaultPage block, so initData must
        // not be called before that block has run.
        mPresenter.getHealthAnalysis(isRefresh,params,findViewById(R.id.refreshLayout),adapter,findViewById<View>(R.id.emptyView))
    }
    override fun showLoading(title: String?) {
    }

    override fun healthAnalysisSuccess(result: String) {
    }

    override fun stopLoading() {
        loading.dismiss()
    }
    private val pageSize=10
    /**
     * 1-based index of the most recently requested page; a failed load-more gives it back.
     */
    var page=1
    override fun showErrorTip(msg: String?) {
        showToast(msg)
    }

    /**
     * Reuses the item_target row layout, so its tv_name and tv_content slots carry the symptom and
     * the analysis. mLayoutResId is set after the super call so that this layout is the one used
     * for each row.
     */
    class ListAdapter : BaseQuickAdapter<HealthAnalusisDO, BaseViewHolder> {
        var list :List<HealthAnalusisDO>
        constructor(list:List<HealthAnalusisDO>):super(list){
            this.list=list
            mLayoutResId=R.layout.item_target
        }
        override fun convert(helper: BaseViewHolder, item: HealthAnalusisDO?) {
            // item!! throws NullPointerException if a null entry is ever bound.
            helper.setText(R.id.tv_name,item!!.symptom)
                .setText(R.id.tv_content,item.healthAnalysis)

        }
    }
}
