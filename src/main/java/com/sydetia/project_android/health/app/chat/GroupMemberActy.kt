/*
 * Shows a chat group's health-team screen: a five-column grid of member avatars and labels, a
 * do-not-disturb switch and a clear-history action. actionStart puts the conversation id into the
 * Intent, and initView reads it back. initView then fills the grid from ChatHelper's member list
 * through GroupMemberAdapter and restores the switch from the USER_INFO preferences. Toggling the
 * switch writes back to the same preference key, and confirming the clear dialog deletes the
 * conversation through ChatHelper's client.
 */
package com.sydetia.project_android.health.app.chat

import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.widget.ImageView

import com.sydetia.project_android.health.R
import com.sydetia.project_android.health.app.chat.entity.GroupMemberDO
import com.sydetia.project_android.health.app.login.net.EmptyContract
import com.sydetia.project_android.health.app.login.net.EmptyModel
import com.sydetia.project_android.health.app.login.net.EmptyPresent
import com.sydetia.project_android.health.common.adapter.FullyGridLayoutManager
import com.sydetia.project_android.health.common.api.ApiConstants
import com.sydetia.project_android.health.common.base.BaseActivity
import com.sydetia.project_android.health.common.config.ConfigSPF
import com.sydetia.project_android.health.common.utils.BluetoothUtil
import com.sydetia.project_android.health.common.utils.GlideUtil
import com.sydetia.project_android.health.common.utils.Util
import com.sydetia.project_android.health.common.widget.CommonItemDecoration
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

import dialog.GeneralDialog

import kotlinx.android.synthetic.main.acty_chat_group_members.*

class GroupMemberActy : BaseActivity<EmptyPresent, EmptyModel>(), EmptyContract.View, SwitchItemView.OnCheckedChangeListener {

    companion object {
        /**
         * The id travels under the "conversationId" extra, which initView reads back with the same
         * key; a null id is passed through as is.
         */
        fun actionStart(context: Context, conversationId: String?) {
            val intent = Intent(context, GroupMemberActy::class.java)
            intent.putExtra("conversationId", conversationId)
            context.startActivity(intent)
        }
    }

    private var conversationId: String? = null
    private lateinit var adapter: GroupMemberAdapter
    private val spf: SharedPreferences by lazy { ConfigSPF.getInstance().getConfigSPF(ConfigSPF.USER_INFO) }

    override fun getLayoutId(): Int = R.layout.acty_chat_group_members

    override fun initView() {
        conversationId = intent.getStringExtra("conversationId")
        title_bar.titleTV.text = "健康团队"
        title_bar.addActionBarToLeft(R.mipmap.btn_back) { finish() }
        // Five members per row; the decoration adds 10dp spacing, converted to pixels with
        // BluetoothUtil's context rather than this activity's.
        recyclerView.layoutManager = FullyGridLayoutManager(this, 5)
        recyclerView.addItemDecoration(
            CommonItemDecoration(
                Util.dp2px(
                    BluetoothUtil.context,
                    10
                ), Util.dp2px(BluetoothUtil.context, 10), Util.dp2px(BluetoothUtil.context, 10)
            )
        )


        // Members come straight from ChatHelper's allMemberInfo; conversationId plays no part in
        // choosing them.
        adapter = GroupMemberAdapter(ChatHelper.getInstance().allMemberInfo)
        recyclerView.adapter = adapter
        // The switch is set before the listener is attached, so restoring the saved value does not
        // write it back. The flag uses one key shared by every conversation.
        val isGroupNotDisturb = spf.getBoolean(ConfigSPF.CHAT_NOT_DISTURB, false)
        item_group_not_disturb.`switch`.isChecked = isGroupNotDisturb
        item_group_not_disturb.setOnCheckedChangeListener(this)
        fag_tv_clear_history.setOnClickListener { showClearDialog() }
    }

    override fun initPresenter() {

    }

    override fun showLoading(title: String?) {

    }

    override fun stopLoading() {
    }

    override fun showErrorTip(msg: String?) {

    }

    override fun onCheckedChanged(buttonView: SwitchItemView?, isChecked: Boolean) {
        // apply() writes in the background, but the in-memory preferences update at once, so a
        // later initView sees the new value.
        spf.edit().putBoolean(ConfigSPF.CHAT_NOT_DISTURB, isChecked).apply()
    }

    /**
     * 清理群聊天记录
     */
    private fun showClearDialog() {
        mContext.let {
            GeneralDialog(it)
                .create()
                .setTitle("提示")
                .setContent(
                    "确认清理聊天缓存？"
                )
                .setGradientRadius(20f)
                .setPositive(object : GeneralDialog.OnPositiveListener {
                    override fun onPositive(dialog: GeneralDialog) {
                        dialog.dismiss()
                        // Runs only after the user confirms; true asks the SDK to delete the
                        // stored messages along with the conversation entry.
                        ChatHelper.getInstance().emClient.chatManager()
                            .deleteConversation(conversationId, true)
                    }
                }).setNegative().show()
        }
    }


    class GroupMemberAdapter(var list: List<GroupMemberDO>) : BaseQuickAdapter<GroupMemberDO, BaseViewHolder>(list) {

        init {
            mLayoutResId = R.layout.item_member
        }

        override fun convert(helper: BaseViewHolder, item: GroupMemberDO) {
            val imgHead = helper.getView<ImageView>(R.id.imgHead)
            // Patients show only their name; anyone else gets their tag as a prefix, e.g. tagName
            // "医生" and name "Li" give "医生-Li".
            helper.setText(R.id.it_tv_nick, if (item.tagName == "患者") item.name else item.tagName + "-" + item.name)
            // The avatar URL is the file host joined directly to headPortraits, so headPortraits
            // must be a path relative to that host.
            GlideUtil.loadCircleImage(
                mContext,
                ApiConstants.getHost(ApiConstants.FILE_HOST) + item.headPortraits,
                imgHead
            )
        }
    }
}
