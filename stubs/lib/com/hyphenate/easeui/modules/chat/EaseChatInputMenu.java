/*
 * Stand-in for the EaseIMKit chat UI kit (com.hyphenate.easeui), part of the outside messaging service, which no
 * registry here serves: the input under the messages: a text field with "+" (extend menu) and "发送" (send)
 * buttons, and the extend menu.
 */
package com.hyphenate.easeui.modules.chat;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.hyphenate.easeui.modules.chat.interfaces.IChatPrimaryMenu;

public class EaseChatInputMenu extends LinearLayout {
    private final PrimaryMenu primaryMenu;
    private final EaseChatExtendMenu extendMenu;

    EaseChatInputMenu(Context context, EaseChatLayout owner) {
        super(context);
        setOrientation(VERTICAL);
        primaryMenu = new PrimaryMenu(context, owner);
        extendMenu = new EaseChatExtendMenu(context, owner);
        addView(primaryMenu, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(extendMenu, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        primaryMenu.more.setOnClickListener(v -> extendMenu.toggle());
    }

    public IChatPrimaryMenu getPrimaryMenu() {
        return primaryMenu;
    }

    public EaseChatExtendMenu getChatExtendMenu() {
        return extendMenu;
    }

    static class PrimaryMenu extends LinearLayout implements IChatPrimaryMenu {
        final EditText editText;
        final Button more;

        PrimaryMenu(Context context, EaseChatLayout owner) {
            super(context);
            setOrientation(HORIZONTAL);
            editText = new EditText(context);
            editText.setId(EaseChatLayout.id(context, "et_sendmessage"));
            editText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    owner.textChanged(s, start, before, count);
                }

                @Override
                public void afterTextChanged(Editable s) {
                }
            });
            more = new Button(context);
            more.setId(EaseChatLayout.id(context, "btn_more"));
            more.setText("+");
            Button send = new Button(context);
            send.setId(EaseChatLayout.id(context, "btn_send"));
            send.setText("发送");
            send.setOnClickListener(v -> owner.sendTextMessage(editText.getText().toString()));
            addView(editText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
            addView(more);
            addView(send);
        }

        @Override
        public EditText getEditText() {
            return editText;
        }

        /**
         * The body is empty in this stub, whose row has no emoji or voice buttons to hide, whereas
         * the kit's primary menu shows or hides its buttons for the chosen style.
         */
        @Override
        public void setMenuShowType(EaseInputMenuStyle style) {
        }
    }
}
