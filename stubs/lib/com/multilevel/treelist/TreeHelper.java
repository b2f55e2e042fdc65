/*
 * Stand-in for the "multilevel treelist" module's TreeHelper, which no registry here serves: links
 * flat nodes into trees in display order and picks the rows that are shown.
 */
package com.multilevel.treelist;

import java.util.ArrayList;
import java.util.List;

public class TreeHelper {
    /**
     * Links the nodes (a node's parent is the first other node whose id equals its pId; a node without
     * one is a root) and returns them in display order: each root followed by its subtree, children
     * in the order given.
     */
    static List<Node> link(List<Node> nodes) {
        for (Node n : nodes) {
            n.parent = null;
            n.getChildren().clear();
        }
        for (Node n : nodes) {
            for (Node m : nodes) {
                if (m != n && m.id != null && m.id.equals(n.pId)) {
                    n.parent = m;
                    m.getChildren().add(n);
                    break;
                }
            }
        }
        List<Node> ordered = new ArrayList<>();
        for (Node n : nodes) {
            if (n.parent == null) {
                addSubtree(n, ordered);
            }
        }
        return ordered;
    }

    private static void addSubtree(Node node, List<Node> out) {
        out.add(node);
        for (Object child : node.getChildren()) {
            addSubtree((Node) child, out);
        }
    }

    /**
     * The nodes shown, in order: roots are always shown open (their rows have no way to close), and any
     * other node is shown when every node above it is open.
     */
    public static List<Node> filterVisibleNodeDefaultExpand(List<Node> nodes) {
        List<Node> visible = new ArrayList<>();
        for (Node n : nodes) {
            if (n.parent == null) {
                n.setExpand(true);
            }
            boolean shown = true;
            for (Node p = n.parent; p != null; p = p.parent) {
                if (!p.isExpand()) {
                    shown = false;
                    break;
                }
            }
            if (shown) {
                visible.add(n);
            }
        }
        return visible;
    }
}
