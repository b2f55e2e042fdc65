/*
 * Shows the sport-finish layout with only its title and a back button that calls finish; every
 * contract callback and the click handler do nothing.
 */
package com.sydetia.project_android.health.app.sport

import android.view.View

import com.sydetia.project_android.health.R
import com.sydetia.project_android.health.app.login.net.EmptyContract
import com.sydetia.project_android.health.app.login.net.EmptyModel
import com.sydetia.project_android.health.app.login.net.EmptyPresent
import com.sydetia.project_android.health.common.base.BaseActivity

import kotlinx.android.synthetic.main.acty_sport_finish.*

class SportFinishActyCopy : BaseActivity<EmptyPresent, EmptyModel>(), EmptyContract.View, View.OnClickListener {

    override fun onClick(v: View?) {
    }

    //设置布局
    override fun getLayoutId(): Int {
        return R.layout.acty_sport_finish
    }

    // The presenter is never bound to this view, so nothing here may call into mPresenter.
    override fun initPresenter() {
    }

    override fun initView() {
        title_bar.titleTV.text = "运动完成"
        title_bar.addActionBarToLeft(R.mipmap.btn_back) {
            finish()
        }
    }

    override fun showLoading(title: String) {
    }

    override fun stopLoading() {
    }

    override fun showErrorTip(msg: String) {
    }
}
