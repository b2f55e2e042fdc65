/*
 * Settings screen that shows the app version and routes taps on its rows. The agreement and
 * privacy rows open BrowserActivity with a URL built from ApiConstants.WEB_HOST plus a hash route
 * and a localized title. The cancel-account row starts CancelAccountActy. Logout goes through a
 * confirmation dialog before ActivityUtils.logout runs. The presenter and view callbacks have
 * empty bodies.
 */
package com.sydetia.project_android.health.app.mine

import android.content.Intent
import android.view.View

import com.sydetia.project_android.health.R
import com.sydetia.project_android.health.app.BrowserActivity
import com.sydetia.project_android.health.app.login.net.EmptyContract
import com.sydetia.project_android.health.app.login.net.EmptyModel
import com.sydetia.project_android.health.app.login.net.EmptyPresent
import com.sydetia.project_android.health.common.api.ApiConstants
import com.sydetia.project_android.health.common.base.BaseActivity
import com.sydetia.project_android.health.common.utils.ActivityUtils

import dialog.GeneralDialog

import kotlinx.android.synthetic.main.acty_sys_setting.*

class SystemSettingActy : BaseActivity<EmptyPresent, EmptyModel>() , EmptyContract.View ,View.OnClickListener{
    override fun getLayoutId() = R.layout.acty_sys_setting

    override fun initPresenter() {

    }

    override fun initView() {
        title_bar.titleTV.text = resources.getString(R.string.action_setting)
        title_bar.addActionBarToLeft(R.mipmap.btn_back) { finish() }
        // The version name gets a "v" prefix, so a version name of 1.2.0 shows as "v1.2.0".
        ass_tv_version.text = "v${BaseActivity.getAppVersionName(this)}"
    }

    override fun showErrorTip(msg: String) {
    }

    override fun showLoading(title: String) {
    }

    override fun stopLoading() {
    }

    // Only the four listed ids do anything; any other view id falls through the when and is
    // ignored.
    override fun onClick(v: View) {
        when(v.id){
            R.id.ass_tv_user_agreement->{
                // The route after "#/" is appended straight to WEB_HOST, and the page is handed to
                // BrowserActivity through the "url" and "title" extras.
                var webUrl="${ApiConstants.WEB_HOST}#/agreement2"
                var intent = Intent(applicationContext, BrowserActivity::class.java)
                intent.putExtra("url", webUrl)
                intent.putExtra("title", resources.getString(R.string.user_agreement))
                startActivity(intent)
            }
            R.id.ass_tv_privacy_policy->{
                var webUrl="${ApiConstants.WEB_HOST}#/privacyPolicy"
                var intent = Intent(applicationContext, BrowserActivity::class.java)
                intent.putExtra("url", webUrl)
                intent.putExtra("title", resources.getString(R.string.privacy_policy))
                startActivity(intent)
            }
            R.id.ass_tv_cancel_account->{
                // Starts the cancel-account screen with no extras.
                startActivity(Intent(applicationContext, CancelAccountActy::class.java))
            }
            R.id.ass_tv_logout->{
                showConfirmDialog()
            }

        }

    }

    /**
    * Dialog to confirm logout
     */
    private fun showConfirmDialog() {
        // The title reads "Notice" and the content asks whether to confirm logging out. The
        // positive button dismisses the dialog first and then calls ActivityUtils.logout. The
        // negative button only dismisses it.
        val dialog = GeneralDialog(mContext).create().setTitle("提示")
            .setContent("是否确认退出登录？")
            .setGradientRadius(20f)
            .setPositive(object : GeneralDialog.OnPositiveListener {
                override fun onPositive(dialog: GeneralDialog) {
                    dialog.dismiss();
                    ActivityUtils.logout();
                }
            })
            .setNegative(object : GeneralDialog.OnNegativeListener {
                override fun onNegative(dialog: GeneralDialog) {
                    dialog.dismiss();
                }
            })
        dialog.show()
    }
}
