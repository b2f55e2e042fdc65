/*
 * Signs a user in by phone and SMS code, registers by code, signs in through WeChat, or shows the
 * privacy policy. Clicks are routed by view id to the presenter, whose replies come back through
 * the View callbacks. Each sign-in success ends in the top-level enter extension or, for an
 * unbound WeChat account, in BindPhoneActy. enter stores the token and id in HeaderConfig and
 * saves the user JSON under USER_INFO. It then opens the main screen or the profile steps and
 * finishes the caller.
 */
package com.sydetia.project_android.health.app.login

import android.app.Activity
import android.content.Intent
import cn.sharesdk.framework.Platform
import cn.sharesdk.framework.PlatformActionListener
import cn.sharesdk.framework.ShareSDK
import cn.sharesdk.wechat.friends.Wechat
import android.view.View
import com.alibaba.fastjson.JSON
import com.sydetia.project_android.health.R
import com.sydetia.project_android.health.app.MyHelper
import com.sydetia.project_android.health.app.login.entity.UserDO
import com.sydetia.project_android.health.app.login.net.LoginContract
import com.sydetia.project_android.health.app.login.net.LoginModel
import com.sydetia.project_android.health.app.login.net.LoginPresenter
import com.sydetia.project_android.health.app.main.MainActivity
import com.sydetia.project_android.health.common.api.HeaderConfig
import com.sydetia.project_android.health.common.base.BaseActivity
import com.sydetia.project_android.health.common.config.ConfigSPF
import com.sydetia.project_android.health.common.utils.GsonUtil
import com.sydetia.project_android.health.common.utils.RegexUtils
import com.sydetia.project_android.health.common.utils.TextUtil
import dialog.GeneralDialog
import dialog.LoadIngDialog
import kotlinx.android.synthetic.main.acty_login.*

/**
 * 登录：手机号 + 短信验证码
 */
class LoginActy : BaseActivity<LoginPresenter, LoginModel>(), LoginContract.View, View.OnClickListener {
    private lateinit var loading: LoadIngDialog

    override fun getLayoutId(): Int {
        return R.layout.acty_login
    }

    override fun initPresenter() {
        mPresenter.setVM(this, mModel)
    }

    override fun initView() {
        loading = LoadIngDialog(this).create()
    }

    // lg_tv_login and lg_tv_register share the same validation and phone-code map; only the
    // presenter call differs.
    override fun onClick(v: View) {
        val phone = lg_et_phone.text.toString().trim()
        when (v.id) {
            R.id.lg_tv_code -> if (checkPhone(phone)) mPresenter.getCode(phone)
            R.id.lg_tv_login, R.id.lg_tv_register -> {
                val code = lg_et_code.text.toString().trim()
                if (!checkPhone(phone)) return
                if (TextUtil.isEmpty(code)) {
                    showToast("请输入验证码")
                    return
                }
                val map = hashMapOf("phone" to phone, "code" to code)
                if (v.id == R.id.lg_tv_login) mPresenter.login(map) else mPresenter.registerByCode(map)
            }
            R.id.lg_tv_privacy -> mPresenter.getPrivacyInfo()
            R.id.lg_tv_wx -> loginByWX()
        }
    }

    // Shows a toast for the first check that fails and returns false; it returns true only for a
    // non-empty phone that matches isMobileExact.
    private fun checkPhone(phone: String): Boolean {
        when {
            TextUtil.isEmpty(phone) -> showToast("请输入手机号")
            !RegexUtils.isMobileExact(phone) -> showToast("请输入正确的手机号")
            else -> return true
        }
        return false
    }

    override fun showLoading(title: String) {
        loading.show()
    }

    override fun stopLoading() {
        loading.dismiss()
    }

    override fun showErrorTip(msg: String?) {
        loading.dismiss()
        showToast(msg ?: "")
    }

    override fun getCodeSuccess(result: String) {
        loading.dismiss()
        showToast("验证码已发送")
    }

    // The login reply wraps the user in a data field, so only that part goes to enter.
    override fun loginSuccess(result: String) {
        loading.dismiss()
        enter(JSON.parseObject(result).getString("data"))
    }

    override fun registerByCodeSuccess(result: String) {
        enter(result)
    }

    /** 微信账号已绑定手机号则进入，否则先绑定 */
    override fun wxLoginSuccess(openId: String, result: String) {
        // A reply whose data is absent or null means no phone is bound yet.
        val user = JSON.parseObject(result).getString("data")
        if (user == null) {
            startActivity(Intent(this, BindPhoneActy::class.java).putExtra("openId", openId))
        } else {
            enter(user)
        }
    }

    private fun loginByWX() {
        MyHelper.getInstance().initMob()
        val wechat = ShareSDK.getPlatform(Wechat.NAME)
        wechat.setPlatformActionListener(object : PlatformActionListener {
            // platform.db.userId is sent to the presenter as the openId.
            override fun onComplete(platform: Platform, action: Int, result: HashMap<String, Any>?) {
                mPresenter.loginByWX(hashMapOf("openId" to platform.db.userId))
            }

            override fun onError(platform: Platform, action: Int, error: Throwable?) {
                showToast("微信登录失败")
            }

            override fun onCancel(platform: Platform, action: Int) {}
        })
        // Starts the WeChat request whose outcome reaches the listener set above.
        wechat.showUser(null)
    }

    override fun getPrivacyInfoSuccess(result: String) {
        GeneralDialog(this).create().setTitle(getString(R.string.privacy_policy)).setContent(result).show()
    }

}

/** 保存登录用户，已填写资料进入首页，否则建立健康档案 */
fun Activity.enter(userJson: String) {
    // BindPhoneActy calls this too, so userJson must be a bare user object, not a wrapped reply.
    val user = GsonUtil.getInstance().fromJson(userJson, UserDO::class.java)
    // The token and id are set before the next screen starts.
    HeaderConfig.token = user.accessToken
    HeaderConfig.customerId = user.id
    // apply writes asynchronously. The stored JSON is serialized again from the parsed UserDO, so
    // keys UserDO has no field for are dropped.
    ConfigSPF.getInstance().getConfigSPF(ConfigSPF.USER_INFO).edit()
        .putString(ConfigSPF.USER_INFO, GsonUtil.getInstance().toJson(user)).apply()
    // Only the branch for a user without info sets HeaderConfig.localUser.
    if (user.isHasInfo) {
        startActivity(Intent(this, MainActivity::class.java))
    } else {
        HeaderConfig.localUser = user
        startActivity(Intent(this, RegisterActy::class.java))
    }
    // The calling screen is finished in both branches.
    finish()
}
