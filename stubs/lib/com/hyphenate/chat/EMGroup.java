/*
 * Stand-in for the Hyphenate (Easemob) chat SDK, an outside messaging service that no registry here serves:
 * a group as the service keeps it: its owner, admins and ordinary members (account names).
 */
package com.hyphenate.chat;

import java.util.ArrayList;
import java.util.List;

public class EMGroup {
    private final String groupId;
    private final String owner;
    private final List<String> admins;
    private final List<String> members;

    EMGroup(String groupId, String owner, List<String> admins, List<String> members) {
        this.groupId = groupId;
        this.owner = owner;
        this.admins = new ArrayList<>(admins);
        this.members = new ArrayList<>(members);
    }

    public String getGroupId() {
        return groupId;
    }

    public String getOwner() {
        return owner;
    }

    /** A copy: the admins, owner not included. */
    public List<String> getAdminList() {
        return new ArrayList<>(admins);
    }

    /** A copy: the ordinary members, owner and admins not included. */
    public List<String> getMembers() {
        return new ArrayList<>(members);
    }

    /** Everyone in the group: owner, admins and members. */
    public int getMemberCount() {
        return 1 + admins.size() + members.size();
    }

    boolean has(String user) {
        return owner.equals(user) || admins.contains(user) || members.contains(user);
    }

    /** Everyone in the group, owner first. */
    List<String> everyone() {
        List<String> all = new ArrayList<>();
        all.add(owner);
        all.addAll(admins);
        all.addAll(members);
        return all;
    }
}
