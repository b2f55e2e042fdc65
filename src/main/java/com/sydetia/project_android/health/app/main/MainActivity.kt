package com.sydetia.project_android.health.app.main

import com.sydetia.project_android.health.R
import com.sydetia.project_android.health.app.login.net.EmptyContract
import com.sydetia.project_android.health.app.login.net.EmptyModel
import com.sydetia.project_android.health.app.login.net.EmptyPresent
import com.sydetia.project_android.health.common.base.BaseActivity

/**
 * 首页：底部标签切换首页、健康、记录、我的
 */
class MainActivity : BaseActivity<EmptyPresent, EmptyModel>(), EmptyContract.View {

    override fun getLayoutId(): Int {
        return R.layout.activity_main
    }

    override fun initPresenter() {}

    override fun initView() {}

    override fun showLoading(title: String) {}

    override fun stopLoading() {}

    override fun showErrorTip(msg: String) {
        showToast(msg)
    }
}
