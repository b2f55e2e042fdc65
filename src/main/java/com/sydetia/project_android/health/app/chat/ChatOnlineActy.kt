/*
 * Hosts `ChatFragment` for one conversation. It reads `conversationId` and `chatType` from the
 * launching intent, adds back and group-member actions to the title bar, and places the fragment
 * into `fag_chat` with the same values as arguments. `actionStart` builds the intent with these
 * extras. The presenter and the loading and error callbacks are empty.
 */
package com.sydetia.project_android.health.app.chat

import android.content.Context
import android.content.Intent
import android.os.Bundle

import com.sydetia.project_android.health.R
import com.sydetia.project_android.health.app.login.net.EmptyContract
import com.sydetia.project_android.health.app.login.net.EmptyModel
import com.sydetia.project_android.health.app.login.net.EmptyPresent
import com.sydetia.project_android.health.common.base.BaseActivity
import com.sydetia.project_android.health.common.widget.TitleBar

class ChatOnlineActy : BaseActivity<EmptyPresent,EmptyModel>(),EmptyContract.View {

    private var fragment: ChatFragment? = null
    private var conversationId :String? = null
    private var chatType :Int = 0


    override fun initView() {
        conversationId = intent.getStringExtra("conversationId")
        // Falls back to 1 when the extra is absent; `actionStart` always supplies one.
        chatType = intent.getIntExtra("chatType", 1)
        findViewById<TitleBar>(R.id.title_bar).titleTV.text = "在线问答"
        findViewById<TitleBar>(R.id.title_bar).addActionBarToLeft(R.mipmap.btn_back){finish()}
        // The group-member screen gets whatever `conversationId` the intent carried, which is null
        // if the extra was missing.
        findViewById<TitleBar>(R.id.title_bar).addActionBarToRight(R.mipmap.icon_group){GroupMemberActy.actionStart(this,conversationId)}
        initChatFragment()
    }

    private fun initChatFragment(){
        fragment = ChatFragment()
        val bundle = Bundle()
        // The arguments use the same keys as the intent extras, so the fragment sees the values
        // the activity was launched with.
        bundle.putString("conversationId", conversationId)
        bundle.putInt("chatType", chatType)
        fragment!!.arguments = bundle
        // `replace` swaps out any fragment already in `fag_chat` instead of stacking another one
        // on top.
        supportFragmentManager.beginTransaction()
            .replace(R.id.fag_chat, fragment!!, "chat").commit()
    }

    override fun getLayoutId() = R.layout.acty_chat_online
    override fun initPresenter() {}
    override fun showLoading(title: String?) {}
    override fun stopLoading() {}
    override fun showErrorTip(msg: String?) {}

    companion object{
        fun actionStart(context: Context, conversationId: String?, chatType:Int){
            val intent= Intent(context, ChatOnlineActy::class.java)
            intent.putExtra("conversationId", conversationId)
            intent.putExtra("chatType", chatType)
            context.startActivity(intent)
        }

    }
}
