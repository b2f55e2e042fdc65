/*
 * Shows a fixed list of plan attachments supplied by the caller and opens each one when tapped.
 * The caller passes the FileUrl list under the "files" extra. initView turns off every refresh
 * gesture and gives that list straight to ListAdapter, so this screen fetches nothing itself.
 * ListAdapter's click handler branches on subitemName: the nutrition plan opens in
 * ReaderViewActivity as a PDF, and any other item has its subitemContent converted into
 * SportPreview entries for SportPreviewListActy.
 */
package com.sydetia.project_android.health.app.plan

import android.content.Intent
import com.sydetia.project_android.health.R
import com.sydetia.project_android.health.app.ReaderViewActivity
import com.sydetia.project_android.health.app.plan.entity.FileUrl
import com.sydetia.project_android.health.app.plan.entity.GeneralData
import com.sydetia.project_android.health.app.plan.entity.GeneralSchemeData
import com.sydetia.project_android.health.app.plan.entity.SportPreview
import com.sydetia.project_android.health.app.plan.net.GeneralSchemeContract
import com.sydetia.project_android.health.app.plan.net.GeneralSchemeModel
import com.sydetia.project_android.health.app.plan.net.GeneralSchemePresenter
import com.sydetia.project_android.health.common.adapter.FullyLinearLayoutManager
import com.sydetia.project_android.health.common.api.ApiConstants
import com.sydetia.project_android.health.common.base.BaseActivity
import com.sydetia.project_android.health.common.utils.Util
import com.sydetia.project_android.health.common.widget.CommonItemDecoration
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import dialog.LoadIngDialog
import kotlinx.android.synthetic.main.acty_list.*

/**
 *@描述        总方案 => 附件
 */
class GeneralSchemeEnclosureListActy : BaseActivity<GeneralSchemePresenter, GeneralSchemeModel>(), GeneralSchemeContract.View {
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
        title_bar.titleTV.text = "附件"
        title_bar.addActionBarToLeft(R.mipmap.btn_back) {
            finish()
        }
        // Precondition: the caller must put a serializable List<FileUrl> under "files". The cast
        // is unchecked, and because the target type is non-null, a missing extra makes it throw.
        val fileUrlList = intent.getSerializableExtra("files") as List<FileUrl>

        // Refresh, load more and over-scroll are all off, because the whole list arrives with the
        // intent and there is no further page to fetch.
        refreshLayout.setEnableLoadmore(false)
        refreshLayout.setEnableRefresh(false)
        refreshLayout.setEnableOverScroll(false)
        recyclerView.layoutManager = FullyLinearLayoutManager(this)
        recyclerView.addItemDecoration(CommonItemDecoration(Util.dp2px(mContext, 10), 1, Util.dp2px(mContext, 10)))

        listAdapter = ListAdapter(fileUrlList)
        recyclerView.adapter = listAdapter
    }

    override fun getHistorySolution(result: GeneralData) {
    }

    override fun getHistorySolutionById(result: GeneralData) {
    }

    override fun showLoading(title: String?) {
    }

    // Closes the dialog and ends both the load-more and the refresh state, whichever one was
    // running.
    override fun stopLoading() {
        loading.dismiss()
        refreshLayout.finishLoadmore()
        refreshLayout.finishRefreshing()
    }

    override fun showErrorTip(msg: String?) {
        showToast(msg)
    }

    // Binds each FileUrl to item_enclosure, showing its subitemName and launching a viewer chosen
    // by that name when the row is tapped.
    class ListAdapter(var list: List<FileUrl>) : BaseQuickAdapter<FileUrl, BaseViewHolder>(list) {
        init {
            // The layout id is set here because the superclass is constructed with only the data
            // list.
            this.mLayoutResId = R.layout.item_enclosure
        }

        override fun convert(helper: BaseViewHolder, item: FileUrl) {
            helper.setText(R.id.tv_knowledge, item.subitemName)
            helper.setOnClickListener(R.id.rl_Knowledge) {
                // The nutrition plan is a PDF path; other attachments are lists of sport entries
                if (item.subitemName == "营养管理方案"){
                    // The display name drops every "nutritions/" substring, for example
                    // "nutritions/plan.pdf" becomes "plan.pdf", while the file path built below
                    // keeps the prefix.
                    val fileName = item.subitemContent.toString()
                        .replace("nutritions/", "")
                    val intent = Intent(mContext, ReaderViewActivity::class.java)
                    // The path is plain concatenation of the file host and the unmodified
                    // subitemContent; no slash is inserted, so any separator must come from the
                    // host value.
                    intent.putExtra("filePath", ApiConstants.getHost(ApiConstants.FILE_HOST) + item.subitemContent)
                    intent.putExtra("fileName", fileName)
                    intent.putExtra("fileType", "pdf")
                    mContext.startActivity(intent)
                }else{
                    // In this branch subitemContent must be a list whose elements are
                    // LinkedHashMap instances, as a JSON array parsed into generic maps would be;
                    // any other shape makes these casts throw ClassCastException.
                    val files = item.subitemContent as List<*>
                    val mutableList = java.util.ArrayList<SportPreview>()
                    files.forEach {
                        it as LinkedHashMap<*, *>
                        mutableList.add(
                            SportPreview(
                                it["Name"].toString(),
                                it["Image"].toString()
                            )
                        )
                    }
                    val intent = Intent(mContext, SportPreviewListActy::class.java)
                    // SportPreviewListActy reads the entries under "fileList".
                    intent.putExtra("fileList", mutableList)
                    mContext.startActivity(intent)
                }
            }
        }
    }
}
