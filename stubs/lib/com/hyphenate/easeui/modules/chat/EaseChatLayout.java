/*
 * Stand-in for the EaseIMKit chat UI kit (com.hyphenate.easeui), part of the outside messaging service, which no
 * registry here serves: the chat screen's body: the message list over the input. It sends the text typed and the
 * pictures picked, shows the messages that arrive for its conversation, offers "删除" (delete) on a long press of
 * a message, and tells the app what happens (OnChatLayoutListener).
 */
package com.hyphenate.easeui.modules.chat;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.hyphenate.EMCallBack;
import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.modules.chat.interfaces.OnChatLayoutListener;
import com.hyphenate.easeui.modules.menu.MenuItemBean;

import java.util.List;

public class EaseChatLayout extends LinearLayout implements EMMessageListener {
    static final int CHATTYPE_GROUP = 2;
    private final EaseChatMessageListLayout messageListLayout;
    private final EaseChatInputMenu inputMenu;
    private OnChatLayoutListener listener;
    private String conversationId;
    private int chatType;

    public EaseChatLayout(Context context) {
        super(context);
        setOrientation(VERTICAL);
        messageListLayout = new EaseChatMessageListLayout(context, this);
        inputMenu = new EaseChatInputMenu(context, this);
        addView(messageListLayout, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        addView(inputMenu, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /** The id of this name that the app's resources declare for the kit. */
    static int id(Context context, String name) {
        return context.getResources().getIdentifier(name, "id", context.getPackageName());
    }

    void init(String conversationId, int chatType) {
        this.conversationId = conversationId;
        this.chatType = chatType;
        messageListLayout.init(conversationId, chatType);
        EMClient.getInstance().chatManager().addMessageListener(this);
        messageListLayout.refresh();
    }

    void release() {
        EMClient.getInstance().chatManager().removeMessageListener(this);
    }

    void refresh() {
        messageListLayout.refresh();
    }

    public void setOnChatLayoutListener(OnChatLayoutListener listener) {
        this.listener = listener;
    }

    public EaseChatInputMenu getChatInputMenu() {
        return inputMenu;
    }

    public EaseChatMessageListLayout getChatMessageListLayout() {
        return messageListLayout;
    }

    public String getInputContent() {
        return inputMenu.getPrimaryMenu().getEditText().getText().toString();
    }

    public void deleteMessage(EMMessage message) {
        EMConversation conversation = EMClient.getInstance().chatManager().getConversation(conversationId);
        if (conversation != null) {
            conversation.removeMessage(message.getMsgId());
        }
        messageListLayout.refresh();
    }

    void sendTextMessage(String text) {
        if (!text.isEmpty() && sendMessage(EMMessage.createTxtSendMessage(text, conversationId))) {
            inputMenu.getPrimaryMenu().getEditText().setText("");
        }
    }

    void sendImageMessage(String path) {
        sendMessage(EMMessage.createImageSendMessage(path, false, conversationId));
    }

    private boolean sendMessage(EMMessage message) {
        if (chatType == CHATTYPE_GROUP) {
            message.setChatType(EMMessage.ChatType.GroupChat);
        }
        message.setMessageStatusCallback(new EMCallBack() {
            @Override
            public void onSuccess() {
                messageListLayout.refresh();
                if (listener != null) {
                    listener.onChatSuccess(message);
                }
            }

            @Override
            public void onError(int code, String error) {
                if (listener != null) {
                    listener.onChatError(code, error);
                }
            }

            @Override
            public void onProgress(int progress, String status) {
            }
        });
        EMClient.getInstance().chatManager().sendMessage(message);
        return message.status() == EMMessage.Status.SUCCESS;
    }

    void textChanged(CharSequence s, int start, int before, int count) {
        if (listener != null) {
            listener.onTextChanged(s, start, before, count);
        }
    }

    void extendItemClicked(View view, int itemId) {
        if (listener != null) {
            listener.onChatExtendMenuItemClick(view, itemId);
        }
    }

    boolean avatarLongClicked(String username) {
        if (listener != null) {
            listener.onUserAvatarLongClick(username);
        }
        return true;
    }

    /** The long-press menu of a message. */
    boolean showMenu(View anchor, EMMessage message) {
        // This stub's long-press menu has only a delete entry, whereas the kit's message menu also
        // offers entries such as copy and recall.
        MenuItemBean delete = new MenuItemBean(id(getContext(), "action_chat_delete"), "删除");
        TextView item = new TextView(getContext());
        item.setText(delete.getTitle());
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        item.setPadding(pad, pad, pad, pad);
        item.setBackgroundColor(0xFF333333);
        item.setTextColor(0xFFFFFFFF);
        PopupWindow menu = new PopupWindow(item, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, true);
        menu.setOnDismissListener(() -> {
            if (listener != null) {
                listener.onDismiss(menu);
            }
        });
        item.setOnClickListener(v -> {
            menu.dismiss();
            if (listener == null || !listener.onMenuItemClick(delete, message)) {
                deleteMessage(message);
            }
        });
        menu.showAsDropDown(anchor);
        return true;
    }

    @Override
    public void onMessageReceived(List<EMMessage> messages) {
        for (EMMessage message : messages) {
            if (message.conversationId().equals(conversationId)) {
                messageListLayout.refresh();
                return;
            }
        }
    }

    @Override
    public void onCmdMessageReceived(List<EMMessage> messages) {
    }
}
