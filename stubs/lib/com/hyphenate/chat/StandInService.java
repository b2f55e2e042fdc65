/*
 * Part of the stand-in for the Hyphenate (Easemob) chat SDK, an outside messaging service that no registry here
 * serves: the service itself, kept in memory in the app's process. It holds the accounts (an account is made by its
 * first sign-in, as the app's backend would have registered it), the groups and every account's conversations.
 * createGroup and send let a test or the device driver act as the service's admin, who makes a care team's group,
 * and as the other members of a chat.
 */
package com.hyphenate.chat;

import com.hyphenate.EMError;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class StandInService {
    private static final Map<String, String> passwords = new HashMap<>();
    private static final Map<String, EMGroup> groups = new LinkedHashMap<>();
    private static final Map<String, Map<String, EMConversation>> conversations = new HashMap<>();

    private StandInService() {
    }

    /** Makes (or replaces) a group; the signed-in account, when in it, is told that it joined. */
    public static EMGroup createGroup(String groupId, String owner, List<String> admins, List<String> members) {
        EMGroup group = new EMGroup(groupId, owner, admins, members);
        synchronized (StandInService.class) {
            groups.put(groupId, group);
        }
        String me = EMClient.getInstance().getCurrentUser();
        if (me != null && group.has(me)) {
            EMClient.getInstance().groupManager().joined(groupId, owner);
        }
        return group;
    }

    /** Another account sends message; 0, or the EMError code of why the service refused it. */
    public static int send(String from, EMMessage message) {
        return deliver(from, message);
    }

    static synchronized boolean signIn(String user, String password) {
        return password.equals(passwords.computeIfAbsent(user, u -> password));
    }

    static synchronized EMGroup group(String groupId) {
        return groups.get(groupId);
    }

    static synchronized List<EMGroup> joinedGroups(String user) {
        List<EMGroup> joined = new ArrayList<>();
        for (EMGroup g : groups.values()) {
            if (g.has(user)) {
                joined.add(g);
            }
        }
        return joined;
    }

    /** The conversations of an account, by id. */
    static synchronized Map<String, EMConversation> conversations(String user) {
        return conversations.computeIfAbsent(user, u -> new LinkedHashMap<>());
    }

    /** Stores the message with its sender and each receiver; the signed-in account's chat manager hears of it. */
    static int deliver(String from, EMMessage message) {
        List<String> receivers = new ArrayList<>();
        synchronized (StandInService.class) {
            if (from == null) {
                return EMError.USER_NOT_LOGIN;
            }
            if (message.to == null || message.to.isEmpty()) {
                return EMError.MESSAGE_INVALID;
            }
            if (message.getChatType() == EMMessage.ChatType.GroupChat) {
                EMGroup group = groups.get(message.to);
                if (group == null) {
                    return EMError.GROUP_INVALID_ID;
                }
                if (!group.has(from)) {
                    return EMError.GROUP_NOT_JOINED;
                }
                receivers.addAll(group.everyone());
                receivers.remove(from);
            } else {
                receivers.add(message.to);
            }
            message.from = from;
            message.setStatus(EMMessage.Status.SUCCESS);
            conversation(from, message.to).add(message);
        }
        String me = EMClient.getInstance().getCurrentUser();
        for (String receiver : receivers) {
            EMMessage copy = message.received();
            synchronized (StandInService.class) {
                conversation(receiver, copy.conversationId()).add(copy);
            }
            if (receiver.equals(me)) {
                EMClient.getInstance().chatManager().received(copy);
            }
        }
        return 0;
    }

    private static EMConversation conversation(String user, String id) {
        return conversations(user).computeIfAbsent(id, EMConversation::new);
    }
}
