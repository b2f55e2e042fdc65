/*
 * A screen with two entries, the system messages and the team's group chat, and a back button in
 * its title bar. onClick maps the two entries' ids: one opens SystemMessageActy, the other opens
 * the chat screen for the group held by ChatHelper. The loading and error callbacks do nothing
 * here.
 */
package com.sydetia.project_android.health.app.mine

import android.content.Intent
import android.view.View
import com.sydetia.project_android.health.R
import com.sydetia.project_android.health.app.chat.ChatHelper
import com.sydetia.project_android.health.app.chat.ChatOnlineActy
import com.sydetia.project_android.health.app.login.net.EmptyContract
import com.sydetia.project_android.health.app.login.net.EmptyModel
import com.sydetia.project_android.health.app.login.net.EmptyPresent
import com.sydetia.project_android.health.common.base.BaseActivity
import kotlinx.android.synthetic.main.acty_message_manager.*

/**
 * The messages opened from the home tab's message icon: the system messages and the team's group
 * chat.
 */
class MessageManagerActy : BaseActivity<EmptyPresent, EmptyModel>(), EmptyContract.View,
    View.OnClickListener {
    override fun getLayoutId() = R.layout.acty_message_manager

    override fun initPresenter() {
    }

    override fun initView() {
        title_bar.titleTV.text = resources.getString(R.string.tv_message)
        title_bar.addActionBarToLeft(R.mipmap.btn_back) { finish() }
    }

    // Ids other than these two are ignored. When ChatHelper holds no group, the chat screen is
    // started with a null group id.
    override fun onClick(v: View) {
        when (v.id) {
            R.id.mm_tv_system -> startActivity(Intent(this, SystemMessageActy::class.java))
            // the group the chat login joined (ChatHelper.getAllGroups); 2: a group chat
            R.id.mm_tv_chat -> ChatOnlineActy.actionStart(this, ChatHelper.getInstance().emGroup?.groupId, 2)
        }
    }

    override fun showLoading(title: String?) {
    }

    override fun stopLoading() {
    }

    override fun showErrorTip(msg: String?) {
    }
}
