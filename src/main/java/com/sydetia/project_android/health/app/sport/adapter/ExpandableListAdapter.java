/*
 * Adapts a list of TreeNode groups to an ExpandableListView. setData replaces the list and
 * refreshes, the count and lookup methods read it, and the two view methods inflate rows, cache
 * their views in holder tags and fill them from each node or its child entries. A node flagged by
 * getTreeTitle is drawn as a plain heading; any other node becomes a name/value row with an expand
 * indicator. getGroupView records each indicator by position so setIndicatorState can swap icons,
 * and expansion is passed on to an optional OnGroupExpandedListener.
 */
package com.sydetia.project_android.health.app.sport.adapter;

import android.content.Context;
import android.util.Log;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sydetia.project_android.health.R;
import com.sydetia.project_android.health.app.sport.entity.SelPhysicalFitnessKV;
import com.sydetia.project_android.health.app.sport.entity.TreeNode;

import java.util.ArrayList;
import java.util.List;

/**
 * ExpandableListView/BaseExpandable 中公用adapter.
 */

public class ExpandableListAdapter extends BaseExpandableListAdapter {

    private static final String TAG = "MonitoringList";
    private Context context;
    private List<TreeNode> groupData;
    /**
     * Maps group position to the indicator view most recently bound for it; getGroupView
     * overwrites the entry whenever a recycled row is rebound to that position.
     */
    private SparseArray<ImageView> mIndicators;

    private int selectItem = -1;
    private int selectGroupItem = -1;

    private OnGroupExpandedListener mOnGroupExpandedListener;

    public interface OnGroupExpandedListener {
        void onGroupExpanded(int groupPosition);
    }

    public void setOnGroupExpandedListener(OnGroupExpandedListener mOnGroupExpandedListener) {
        this.mOnGroupExpandedListener = mOnGroupExpandedListener;
    }

    public ExpandableListAdapter(Context context) {
        this.context = context;
        groupData = new ArrayList();
        mIndicators = new SparseArray<>();
    }

    /**
     * 设置指示器
     *
     * @param groupPosition
     * @param isExpanded
     */
    public void setIndicatorState(int groupPosition, boolean isExpanded) {
        // Requires getGroupView to have run for groupPosition first, because the view comes from
        // mIndicators; expanded shows icon_unfold and collapsed shows icon_fold.
        if (isExpanded) {
            mIndicators.get(groupPosition).setImageResource(R.mipmap.icon_unfold);
        } else {
            mIndicators.get(groupPosition).setImageResource(R.mipmap.icon_fold);
        }
    }

    @Override
    public int getGroupCount() {
        return groupData.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A node whose child list is null counts as having zero children, so no child rows are
        // requested for it.
        return groupData.get(groupPosition).getChilds() == null ? 0 : groupData.get(groupPosition).getChilds().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groupData.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return groupData.get(groupPosition).getChilds() == null ? null : groupData.get(groupPosition).getChilds().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are the positions themselves, both for groups and, within a group, for children.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupViewHolder holder;
        // Only a new view is inflated and given a holder as its tag; a recycled view reuses the
        // holder it already carries.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.ex_item_parent, parent, false);
            holder = new GroupViewHolder();

            holder.rlRootView = (RelativeLayout) convertView.findViewById(R.id.root_parent);
            holder.tvTitle = (TextView) convertView.findViewById(R.id.tv_title);
            holder.tvName = (TextView) convertView.findViewById(R.id.tv_parent_name);
            holder.tvValue = (TextView) convertView.findViewById(R.id.tv_parent_value);
            holder.ivIndicator = (ImageView) convertView.findViewById(R.id.iv_icon);

            convertView.setTag(holder);
        } else {
            holder = (GroupViewHolder) convertView.getTag();
        }

        TreeNode treeNode = groupData.get(groupPosition);
        // Title nodes show only the heading text and hide the name/value row, and other nodes do
        // the reverse, so both visibilities are reset on every recycled view.
        if (treeNode.getTreeTitle()) {
            holder.tvTitle.setVisibility(View.VISIBLE);
            holder.rlRootView.setVisibility(View.GONE);
            holder.tvTitle.setText(treeNode.getTitle());

        } else {
            holder.tvTitle.setVisibility(View.GONE);
            holder.rlRootView.setVisibility(View.VISIBLE);
            // The indicator is hidden only when the child list is null; an empty but non-null list
            // still shows it.
            holder.ivIndicator.setVisibility(treeNode.getChilds() == null ? View.GONE : View.VISIBLE);
            holder.tvName.setText(groupData.get(groupPosition).getName());
            holder.tvValue.setText(groupData.get(groupPosition).getValue());
        }

        // The view must be registered before setIndicatorState runs, because that method looks the
        // view up by position.
        mIndicators.put(groupPosition, holder.ivIndicator);
        setIndicatorState(groupPosition, isExpanded);
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ChildViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.ex_item_child, parent, false);
            holder = new ChildViewHolder();

            holder.tvTitle = (TextView) convertView.findViewById(R.id.tv_child_name);
            holder.tvValue = (TextView) convertView.findViewById(R.id.tv_child_value);

            convertView.setTag(holder);
        } else {
            holder = (ChildViewHolder) convertView.getTag();
        }

        // The list asks only for children it counted through getChildrenCount, which returns zero
        // for a null child list, so getChilds is non-null here.
        SelPhysicalFitnessKV.ListResultViewModelsDO.Child child = groupData.get(groupPosition).getChilds().get(childPosition);
        holder.tvTitle.setText(child.getName());
        holder.tvValue.setText(child.getValue());
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    private class GroupViewHolder {
        ImageView ivIndicator;
        TextView tvName;
        TextView tvValue;
        TextView tvTitle;
        RelativeLayout rlRootView;
    }

    private class ChildViewHolder {
        TextView tvTitle;
        TextView tvValue;
    }

    public void setData(List<TreeNode> data) {
        // A null list keeps the current data but still refreshes. A non-null list is stored by
        // reference, so later changes to it appear after the next refresh.
        if (data != null) {
            this.groupData = data;
        }
        notifyDataSetChanged();
    }

    @Override
    public void onGroupExpanded(int groupPosition) {
        Log.d(TAG, "onGroupExpanded() called with: groupPosition = [" + groupPosition + "]");

        if (mOnGroupExpandedListener != null) {
            mOnGroupExpandedListener.onGroupExpanded(groupPosition);
        }
    }

    @Override
    public void onGroupCollapsed(int groupPosition) {
        Log.d(TAG, "onGroupCollapsed() called with: groupPosition = [" + groupPosition + "]");
    }
}
