/*
 * Stand-in for the EaseIMKit chat UI kit (com.hyphenate.easeui), part of the outside messaging service, which no
 * registry here serves: the messages of the open conversation, oldest first, as a scrolling column of rows. A row
 * shows the sender's picture and, in a group, the sender's name (the app's EaseUserProfileProvider), and the text
 * or the picture on the app's bubble background (own messages on the right). Showing them marks them read.
 */
package com.hyphenate.easeui.modules.chat;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMImageMessageBody;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.easeui.EaseIM;
import com.hyphenate.easeui.domain.EaseAvatarOptions;
import com.hyphenate.easeui.domain.EaseUser;

import java.io.File;

public class EaseChatMessageListLayout extends ScrollView {
    private final EaseChatLayout owner;
    private final LinearLayout list;
    private String conversationId;
    private int chatType;
    private Drawable senderBackground;
    private Drawable receiverBackground;
    private int itemTextSize;

    EaseChatMessageListLayout(Context context, EaseChatLayout owner) {
        super(context);
        this.owner = owner;
        list = new LinearLayout(context);
        list.setId(EaseChatLayout.id(context, "message_list"));
        list.setOrientation(LinearLayout.VERTICAL);
        addView(list, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    void init(String conversationId, int chatType) {
        this.conversationId = conversationId;
        this.chatType = chatType;
    }

    public boolean isGroupChat() {
        return chatType == EaseChatLayout.CHATTYPE_GROUP;
    }

    public void setItemSenderBackground(Drawable background) {
        senderBackground = background;
    }

    public void setItemReceiverBackground(Drawable background) {
        receiverBackground = background;
    }

    public int getItemTextSize() {
        return itemTextSize;
    }

    /** In pixels. */
    public void setItemTextSize(int size) {
        itemTextSize = size;
    }

    /** Shows the conversation's messages again and marks them read. */
    void refresh() {
        // On each refresh this stub drops every row and rebuilds one for each message in the
        // conversation, inside a ScrollView. The kit instead lists messages in a RecyclerView and
        // loads older ones page by page.
        list.removeAllViews();
        EMConversation conversation = EMClient.getInstance().chatManager().getConversation(conversationId);
        if (conversation == null) {
            return;
        }
        conversation.markAllMessagesAsRead();
        for (EMMessage message : conversation.getAllMessages()) {
            list.addView(row(message));
        }
        post(() -> fullScroll(FOCUS_DOWN));
    }

    private View row(EMMessage message) {
        Context context = getContext();
        boolean sent = message.direct() == EMMessage.Direct.SEND;
        int dp = (int) getResources().getDisplayMetrics().density;
        EaseUser user = EaseIM.getInstance().getUser(message.getFrom());
        LinearLayout row = new LinearLayout(context);
        row.setGravity(sent ? Gravity.END : Gravity.START);
        row.setPadding(8 * dp, 6 * dp, 8 * dp, 6 * dp);
        ImageView avatar = new ImageView(context);
        if (user != null && user.getAvatar() != null) {
            RequestBuilder<Drawable> load = Glide.with(context).load(user.getAvatar());
            EaseAvatarOptions options = EaseIM.getInstance().getAvatarOptions();
            (options != null && options.getAvatarShape() == 1 ? load.circleCrop() : load).into(avatar);
        }
        avatar.setOnLongClickListener(v -> owner.avatarLongClicked(message.getFrom()));
        LinearLayout column = new LinearLayout(context);
        column.setOrientation(LinearLayout.VERTICAL);
        column.setGravity(sent ? Gravity.END : Gravity.START);
        if (!sent && isGroupChat()) {
            TextView name = new TextView(context);
            name.setText(user != null && user.getNickname() != null ? user.getNickname() : message.getFrom());
            column.addView(name);
        }
        View bubble;
        if (message.getType() == EMMessage.Type.TXT) {
            TextView text = new TextView(context);
            text.setText(((EMTextMessageBody) message.getBody()).getMessage());
            if (itemTextSize > 0) {
                text.setTextSize(TypedValue.COMPLEX_UNIT_PX, itemTextSize);
            }
            bubble = text;
        } else {
            ImageView picture = new ImageView(context);
            picture.setAdjustViewBounds(true);
            picture.setMaxWidth(160 * dp);
            Glide.with(context).load(new File(((EMImageMessageBody) message.getBody()).getLocalUrl())).into(picture);
            bubble = picture;
        }
        Drawable background = sent ? senderBackground : receiverBackground;
        if (background != null && background.getConstantState() != null) {
            bubble.setBackground(background.getConstantState().newDrawable().mutate());
        }
        bubble.setPadding(12 * dp, 8 * dp, 12 * dp, 8 * dp);
        bubble.setOnLongClickListener(v -> owner.showMenu(v, message));
        column.addView(bubble, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        LinearLayout.LayoutParams side = new LinearLayout.LayoutParams(40 * dp, 40 * dp);
        side.setMargins(6 * dp, 0, 6 * dp, 0);
        if (sent) {
            row.addView(column);
            row.addView(avatar, side);
        } else {
            row.addView(avatar, side);
            row.addView(column);
        }
        return row;
    }
}
