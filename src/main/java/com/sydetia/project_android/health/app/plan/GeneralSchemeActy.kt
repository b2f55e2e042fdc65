/*
 * Shows the detail of one general scheme. The id from the launching intent, 0 when absent, is sent
 * to the presenter together with the tree adapter and empty view. The presenter answers through
 * getHistorySolutionById, which fills the header, exposes the attachment entry only when fileUrl
 * has items, and dismisses the dialog created in initView.
 */
package com.sydetia.project_android.health.app.plan

import android.content.Intent
import android.view.View
import com.sydetia.project_android.health.R
import com.sydetia.project_android.health.app.plan.adapter.SimpleTreeRecyclerAdapter
import com.sydetia.project_android.health.app.plan.entity.GeneralData
import com.sydetia.project_android.health.app.plan.net.GeneralSchemeContract
import com.sydetia.project_android.health.app.plan.net.GeneralSchemeModel
import com.sydetia.project_android.health.app.plan.net.GeneralSchemePresenter
import com.sydetia.project_android.health.common.adapter.FullyLinearLayoutManager
import com.sydetia.project_android.health.common.base.BaseActivity
import dialog.LoadIngDialog
import kotlinx.android.synthetic.main.acty_general_scheme.*
import java.io.Serializable

class GeneralSchemeActy : BaseActivity<GeneralSchemePresenter, GeneralSchemeModel>(), GeneralSchemeContract.View {

    private lateinit var mAdapter: SimpleTreeRecyclerAdapter
    private lateinit var loading :LoadIngDialog

    override fun getLayoutId(): Int {
        return R.layout.acty_general_scheme
    }

    override fun initPresenter() {
        // Hands this view and the model to the presenter, which needs them to deliver
        // getHistorySolutionById back to this screen.
        mPresenter.setVM(this, mModel)
    }

    override fun initView() {
        val id = intent.getIntExtra("id",0)
        loading = LoadIngDialog(this).create()
        title_bar.titleTV.text = "详情"
        title_bar.addActionBarToLeft(R.mipmap.btn_back) {
            finish()
        }

        recyclerView.layoutManager = FullyLinearLayoutManager(this)
        // The adapter starts with an empty list, and its rows come from the presenter, which
        // receives it in the call below.
        mAdapter = SimpleTreeRecyclerAdapter(recyclerView, this, arrayListOf(), 1, R.mipmap.icon_arrow_up, R.mipmap.icon_arrow_down)
        recyclerView.adapter = mAdapter
        // The header stays hidden until the callback sets rl_top visible, so a failed request
        // leaves only the list area.
        mPresenter.getHistorySolutionById(id,mAdapter,emptyView)
    }

    override fun getHistorySolutionById(result: GeneralData) {
        rl_top.visibility = View.VISIBLE
        tv_scheme_name.text=result.solutionName
        tv_scheme_time.text=result.solutionReleaseTime
        // A null or empty fileUrl hides the attachment entry entirely, so no empty list screen can
        // be opened.
        if (result.fileUrl==null || result.fileUrl.isEmpty()){
            tv_enclosure.visibility = View.GONE
        }else{
            tv_enclosure.visibility = View.VISIBLE
            tv_enclosure.setOnClickListener {
                val intent = Intent(this,GeneralSchemeEnclosureListActy::class.java)
                // fileUrl is cast to Serializable so the list can go into the intent under the key
                // "files".
                intent.putExtra("files",result.fileUrl as Serializable)
                startActivity(intent)
            }
        }
        loading.dismiss()
    }

    override fun getHistorySolution(result: GeneralData) {

    }


    override fun showErrorTip(msg: String?) {
        // Error tips from the presenter are shown as toasts.
        showToast(msg)
    }

    override fun showLoading(title:String?) {
    }

    override fun stopLoading() {
    }

}
