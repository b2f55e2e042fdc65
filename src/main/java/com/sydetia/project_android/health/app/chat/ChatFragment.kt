/*
 * Chat screen built on EaseUI's `EaseChatFragment`. It limits the extend menu to gallery and
 * camera, styles the bubbles and text size, and supplies nicknames and avatars from `ChatHelper`
 * member info. It keeps an unsent draft per conversation in the user preferences. The base class
 * calls `initView`, `initListener` and `initData` in turn. `initData` sets `rxPermissions` and
 * `spf_user`, so `takePhoto` and `saveUnSendMsg` depend on it having run. Each message reported
 * through `onChatSuccess` goes to `UploadMessageChatHelper`. Chat errors and typing events are
 * passed to an optional host listener.
 */
package com.sydetia.project_android.health.app.chat

import android.Manifest
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.view.View
import android.widget.PopupWindow

import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

import com.sydetia.project_android.health.R
import com.sydetia.project_android.health.app.login.entity.UserDO
import com.sydetia.project_android.health.common.api.ApiConstants
import com.sydetia.project_android.health.common.base.BusEventSuccess
import com.sydetia.project_android.health.common.config.ConfigSPF
import com.sydetia.project_android.health.common.utils.GsonUtil
import com.sydetia.project_android.health.common.utils.LogUtils
import com.hjq.toast.ToastUtils
import com.hyphenate.chat.EMMessage
import com.hyphenate.easeui.EaseIM
import com.hyphenate.easeui.domain.EaseAvatarOptions
import com.hyphenate.easeui.domain.EaseUser
import com.hyphenate.easeui.modules.chat.EaseChatFragment
import com.hyphenate.easeui.modules.chat.EaseChatMessageListLayout
import com.hyphenate.easeui.modules.chat.EaseInputMenuStyle
import com.hyphenate.easeui.modules.chat.interfaces.IChatPrimaryMenu
import com.hyphenate.easeui.modules.chat.interfaces.OnChatLayoutListener
import com.hyphenate.easeui.modules.menu.MenuItemBean
import com.hyphenate.easeui.utils.EaseCommonUtils
import com.tbruyelle.rxpermissions2.RxPermissions

import dialog.GeneralDialog

import io.reactivex.Observer
import io.reactivex.disposables.Disposable

import org.greenrobot.eventbus.EventBus

class ChatFragment : EaseChatFragment(), OnChatLayoutListener {

    private lateinit var localUser: UserDO
    private lateinit var messageListLayout : EaseChatMessageListLayout
    private lateinit var clipboard: ClipboardManager
    private lateinit var spf_user: SharedPreferences
    /**
     * Set by the host through `setOnFragmentInfoListener`; while it is null, errors and typing
     * events are dropped.
     */
    private var infoListener:OnFragmentInfoListener? = null
    /**
     * Late-initialised in `initData`; using it before then throws
     * `UninitializedPropertyAccessException`.
     */
    private lateinit var rxPermissions:RxPermissions

    override fun initView() {
        super.initView()
        // Asks for microphone permission as soon as the view is built, and only if it is not yet
        // granted.
        checkSelfPermission()
    }

    override fun initListener() {
        chatLayout.setOnChatLayoutListener(this)
        super.initListener()
    }

