/*
 * Links a phone number to the WeChat account whose openId came in the intent. onClick validates
 * the phone, then either requests an SMS code or sends phone, code and openId to bind. The
 * presenter answers through the View callbacks, and a successful bind goes to enter, which saves
 * the user and closes this screen.
 */
package com.sydetia.project_android.health.app.login

import android.view.View
import com.sydetia.project_android.health.R
import com.sydetia.project_android.health.app.login.net.BindPhoneContract
import com.sydetia.project_android.health.app.login.net.BindPhoneModel
import com.sydetia.project_android.health.app.login.net.BindPhonePresenter
import com.sydetia.project_android.health.common.base.BaseActivity
import com.sydetia.project_android.health.common.utils.RegexUtils
import com.sydetia.project_android.health.common.utils.TextUtil
import com.sydetia.project_android.health.common.widget.TitleBar
import dialog.LoadIngDialog
import kotlinx.android.synthetic.main.acty_bind_phone.*

/**
 * 微信登录后绑定手机号
 */
class BindPhoneActy : BaseActivity<BindPhonePresenter, BindPhoneModel>(), BindPhoneContract.View, View.OnClickListener {
    private lateinit var loading: LoadIngDialog

    override fun getLayoutId(): Int {
        return R.layout.acty_bind_phone
    }

    override fun initPresenter() {
        mPresenter.setVM(this, mModel)
    }

    override fun initView() {
        loading = LoadIngDialog(this).create()
        val titleBar = findViewById<TitleBar>(R.id.title_bar)
        titleBar.titleTV.text = "绑定手机号"
        titleBar.addActionBarToLeft(R.mipmap.btn_back) { finish() }
    }

    // The code button and the submit button both land here. An invalid phone stops either one, and
    // only the code button skips the code check.
    override fun onClick(v: View) {
        val phone = bp_et_phone.text.toString().trim()
        when {
            TextUtil.isEmpty(phone) -> showToast("请输入手机号")
            !RegexUtils.isMobileExact(phone) -> showToast("请输入正确的手机号")
            v.id == R.id.bp_tv_code -> mPresenter.getCode(phone)
            TextUtil.isEmpty(bp_et_code.text) -> showToast("请输入验证码")
            else -> mPresenter.bindPhone(hashMapOf("phone" to phone, "code" to bp_et_code.text.toString().trim(),
                "openId" to intent.getStringExtra("openId")))
        }
    }

    override fun getCodeSuccess(result: String) {
        loading.dismiss()
        showToast("验证码已发送")
    }

    // result goes to enter unchanged, unlike loginSuccess, which first extracts its data field.
    override fun bindSuccess(result: String) {
        enter(result)
    }

    override fun showLoading(title: String?) {
        loading.show()
    }

    override fun stopLoading() {
        loading.dismiss()
    }

    // A null message shows an empty toast.
    override fun showErrorTip(msg: String?) {
        loading.dismiss()
        showToast(msg ?: "")
    }
}
