/*
 * Lists the child knowledge types under one parent label and opens the article list for the type
 * tapped. The launching intent supplies the title text and the parent id. initData sends the
 * parent id as pid to the presenter, together with the refresh layout, adapter and empty view.
 * Pull-to-refresh, load-more and overscroll are turned off, so the list is loaded only once, by
 * the initData call at the end of initView.
 */
package com.sydetia.project_android.health.app.known

import android.content.Intent
import android.widget.TextView

import com.sydetia.project_android.health.R
import com.sydetia.project_android.health.app.known.entity.KnownTypeDO
import com.sydetia.project_android.health.app.known.net.KnownType2ListContract
import com.sydetia.project_android.health.app.known.net.KnownType2ListModel
import com.sydetia.project_android.health.app.known.net.KnownType2ListPresenter
import com.sydetia.project_android.health.common.adapter.FullyLinearLayoutManager
import com.sydetia.project_android.health.common.base.BaseActivity
import com.sydetia.project_android.health.common.utils.Util
import com.sydetia.project_android.health.common.widget.CommonItemDecoration
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

import dialog.LoadIngDialog
import kotlinx.android.synthetic.main.acty_known_comm.*

class KnownType2Acty :BaseActivity<KnownType2ListPresenter,KnownType2ListModel>(), KnownType2ListContract.View {
    // Parent id read from the intent; it becomes the pid query value.
    private lateinit var labelId: String
    private var list: ArrayList<KnownTypeDO> = ArrayList()
    override fun getLayoutId():Int= R.layout.acty_known_comm
    private lateinit var adapter: ListAdapter
    private  lateinit var loading: LoadIngDialog

    override fun initPresenter() {
        mPresenter.setVM(this, mModel)
    }

    override fun initView() {
        loading=LoadIngDialog(this).create()
        // name may be missing, in which case the title bar shows empty text.
        val title=intent.getStringExtra("name")
        // The non-null assertion means a missing labelId extra throws here.
        labelId=intent.getStringExtra("labelId")!!
        title_bar.titleTV.text=title
        title_bar.addActionBarToLeft(R.mipmap.btn_back){
            finish()
        }
        // With refresh, load-more and overscroll all off, the single initData call below is the
        // only thing that fills the list.
        refreshLayout.setEnableLoadmore(false)
        refreshLayout.setEnableRefresh(false)
        refreshLayout.setEnableOverScroll(false)
        recyclerView.layoutManager= FullyLinearLayoutManager(this)
        recyclerView.addItemDecoration(
            CommonItemDecoration(
                Util.dp2px(
                    mContext,
                    10
                ),
                Util.dp2px(
                    mContext,
                    10
                ),
                Util.dp2px(
                    mContext,
                    10
                )
            )
        )
        adapter= ListAdapter(list)
        recyclerView.adapter=adapter
        initData()
    }

    // Builds a query with a single pid entry; no paging or search fields are sent.
    fun initData(){
        val params= HashMap<String, String>()
        params["pid"]=labelId
        mPresenter.getTypeList(params,refreshLayout,adapter,emptyView)
    }

    override fun showLoading(title: String?) {
    }

    override fun stopLoading() {
        loading.dismiss()
    }

    override fun showErrorTip(msg: String?) {
        showToast(msg)
    }

    // Binds each KnownTypeDO to the item_known_type2 row.
    class ListAdapter(var list: List<KnownTypeDO>) : BaseQuickAdapter<KnownTypeDO, BaseViewHolder>(list) {

        init {
            mLayoutResId = R.layout.item_known_type2
        }

        /**
         * item is declared nullable and asserted non-null before use; tapping the title opens
         * KnownArticleListActy with this type's id as typeId, the extra that screen requires.
         */
        override fun convert(helper: BaseViewHolder, item: KnownTypeDO?) {
            val tvName=helper.getView<TextView>(R.id.it_tv_title)
            tvName.text=item!!.typeName
            tvName.setOnClickListener{
                val type2Intent= Intent(mContext,KnownArticleListActy::class.java)
                type2Intent.putExtra("typeId",item.id)
                mContext.startActivity(type2Intent)
            }
        }
    }
}