    override fun initData() {
        super.initData()
        // `activity!!` throws if the fragment is not attached to an activity.
        rxPermissions = RxPermissions (activity!!);
        spf_user = ConfigSPF.getInstance().getConfigSPF(ConfigSPF.USER_INFO)
        clipboard = activity!!.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // Restores the draft written by `saveUnSendMsg`; `getUnSendMsg` returns an empty string
        // when nothing is stored, which leaves the input empty.
        chatLayout.chatInputMenu.primaryMenu.editText.setText(getUnSendMsg())
        localUser = GsonUtil.getInstance().fromJson(spf_user.getString(ConfigSPF.USER_INFO, ""), UserDO::class.java)
        resetChatExtendMenu()
        setUserProvider()
        // This runs each time `initData` runs, so opening the chat clears pending notifications
        // and announces the reset.
        resetUnReadCount()
    }

    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
        if (chatLayout.chatMessageListLayout.isGroupChat){
        }
    }

    override fun selectVideoFromLocal() {
        super.selectVideoFromLocal()
    }

    override fun onDismiss(menu: PopupWindow) {

    }

    /**
     * Only the two ids registered in `resetChatExtendMenu` are handled; any other id does nothing.
     */
    override fun onChatExtendMenuItemClick(view: View, itemId: Int) {
        when (itemId) {
            R.id.extend_item_take_picture -> {//拍照
                // This goes through the camera permission request before the camera opens.
                takePhoto()
            }
            R.id.extend_item_picture -> {//相册
                selectPicFromLocal()
            }
        }
    }

    override fun onChatError(code: Int, errorMsg: String) {
        infoListener?.onChatError(code, errorMsg)
    }

    override fun onOtherTyping(action: String) {
        infoListener?.onOtherTyping(action)
    }

    override fun onChatSuccess(message: EMMessage) {
        LogUtils.e("---111---2",message.body.toString())
        // Example: a TXT message goes to `updateChatMessage` with an empty third argument, while
        // an image or any other type goes to `uploadMessageFile`.
        if (message.type == EMMessage.Type.TXT) {
            UploadMessageChatHelper.getInstance().updateChatMessage(conversationId,message,"")
        }else {
            UploadMessageChatHelper.getInstance().uploadMessageFile(conversationId,message)
        }
    }

    fun setOnFragmentInfoListener(listener: OnFragmentInfoListener){
        infoListener = listener
    }

    /**
     * Returns true for delete, which asks first; other items take their default action.
     */
    override fun onMenuItemClick(item: MenuItemBean, message: EMMessage): Boolean {
        if (item.itemId == R.id.action_chat_delete) {
            // The message is deleted only after the user confirms in the dialog; returning true
            // stops the default handling.
            showDeleteDialog(message);
            return true;
        }
        return false;
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onUserAvatarLongClick(username: String) {

    }

    override fun onStop() {
        super.onStop()
        // The draft is saved only when the host activity is finishing, so merely backgrounding the
        // screen writes nothing.
        if (mContext != null && mContext.isFinishing) {
            if (chatLayout.chatInputMenu != null){
                saveUnSendMsg(chatLayout.inputContent)
            }
        }
    }

    private fun setUserProvider() {
        // The provider is set on the `EaseIM` singleton, so after this runs it serves every chat
        // view, not just this fragment.
        EaseIM.getInstance().setUserProvider { userId -> // Return a EaseUser object based on userId.
            var easeUser = EaseUser(userId!!)
            var memberInfo = ChatHelper.getInstance().getMemberInfo(userId)
            // Without member info the user carries only its id, so EaseUI falls back to its
            // defaults for name and avatar.
            if (memberInfo != null) {
                easeUser.nickname = memberInfo.tagName
                // The file host and `headPortraits` are joined directly, with no separator added
                // between them.
                easeUser.avatar = "${ApiConstants.getHost(ApiConstants.FILE_HOST)}${memberInfo.headPortraits}"
            }
            easeUser
        }
        val options = EaseAvatarOptions()
        options.avatarShape = 1
        EaseIM.getInstance().setAvatarOptions(options)
    }

    private fun resetChatExtendMenu() {
        val chatExtendMenu = chatLayout.chatInputMenu.chatExtendMenu
        // Clearing removes the default items, leaving only the gallery and camera entries whose
        // ids `onChatExtendMenuItemClick` handles.
        chatExtendMenu.clear()
        chatExtendMenu.registerMenuItem(R.string.attach_picture, R.drawable.ease_chat_image_selector, R.id.extend_item_picture)
        chatExtendMenu.registerMenuItem(R.string.attach_take_pic, R.drawable.ease_chat_takepic_selector, R.id.extend_item_take_picture)
        val primaryMenu: IChatPrimaryMenu? = chatLayout.chatInputMenu.primaryMenu
        primaryMenu?.setMenuShowType(EaseInputMenuStyle.DISABLE_EMOJICON)


        messageListLayout = chatLayout.chatMessageListLayout
        messageListLayout.setItemSenderBackground(ContextCompat.getDrawable(activity!!, R.mipmap.chat_bubble_sender))
        messageListLayout.setItemReceiverBackground(ContextCompat.getDrawable(activity!!, R.mipmap.chat_bubble_receiver))
        //设置文字大小
        messageListLayout.itemTextSize = EaseCommonUtils.sp2px(mContext, 18f).toInt()
    }

    private fun resetUnReadCount() {
        EaseIM.getInstance().notifier.reset()
        //通知未读消息数已重置
        EventBus.getDefault().post(BusEventSuccess(10018))
    }

    private fun saveUnSendMsg(content: String){
       // The draft is stored under a key of its conversation, so each conversation keeps its own.
       spf_user.edit().putString("${ConfigSPF.UN_SEND_MESSAGE}$conversationId", content).apply()
    }

    private fun getUnSendMsg(): String?{
        // Reads the same key that `saveUnSendMsg` writes and defaults to an empty string.
        return spf_user.getString("${ConfigSPF.UN_SEND_MESSAGE}$conversationId", "")
    }

    private fun takePhoto() {
        // `RxPermissions` emits one Boolean for the single permission, which `onNext` casts;
        // errors and completion are ignored.
        rxPermissions.request(Manifest.permission.CAMERA)
            .subscribe(object : Observer<Any> {
                override fun onSubscribe(d: Disposable) {}
                override fun onNext(t: Any) {
                    if (t as Boolean) {
                        selectPicFromCamera()
                    }else{
                        ToastUtils.show("权限被拒绝,需要相应的权限")
                    }

                }

                override fun onError(e: Throwable) {}
                override fun onComplete() {}
            })
    }

    private fun checkSelfPermission() {
        if (ContextCompat.checkSelfPermission(context!!, Manifest.permission.RECORD_AUDIO)
            != PackageManager.PERMISSION_GRANTED) { //权限还没有授予，进行申请
            // Request code 2 is passed to the host activity's permission request.
            ActivityCompat.requestPermissions(activity!!, arrayOf(Manifest.permission.RECORD_AUDIO), 2)
        }
    }

    private fun showDeleteDialog(message: EMMessage){
        // Only the positive button deletes: it dismisses the dialog first, then removes the
        // message from the chat layout.
        GeneralDialog(mContext)
            .create()
            .setTitle("提示")
            .setContent("确认删除？")
            .setGradientRadius(20f)
            .setPositive(object : GeneralDialog.OnPositiveListener{
                override fun onPositive(dialog: GeneralDialog) {
                    dialog.dismiss()
                    chatLayout.deleteMessage(message)
                }
            })
            .setNegative()
            .show()

    }

    /**
     * Implemented by the host to receive forwarded chat errors and typing actions; the fragment
     * always passes non-null strings.
     */
    interface OnFragmentInfoListener {
        fun onChatError(code: Int, errorMsg: String?)
        fun onOtherTyping(action: String?)
    }
}
