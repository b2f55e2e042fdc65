/*
 * Stand-in for the EaseIMKit chat UI kit (com.hyphenate.easeui), part of the outside messaging service, which no
 * registry here serves: the row of extra actions under the input (hidden until "+" is tapped), each an icon
 * with its name; a tap tells the app (OnChatLayoutListener.onChatExtendMenuItemClick).
 */
package com.hyphenate.easeui.modules.chat;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public class EaseChatExtendMenu extends LinearLayout {
    private final EaseChatLayout owner;

    EaseChatExtendMenu(Context context, EaseChatLayout owner) {
        super(context);
        this.owner = owner;
        setOrientation(HORIZONTAL);
        setVisibility(GONE);
    }

    public void clear() {
        removeAllViews();
    }

    public void registerMenuItem(int nameRes, int drawableRes, int itemId) {
        TextView item = new TextView(getContext());
        item.setId(itemId);
        item.setText(nameRes);
        item.setGravity(Gravity.CENTER);
        item.setCompoundDrawablesWithIntrinsicBounds(0, drawableRes, 0, 0);
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        item.setPadding(pad, pad, pad, pad);
        item.setOnClickListener(v -> owner.extendItemClicked(v, itemId));
        addView(item);
    }

    void toggle() {
        setVisibility(getVisibility() == View.VISIBLE ? GONE : VISIBLE);
    }
}
