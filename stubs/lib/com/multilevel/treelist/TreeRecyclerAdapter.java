/*
 * Stand-in for the "multilevel treelist" module's TreeRecyclerAdapter, which no registry here serves:
 * a RecyclerView adapter over a tree of Nodes that shows the open part of the tree (mNodes, taken from
 * all nodes, mAllNodes) and binds each row through onBindViewHolder(Node, holder, position). Nodes
 * whose level (roots: 0) is below defaultExpandLevel start open. The row icons are the subclass's to set.
 */
package com.multilevel.treelist;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public abstract class TreeRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    protected Context mContext;
    protected List<Node> mNodes = new ArrayList<>();
    protected List<Node> mAllNodes = new ArrayList<>();

    public TreeRecyclerAdapter(RecyclerView mTree, Context context, List<Node> datas, int defaultExpandLevel,
                               int iconExpand, int iconNoExpand) {
        this(mTree, context, datas, defaultExpandLevel);
    }

    public TreeRecyclerAdapter(RecyclerView mTree, Context context, List<Node> datas, int defaultExpandLevel) {
        mContext = context;
        addDataAll(datas, defaultExpandLevel);
    }

    /** Adds nodes to the tree; the new ones whose level is below defaultExpandLevel start open. */
    public void addDataAll(List<Node> nodes, int defaultExpandLevel) {
        List<Node> all = new ArrayList<>(mAllNodes);
        all.addAll(nodes);
        mAllNodes = TreeHelper.link(all);
        for (Node n : nodes) {
            n.setExpand(n.getLevel() < defaultExpandLevel);
        }
        mNodes = TreeHelper.filterVisibleNodeDefaultExpand(mAllNodes);
        notifyDataSetChanged();
    }

    /** Opens or closes the node shown at this position (a leaf has nothing to open). */
    public void expandOrCollapse(int position) {
        Node n = mNodes.get(position);
        if (!n.isLeaf()) {
            n.setExpand(!n.isExpand());
            mNodes = TreeHelper.filterVisibleNodeDefaultExpand(mAllNodes);
            notifyDataSetChanged();
        }
    }

    @Override
    public int getItemCount() {
        return mNodes.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        onBindViewHolder(mNodes.get(position), holder, position);
    }

    public abstract void onBindViewHolder(Node node, RecyclerView.ViewHolder holder, int position);
}
