/*
 * Feedback screen whose text box is capped at 140 characters by MaxLengthWatcher. The right-hand
 * title-bar action ("提交", submit) refuses empty text with a prompt. Otherwise it shows a loading
 * dialog, and 500 ms later it dismisses the dialog, shows a success toast and closes. The entered
 * text is read only for the emptiness check, and no presenter is wired.
 */
package com.sydetia.project_android.health.app.mine

import com.sydetia.project_android.health.R
import com.sydetia.project_android.health.app.login.net.EmptyContract
import com.sydetia.project_android.health.app.login.net.EmptyModel
import com.sydetia.project_android.health.app.login.net.EmptyPresent
import com.sydetia.project_android.health.common.base.BaseActivity
import com.sydetia.project_android.health.common.utils.MaxLengthWatcher
import dialog.LoadIngDialog
import kotlinx.android.synthetic.main.acty_feedback.*

class FeedBackActy:BaseActivity<EmptyPresent, EmptyModel>(), EmptyContract.View {
    private lateinit var loading: LoadIngDialog
    override fun getLayoutId(): Int {
        return R.layout.acty_feedback
    }

    override fun initPresenter() {

    }

    override fun initView() {
        loading = LoadIngDialog(this).create()
        title_bar.titleTV.text=resources.getString(R.string.tv_feedback)
        title_bar.addActionBarToLeft(R.mipmap.btn_back) { finish() }
        ma_et_data.addTextChangedListener(MaxLengthWatcher(this, 140, ma_et_data))
        title_bar.addActionBarToRight("提交") {
            // isNullOrEmpty counts only zero-length text as empty, so text made only of spaces
            // passes.
            if(ma_et_data.text.isNullOrEmpty()){
                showToast("请填写您的建议")
                return@addActionBarToRight
            }
            loading.show()
            // The success path runs on mHandler after a fixed 500 ms delay rather than after any
            // request.
            mHandler.postDelayed(
                {
                    loading.dismiss()
                    showToast("提交成功")
                    finish()
                },500)
        }
    }
    override fun onDestroy() {
        super.onDestroy()
        // Dismisses the dialog if the screen is destroyed while it is still showing, for example
        // by pressing back during the delay.
        loading.dismiss()
    }

    override fun showLoading(title: String) {

    }

    override fun stopLoading() {
    }

    override fun showErrorTip(msg: String) {

    }
}
