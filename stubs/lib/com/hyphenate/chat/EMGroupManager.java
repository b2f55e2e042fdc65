/*
 * Stand-in for the Hyphenate (Easemob) chat SDK, an outside messaging service that no registry here serves:
 * the groups of the signed-in account (StandInService). Callbacks answer at once.
 */
package com.hyphenate.chat;

import com.hyphenate.EMError;
import com.hyphenate.EMGroupChangeListener;
import com.hyphenate.EMValueCallBack;
import com.hyphenate.exceptions.HyphenateException;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class EMGroupManager {
    private final List<EMGroupChangeListener> listeners = new CopyOnWriteArrayList<>();

    public void addGroupChangeListener(EMGroupChangeListener listener) {
        listeners.add(listener);
    }

    public void asyncGetJoinedGroupsFromServer(EMValueCallBack<List<EMGroup>> callback) {
        String me = EMClient.getInstance().getCurrentUser();
        if (me == null) {
            callback.onError(EMError.USER_NOT_LOGIN, "User is not logged in");
        } else {
            callback.onSuccess(StandInService.joinedGroups(me));
        }
    }

    public void asyncGetGroupFromServer(String groupId, EMValueCallBack<EMGroup> callback) {
        try {
            callback.onSuccess(group(groupId));
        } catch (HyphenateException e) {
            callback.onError(e.getErrorCode(), e.getMessage());
        }
    }

    /** One page of the ordinary members, from cursor ("" or null: the first page). */
    public EMCursorResult<String> fetchGroupMembers(String groupId, String cursor, int pageSize) throws HyphenateException {
        List<String> members = group(groupId).getMembers();
        int start = cursor == null || cursor.isEmpty() ? 0 : Integer.parseInt(cursor);
        int end = Math.min(members.size(), start + pageSize);
        return new EMCursorResult<>(new ArrayList<>(members.subList(start, end)), end < members.size() ? String.valueOf(end) : "");
    }

    private EMGroup group(String groupId) throws HyphenateException {
        if (!EMClient.getInstance().isLoggedInBefore()) {
            throw new HyphenateException(EMError.USER_NOT_LOGIN, "User is not logged in");
        }
        EMGroup group = StandInService.group(groupId);
        if (group == null) {
            throw new HyphenateException(EMError.GROUP_INVALID_ID, "group does not exist: " + groupId);
        }
        return group;
    }

    /** The signed-in account was put into a group. */
    void joined(String groupId, String inviter) {
        for (EMGroupChangeListener listener : listeners) {
            listener.onAutoAcceptInvitationFromGroup(groupId, inviter, "");
        }
    }
}
