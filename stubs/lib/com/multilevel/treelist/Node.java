/*
 * Stand-in for the "multilevel treelist" module's Node, which no registry here serves: one entry of a
 * tree list, with its id, its parent's id (pId), a name and the caller's bean. TreeHelper links the
 * nodes into trees; a node is open (expanded) or closed.
 */
package com.multilevel.treelist;

import java.util.ArrayList;
import java.util.List;

public class Node<T, B> {
    final T id;
    final T pId;
    private final String name;
    public B bean;
    Node parent;
    private final List<Node> children = new ArrayList<>();
    private boolean expand;

    public Node(T id, T pId, String name, B bean) {
        this.id = id;
        this.pId = pId;
        this.name = name;
        this.bean = bean;
    }

    public String getName() {
        return name;
    }

    /** 0 for a root, one more per parent above. */
    public int getLevel() {
        return parent == null ? 0 : parent.getLevel() + 1;
    }

    public List<Node> getChildren() {
        return children;
    }

    public boolean isLeaf() {
        return children.isEmpty();
    }

    public boolean isExpand() {
        return expand;
    }

    public void setExpand(boolean expand) {
        this.expand = expand;
    }
}
