/*
 * Stand-in for the EaseIMKit chat UI kit (com.hyphenate.easeui), part of the outside messaging service, which no
 * registry here serves: what the chat screen tells the app (input, extend menu, sending, message menu, pictures).
 */
package com.hyphenate.easeui.modules.chat.interfaces;

import android.view.View;
import android.widget.PopupWindow;

import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.modules.menu.MenuItemBean;

public interface OnChatLayoutListener {
    void onTextChanged(CharSequence s, int start, int before, int count);

    void onChatExtendMenuItemClick(View view, int itemId);

    void onChatError(int code, String errorMsg);

    /** Another account is typing; this stand-in's service does not tell of typing. */
    void onOtherTyping(String action);

    void onChatSuccess(EMMessage message);

    /** True: the app handled the item; false: the kit does its own action (delete). */
    boolean onMenuItemClick(MenuItemBean item, EMMessage message);

    void onDismiss(PopupWindow menu);

    void onUserAvatarLongClick(String username);
}
