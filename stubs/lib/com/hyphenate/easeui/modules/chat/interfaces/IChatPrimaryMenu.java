/*
 * Stand-in for the EaseIMKit chat UI kit (com.hyphenate.easeui), part of the outside messaging service, which no
 * registry here serves: the input row of the chat (text field, extend-menu and send buttons).
 */
package com.hyphenate.easeui.modules.chat.interfaces;

import android.widget.EditText;

import com.hyphenate.easeui.modules.chat.EaseInputMenuStyle;

public interface IChatPrimaryMenu {
    EditText getEditText();

    void setMenuShowType(EaseInputMenuStyle style);
}
