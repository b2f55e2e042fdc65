/*
 * Shows the top level of knowledge categories as a two-column grid and opens KnownType2Acty for
 * the tapped one. initView sets up the loading dialog, the title bar, a refresh layout with
 * pulling switched off and the adapter, then calls initData last. initData asks
 * KnownType1ListPresenter for the list and passes it the views it will change. The presenter adds
 * the rows, toggles emptyView and calls back stopLoading or showErrorTip.
 */
package com.sydetia.project_android.health.app.known

import android.content.Intent
import android.widget.TextView

import com.sydetia.project_android.health.R
import com.sydetia.project_android.health.app.known.entity.KnownTypeDO
import com.sydetia.project_android.health.app.known.net.KnownType1ListContract
import com.sydetia.project_android.health.app.known.net.KnownType1ListModel
import com.sydetia.project_android.health.app.known.net.KnownType1ListPresenter
import com.sydetia.project_android.health.common.adapter.FullyGridLayoutManager
import com.sydetia.project_android.health.common.base.BaseActivity
import com.sydetia.project_android.health.common.utils.Util
import com.sydetia.project_android.health.common.widget.CommonItemDecoration
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

import dialog.LoadIngDialog

import kotlinx.android.synthetic.main.acty_known_comm.*

class KnownTypeActy : BaseActivity<KnownType1ListPresenter, KnownType1ListModel>(), KnownType1ListContract.View {
    // Created in initView and dismissed in stopLoading, so stopLoading must not run before
    // initView.
    private lateinit var loading: LoadIngDialog
    private lateinit var adapter: ListAdapter
    // Backing list given to the adapter; the presenter adds rows through adapter.addData rather
    // than through this field.
    private var list: ArrayList<KnownTypeDO> = ArrayList()

    override fun initPresenter() {
        mPresenter.setVM(this, mModel)
    }

    override fun initView() {
        loading = LoadIngDialog(this).create()
        title_bar.titleTV.text = "教育知识库"
        
        title_bar.addActionBarToLeft(R.mipmap.btn_back) {
            finish()
        }

        // Refresh, load-more and over-scroll are all off, so the categories are requested once per
        // initView and the layout only gets finish calls from the presenter.
        refreshLayout.setEnableLoadmore(false)
        refreshLayout.setEnableRefresh(false)
        refreshLayout.setEnableOverScroll(false)

        recyclerView.layoutManager = FullyGridLayoutManager(this, 2)
        recyclerView.addItemDecoration(CommonItemDecoration(Util.dp2px(mContext, 15), Util.dp2px(mContext, 15), Util.dp2px(mContext, 15)))
        adapter = ListAdapter(list)
        recyclerView.adapter = adapter
        // Runs after the adapter is assigned, because initData hands the adapter to the presenter.
        initData()
    }

    /**
     * 获取分类
     */
    fun initData() {
        var param = HashMap<String, String>()
        param["pid"] = "."
        // The presenter writes results straight into refreshLayout, adapter and emptyView.
        mPresenter.getTypeList(param, refreshLayout, adapter, emptyView)
    }


    override fun getLayoutId(): Int {
        return R.layout.acty_known_comm
    }

    override fun stopLoading() {
        loading.dismiss()
    }

    override fun showLoading(title: String?) {

    }

    override fun showErrorTip(msg: String?) {
        showToast(msg)
    }

    /**
     * 适配器
     */
    class ListAdapter(var list: List<KnownTypeDO>) : BaseQuickAdapter<KnownTypeDO, BaseViewHolder>(list) {
        init {
            mLayoutResId = R.layout.item_known_type
        }

        /**
         * A tap on the title starts KnownType2Acty with the category's id as "labelId" and its
         * typeName as "name".
         */
        override fun convert(helper: BaseViewHolder, item: KnownTypeDO?) {
            var title_one = helper.getView<TextView>(R.id.title_one)
            title_one!!.text = item!!.typeName
            title_one.setOnClickListener {
                val intent = Intent(mContext, KnownType2Acty::class.java)
                intent.putExtra("labelId", item.id)
                intent.putExtra("name", item.typeName)
                mContext.startActivity(intent)
            }
        }
    }
}
