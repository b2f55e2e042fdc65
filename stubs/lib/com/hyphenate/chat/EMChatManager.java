/*
 * Stand-in for the Hyphenate (Easemob) chat SDK, an outside messaging service that no registry here serves:
 * sends the signed-in account's messages and keeps its conversations (StandInService).
 */
package com.hyphenate.chat;

import android.os.Handler;
import android.os.Looper;

import com.hyphenate.EMMessageListener;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class EMChatManager {
    private final List<EMMessageListener> listeners = new CopyOnWriteArrayList<>();

    public void addMessageListener(EMMessageListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeMessageListener(EMMessageListener listener) {
        listeners.remove(listener);
    }

    /** Sends as the signed-in account; the message's status callback hears the outcome. */
    public void sendMessage(EMMessage message) {
        int error = StandInService.deliver(EMClient.getInstance().getCurrentUser(), message);
        if (message.callback == null) {
            return;
        }
        if (error == 0) {
            message.callback.onSuccess();
        } else {
            message.setStatus(EMMessage.Status.FAIL);
            message.callback.onError(error, "message not sent (error " + error + ")");
        }
    }

    /** The signed-in account's conversation with this id, or null when it has none. */
    public EMConversation getConversation(String id) {
        String me = EMClient.getInstance().getCurrentUser();
        return me == null ? null : StandInService.conversations(me).get(id);
    }

    public int getUnreadMessageCount() {
        String me = EMClient.getInstance().getCurrentUser();
        int n = 0;
        if (me != null) {
            synchronized (StandInService.class) {
                for (EMConversation c : StandInService.conversations(me).values()) {
                    n += c.getUnreadMsgCount();
                }
            }
        }
        return n;
    }

    public boolean deleteConversation(String id, boolean deleteMessages) {
        String me = EMClient.getInstance().getCurrentUser();
        synchronized (StandInService.class) {
            return me != null && StandInService.conversations(me).remove(id) != null;
        }
    }

    /** A message reached the signed-in account: the listeners hear of it on the main thread. */
    void received(EMMessage message) {
        new Handler(Looper.getMainLooper()).post(() -> {
            for (EMMessageListener listener : listeners) {
                listener.onMessageReceived(Collections.singletonList(message));
            }
        });
    }
}
