/*
 * Shows a two-column grid of sport preview items that another screen passes in through the intent
 * extra "fileList". initView reads that list once, turns off refresh, load-more and over-scroll so
 * nothing pages or reloads, and hands the list to ListAdapter, which binds each item's name and
 * rounded image. The presenter has nothing to fetch, so the loading and error callbacks do
 * nothing.
 */
package com.sydetia.project_android.health.app.plan

import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import com.sydetia.project_android.health.R
import com.sydetia.project_android.health.app.login.net.EmptyContract
import com.sydetia.project_android.health.app.login.net.EmptyModel
import com.sydetia.project_android.health.app.login.net.EmptyPresent
import com.sydetia.project_android.health.app.plan.entity.GeneralSchemeData
import com.sydetia.project_android.health.app.plan.entity.SportPreview
import com.sydetia.project_android.health.common.adapter.FullyGridLayoutManager
import com.sydetia.project_android.health.common.api.ApiConstants
import com.sydetia.project_android.health.common.base.BaseActivity
import com.sydetia.project_android.health.common.utils.GlideUtil
import com.sydetia.project_android.health.common.utils.Util
import com.sydetia.project_android.health.common.widget.CommonItemDecoration
import com.sydetia.project_android.health.common.widget.TitleBar
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout

class SportPreviewListActy : BaseActivity<EmptyPresent, EmptyModel>(), EmptyContract.View {
    private val list: ArrayList<GeneralSchemeData> = ArrayList()
    private lateinit var listAdapter: ListAdapter

    override fun initPresenter() {
        mPresenter.setVM(this, mModel)
    }

    /**
     * Runs after the layout from getLayoutId has been inflated, so the findViewById lookups
     * resolve against acty_list.
     */
    override fun initView() {
        findViewById<TitleBar>(R.id.title_bar).titleTV.text="运动方案"
        // The left back button just closes this screen; there is no result to return.
        findViewById<TitleBar>(R.id.title_bar).addActionBarToLeft(R.mipmap.btn_back) {
            finish()
        }
        // The caller must put a serializable List of SportPreview under "fileList"; if the extra
        // is absent, the cast fails and the screen crashes here.
        val list=intent.getSerializableExtra("fileList") as List<SportPreview>

        // The list is fixed and comes from the intent, so pull-to-refresh and load-more have
        // nothing to trigger.
        findViewById<TwinklingRefreshLayout>(R.id.refreshLayout).setEnableLoadmore(false)
        findViewById<TwinklingRefreshLayout>(R.id.refreshLayout).setEnableRefresh(false)
        findViewById<TwinklingRefreshLayout>(R.id.refreshLayout).setEnableOverScroll(false)
        findViewById<RecyclerView>(R.id.recyclerView).layoutManager=FullyGridLayoutManager(this,2)
        // The 20dp values go through dp2px with the activity context, so the gap between cells
        // follows the screen density.
        findViewById<RecyclerView>(R.id.recyclerView).addItemDecoration(CommonItemDecoration(Util.dp2px(mContext,20),Util.dp2px(mContext,20),Util.dp2px(mContext,20)))
        // apply attaches the adapter to the RecyclerView and keeps the same instance in
        // listAdapter.
        listAdapter= ListAdapter(list).apply {
            findViewById<RecyclerView>(R.id.recyclerView).adapter=this
        }

    }

    override fun getLayoutId(): Int {
        return R.layout.acty_list
    }

    override fun showLoading(title: String) {
    }

    override fun stopLoading() {
    }

    override fun showErrorTip(msg: String) {
    }

    /**
     * The base adapter gets no layout id in its constructor, so init sets mLayoutResId before any
     * row is created.
     */
    class ListAdapter(list: List<SportPreview>): BaseQuickAdapter<SportPreview, BaseViewHolder>(list) {
        init {
            mLayoutResId = R.layout.item_sport
        }
        var list:List<SportPreview> =list
        override fun convert(helper: BaseViewHolder, item: SportPreview) {
            helper.setText(R.id.it_tv_type,item.Name)
            // With false, setGone makes the play icon GONE, so preview cards never show it.
            helper.setGone(R.id.it_iv_play,false)
            val view = helper.getView<ImageView>(R.id.it_iv_pic)
            // The item image is a relative path appended to the file host.
            GlideUtil.loadRadioImage(mContext, ApiConstants.getHost(ApiConstants.FILE_HOST)+item.Image, view, 4)

        }

    }
}
