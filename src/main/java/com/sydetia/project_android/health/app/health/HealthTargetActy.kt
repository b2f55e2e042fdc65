/*
 * Shows the health-management targets for the current order as a single, non-paged list of rows
 * with a name and content. The loading dialog is created first. The block handed to setDefaultPage
 * then switches off refresh, load-more and over-scroll, attaches a ListAdapter over an empty list
 * and makes the one request in initData. The presenter receives the adapter and empty view along
 * with the parameters, while this activity itself only closes the dialog in stopLoading and shows
 * errors as a toast in showErrorTip.
 */
package com.sydetia.project_android.health.app.health

import android.annotation.SuppressLint
import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.sydetia.project_android.health.R
import com.sydetia.project_android.health.app.health.entity.HealthTargetDO
import com.sydetia.project_android.health.app.health.net.HealthTargetContract
import com.sydetia.project_android.health.app.health.net.HealthTargetModel
import com.sydetia.project_android.health.app.health.net.HealthTargetPresenter
import com.sydetia.project_android.health.common.adapter.FullyLinearLayoutManager
import com.sydetia.project_android.health.common.api.HeaderConfig
import com.sydetia.project_android.health.common.base.BaseActivity
import com.sydetia.project_android.health.common.utils.setDefaultPage
import com.sydetia.project_android.health.common.utils.Util
import com.sydetia.project_android.health.common.widget.CommonItemDecoration
import com.sydetia.project_android.health.common.widget.TitleBar
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout

import dialog.LoadIngDialog

class HealthTargetActy :BaseActivity<HealthTargetPresenter,HealthTargetModel>(), HealthTargetContract.View {
    private lateinit var loading:LoadIngDialog
    private lateinit var adapter:ListAdapter
    private var list=ArrayList<HealthTargetDO>()
    override fun getLayoutId(): Int {
        return R.layout.acty_list
    }

    override fun initPresenter() {
        mPresenter.setVM(this,mModel)
    }

    @SuppressLint("SetTextI18n")
    override fun initView() {
        // Created before setDefaultPage, unlike in the other two screens, so stopLoading can
        // dismiss it even when the block below has not run.
        loading = LoadIngDialog(this).create()
        findViewById<TitleBar>(R.id.title_bar).titleTV.setText("健康管理目标")
        findViewById<TitleBar>(R.id.title_bar).addActionBarToLeft(R.mipmap.btn_back){ finish() }
        setDefaultPage(findViewById(R.id.it_tv_tip), findViewById(R.id.in_no_purchased), HeaderConfig.state){
            // With refresh and load-more both off, the list is fetched once per initView and no
            // gesture can request it again.
            findViewById<TwinklingRefreshLayout>(R.id.refreshLayout).setEnableLoadmore(false)
            findViewById<TwinklingRefreshLayout>(R.id.refreshLayout).setEnableRefresh(false)
            findViewById<TwinklingRefreshLayout>(R.id.refreshLayout).setEnableOverScroll(false)
            findViewById<RecyclerView>(R.id.recyclerView).layoutManager = FullyLinearLayoutManager(this)
            findViewById<RecyclerView>(R.id.recyclerView).addItemDecoration(CommonItemDecoration(Util.dp2px(mContext, 10), Util.dp2px(mContext, 10), Util.dp2px(mContext, 10)))
            adapter= ListAdapter(list)
            findViewById<RecyclerView>(R.id.recyclerView).adapter=adapter
            initData()
        }
    }
    /**
     * The only parameter is HeaderConfig.orderId, read at call time, so the targets follow
     * whichever order is current at that moment.
     */
    fun initData(){
        val params=HashMap<String,String>()
        params.put("orderId", HeaderConfig.orderId)
        // adapter is lateinit and is assigned just above in the same block, so initData must not
        // run before that block has.
        mPresenter.getTargetList(params,adapter,findViewById<View>(R.id.emptyView))
    }
    override fun showLoading(title: String?) {
    }

    override fun stopLoading() {
        loading.dismiss()
    }

    override fun showErrorTip(msg: String?) {
        showToast(msg)
    }

    class ListAdapter : BaseQuickAdapter<HealthTargetDO, BaseViewHolder> {
        var list :List<HealthTargetDO>
        constructor(list:List<HealthTargetDO>):super(list){
            this.list=list
            mLayoutResId=R.layout.item_target
        }
        /**
         * Binds the same item_target ids as the analysis screen: name goes into tv_name and
         * content into tv_content.
         */
        override fun convert(helper: BaseViewHolder, item: HealthTargetDO) {
            helper.setText(R.id.tv_name,item.name)
                .setText(R.id.tv_content,item.content)

        }
    }
}
