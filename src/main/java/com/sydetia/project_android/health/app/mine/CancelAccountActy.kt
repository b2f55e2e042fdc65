/*
 * Screen where the user picks a reason and applies to cancel the account. A tap on submit checks
 * the free-text reason when the rb_4 option is chosen, then asks for confirmation. Only a positive
 * answer reaches submit, which shows the loading dialog and sends "logoutReason" to the presenter.
 * On success, cancelAccountResult shows a toast and calls ActivityUtils.logout 500 ms later. The
 * loading dialog is created in initView and is dismissed by stopLoading and onDestroy.
 */
package com.sydetia.project_android.health.app.mine

import android.view.View
import android.widget.RadioButton
import com.sydetia.project_android.health.R
import com.sydetia.project_android.health.app.mine.net.CancelAccountContract
import com.sydetia.project_android.health.app.mine.net.CancelAccountModel
import com.sydetia.project_android.health.app.mine.net.CancelAccountPresenter
import com.sydetia.project_android.health.common.base.BaseActivity
import com.sydetia.project_android.health.common.utils.ActivityUtils
import com.sydetia.project_android.health.common.utils.MaxLengthWatcher
import dialog.GeneralDialog
import dialog.LoadIngDialog
import kotlinx.android.synthetic.main.acty_cancel_account.*

class CancelAccountActy : BaseActivity<CancelAccountPresenter, CancelAccountModel>(),
    CancelAccountContract.View {
    // Created in initView, which must run before submit, stopLoading or onDestroy touch it.
    private lateinit var loading: LoadIngDialog
    // Assigned only in submit, right before it is sent.
    private lateinit var cancelReason:String
    override fun getLayoutId() = R.layout.acty_cancel_account

    // Left empty because submit shows the loading dialog itself.
    override fun showLoading(title: String?) {

    }

    override fun initPresenter() {
        mPresenter.setVM(this, mModel)
    }

    override fun initView() {
        loading = LoadIngDialog(this).create()
        title_bar.titleTV.text = resources.getString(R.string.cancel_account)
        title_bar.addActionBarToLeft(R.mipmap.btn_back) { finish() }
        // Attaches a MaxLengthWatcher with the value 140 to the reason field.
        et_reason.addTextChangedListener(MaxLengthWatcher(this, 140, et_reason))
        addBottomLayoutChangeListener(
            rootView,
            bottom_ll_button
        )
        // The free-text field is visible only while rb_4 is checked, and hidden for every other
        // option.
        rg_reason.setOnCheckedChangeListener { group, checkedId ->
            et_reason.visibility = if (checkedId == R.id.rb_4) View.VISIBLE else View.GONE
        }
        al_tv_submit.setOnClickListener {
            showCancelLogoutDialog()
        }
    }

    private fun showCancelLogoutDialog() {
        // The check is true when the text is null or empty. Text of only spaces passes here and
        // becomes an empty reason after trim in submit.
        if (rg_reason.checkedRadioButtonId == R.id.rb_4){
            if (et_reason.text?.isEmpty() != false){
                showToast("请填写原因")
                return
            }
        }
        GeneralDialog(mContext).create()
            .setTitle("提示")
            .setContent("您进行账号注销申请后，将在7~15个自然天内进行处理，期间无法正常登录。")
            .setGradientRadius(20.0f)
            .setPositive(object : GeneralDialog.OnPositiveListener {
                override fun onPositive(dialog: GeneralDialog) {
                    dialog.dismiss()
                    submit()
                }
            })
            .setNegative("再想想", object : GeneralDialog.OnNegativeListener {
                override fun onNegative(dialog: GeneralDialog) {
                    dialog.dismiss()
                }
            })
            .show()
    }

    override fun showErrorTip(msg: String?) {
        showToast(msg)
    }

    override fun stopLoading() {
        loading.dismiss()
    }

    private fun submit() {
        loading.show()
        val map = HashMap<String, String>()
        // With rb_4 the trimmed typed text is the reason. Otherwise the checked radio button's
        // label text is sent.
        cancelReason = if(rg_reason.checkedRadioButtonId == R.id.rb_4){
            et_reason.text.toString().trim()
        }else{
            findViewById<RadioButton>(rg_reason.checkedRadioButtonId).text.toString()
        }
        map["logoutReason"] = cancelReason
        mPresenter.cancelAccount(map)
    }

    override fun cancelAccountResult() {
        showToast("操作成功")
        // Logout is posted on mHandler 500 ms after the toast.
        mHandler.postDelayed({ ActivityUtils.logout() }, 500)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Dismisses the dialog after super.onDestroy, in case a request is still running.
        loading.dismiss()
    }
}
