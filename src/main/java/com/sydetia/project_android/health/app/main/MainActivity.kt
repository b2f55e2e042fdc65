package com.sydetia.project_android.health.app.main

import com.sydetia.project_android.health.R
import com.sydetia.project_android.health.app.login.net.EmptyContract
import com.sydetia.project_android.health.app.login.net.EmptyModel
import com.sydetia.project_android.health.app.login.net.EmptyPresent
import com.sydetia.project_android.health.common.base.BaseActivity
import com.sydetia.project_android.health.common.widget.rabbitMq.RabbitMQUtil

/**
 * 首页：底部标签切换首页、健康、记录、我的 (the tab bar, NavFragment, is declared in the layout and
 * shows the tabs' fragments in main_container)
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

    override fun onDestroy() {
        super.onDestroy()
        // the home tab's live refresh listens on the broker while the tabs live
        RabbitMQUtil.getInstance().close()
    }
}
