/*
 * Lets the user pick one symptom from a tree and submit it with a remark. initView creates the
 * loading dialog and asks the presenter for the symptom tree, which getSymptomsSuccess parses into
 * mData. Tapping the symptom row opens SymptomsPickerSimpleActivity with that tree. Its result
 * sets node and fills sa_tv_symptom. Submitting needs that text to be non-empty, sends the node's
 * path and the remark, and shows the loading dialog. On success it posts BusEventSuccess(10003)
 * and closes the screen.
 */
package com.sydetia.project_android.health.app.record

import android.content.Intent
import android.view.View
import android.widget.PopupWindow

import com.sydetia.project_android.health.R
import com.sydetia.project_android.health.app.record.net.SymptomTypeContract
import com.sydetia.project_android.health.app.record.net.SymptomTypeModel
import com.sydetia.project_android.health.app.record.net.SymptomTypePresent
import com.sydetia.project_android.health.common.base.BaseActivity
import com.sydetia.project_android.health.common.base.BusEventSuccess
import com.sydetia.project_android.health.common.utils.GsonUtil
import com.sydetia.project_android.health.common.utils.TextUtil
import com.sydetia.project_android.health.common.utils.isFastDoubleClick
import com.sydetia.project_android.health.common.widget.symptomPicker.model.TreeNode

import com.google.gson.reflect.TypeToken

import dialog.LoadIngDialog

import kotlinx.android.synthetic.main.acty_symptom_add.*

import org.greenrobot.eventbus.EventBus

class SymptomAddActy : BaseActivity<SymptomTypePresent, SymptomTypeModel>(), SymptomTypeContract.View, View.OnClickListener {
    override fun getLayoutId(): Int {
        return R.layout.acty_symptom_add
    }

    override fun initPresenter() {
        mPresenter.setVM(this, mModel)
    }

    override fun showLoading(title: String?) {

    }

    private lateinit var loading: LoadIngDialog

    override fun initView() {
        loading = LoadIngDialog(this).create()
        addBottomLayoutChangeListener(sysmptyView, bottom_ll_button_symptom)
        title_bar.titleTV.text = "新增症状"
        title_bar.addActionBarToLeft(R.mipmap.btn_back) {
            finish()
        }
        mPopupWindow = PopupWindow(this)
        initData()
    }

    /**
     * Starts empty and is replaced once the tree arrives, so opening the picker before then passes
     * an empty list.
     */
    private var mData: MutableList<TreeNode> = mutableListOf()
    private fun initData() {
        mPresenter.getSymptoms()
    }

    private fun addSymptom() {
        // The text is only filled in onActivityResult after node is set, so passing this check
        // means node is non-null below.
        if (TextUtil.isEmpty(sa_tv_symptom.text.toString())) {
            showToast("请先选择症状")
            return
        }

        val map = mutableMapOf<String, String>()
        // Sends the node's full path; only the displayed copy has its first character removed.
        map["name"] = node!!.path
        map["remark"] = sa_et_explain.text.toString()
        mPresenter.addSymptomDetail(map)
        // Shown after the request is issued; stopLoading dismisses it.
        loading.show()
    }


    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.sa_ll_symptom -> {
                SymptomsPickerSimpleActivity.launch(this, mData)
            }
            // isFastDoubleClick, keyed by the button id, drops rapid repeat taps so the symptom is
            // not submitted twice.
            R.id.bt_next -> if (!isFastDoubleClick(R.id.bt_next)) {
                addSymptom()
            }
            else -> {
            }
        }
    }

    override fun stopLoading() {
        loading.dismiss()
    }

    override fun showErrorTip(msg: String?) {
        showToast(msg)
    }

    override fun getSymptomsSuccess(result: String?) {
        var mType = object : TypeToken<List<TreeNode>>() {}.type
        // Parses a JSON array into a List<TreeNode> and casts it to MutableList so it can be
        // stored in mData.
        mData = GsonUtil.getInstance().fromJson<List<TreeNode>>(result, mType) as MutableList<TreeNode>
    }

    override fun addSymptomsSuccess(result: String?) {
        showToast("操作成功")
        // Code 10003 is for other subscribers; ReportListActy only reloads on 10006.
        EventBus.getDefault().post(BusEventSuccess(10003))
        finish()
    }


    private var node: TreeNode? = null
    private lateinit var mPopupWindow: PopupWindow
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only the picker's request code with RESULT_OK is handled; a cancel leaves node and the
        // text unchanged.
        if (requestCode == SymptomsPickerSimpleActivity.REQUEST_CODE && resultCode == RESULT_OK) {
            val level = data?.getIntExtra("level", 0)
            val nodeLv1 = data?.getParcelableExtra<TreeNode>("nodeLv1")
            val nodeLv2 = data?.getParcelableExtra<TreeNode>("nodeLv2")
            val nodeLv3 = data?.getParcelableExtra<TreeNode>("nodeLv3")
            val nodeLv4 = data?.getParcelableExtra<TreeNode>("nodeLv4")
            val nodeLv5 = data?.getParcelableExtra<TreeNode>("nodeLv5")

            // Level 0 to 4 selects nodeLv1 to nodeLv5, e.g. level 2 picks nodeLv3; a missing level
            // extra defaults to 0 and picks nodeLv1, and any other value leaves node as before.
            when (level) {
                0 -> {
                    node = nodeLv1!!
                }
                1 -> {
                    node = nodeLv2!!
                }
                2 -> {
                    node = nodeLv3!!
                }
                3 -> {
                    node = nodeLv4!!
                }
                4 -> {
                    node = nodeLv5!!
                }
            }
            // Show the selected path without its leading character
            var str: String = node!!.path.substring(1, node!!.path.length)
            sa_tv_symptom?.text = str
        }
    }
}
