/*
 * Renders a plan as a multi-level tree list on top of the treelist library's TreeRecyclerAdapter.
 * mNodes holds the rows shown, rebuilt from mAllNodes when a node toggles. Level-0 rows are
 * section headers backed by a Grouped bean. Deeper rows are backed by a Subitem whose showType and
 * subitemType decide whether content goes under the label, to its right, or becomes a name,
 * explanation and image read from a map. Only level-1 rows with children show an arrow, and taps
 * on level-1 rows call expandOrCollapse to flip the node and rebuild the rows. styleDeal then
 * adjusts the content style by section name.
 */
package com.sydetia.project_android.health.app.plan.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sydetia.project_android.health.R;
import com.sydetia.project_android.health.app.plan.entity.Grouped;
import com.sydetia.project_android.health.app.plan.entity.Subitem;
import com.sydetia.project_android.health.common.api.ApiConstants;
import com.sydetia.project_android.health.common.utils.GlideUtil;
import com.google.gson.internal.LinkedTreeMap;
import com.multilevel.treelist.Node;
import com.multilevel.treelist.TreeHelper;
import com.multilevel.treelist.TreeRecyclerAdapter;

import java.util.List;

//方案自定义布局展示适配器
public class SimpleTreeRecyclerAdapter extends TreeRecyclerAdapter {

    /**
     * pIcon and cIcon go straight to the superclass; this class sets its own arrow images in
     * onBindViewHolder.
     */
    public SimpleTreeRecyclerAdapter(RecyclerView mTree, Context context, List<Node> datas,
                                     int defaultExpandLevel, int pIcon, int cIcon) {
        super(mTree, context, datas, defaultExpandLevel, pIcon, cIcon);
    }

    public SimpleTreeRecyclerAdapter(RecyclerView mTree, Context context, List<Node> datas, int defaultExpandLevel) {
        super(mTree, context, datas, defaultExpandLevel );
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Inflated with no parent, so the inflater does not apply the layout params declared on
        // the row root.
        return new MyHoder(View.inflate(mContext, R.layout.adapter_treeview, null));
    }

    @Override
    public void onBindViewHolder(Node node, RecyclerView.ViewHolder holder, int position) {
        MyHoder hoder = (MyHoder) holder;
        // Level 0 marks a section header: divider and flag shown, label bold; deeper rows hide
        // both and use normal weight.
        if (node.getLevel() == 0) {//一级
            hoder.line.setVisibility(View.VISIBLE);
            hoder.flag.setVisibility(View.VISIBLE);
            hoder.label.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        }else{
            hoder.line.setVisibility(View.GONE);
            hoder.flag.setVisibility(View.GONE);
            hoder.label.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        }
        //设置图标
        if (node.isExpand()) {
            // Arrow up when expanded, down when collapsed; the visibility step below hides it on
            // every level except 1.
            hoder.icon.setImageResource(R.mipmap.icon_arrow_up);
        } else {
            hoder.icon.setImageResource(R.mipmap.icon_arrow_down);
        }
        //设置内容
        hoder.label.setText(node.getName());
        if (node.getLevel() == 0) {
            // Level-0 beans must be Grouped and deeper ones Subitem, or these casts throw
            // ClassCastException.
            Grouped item = (Grouped)node.bean;
            hoder.contentTV.setText(item.getNameSubtext());
        } else {
            Subitem item = (Subitem) node.bean;
            // Deeper labels start grey; Json rows and rows outside the two leaf cases switch to
            // the dark color below.
            hoder.label.setTextColor(mContext.getResources().getColor(R.color.text_69747e));
            // Only leaves use showType, and equals is called on it, so a leaf needs a non-null
            // showType; Bottom puts the content text under the label and needs non-null content.
            if (node.getChildren().isEmpty() && item.getShowType().equals("Bottom")){
                hoder.bottomContentTV.setVisibility(View.VISIBLE);
                hoder.bottomContentTV.setText(item.getSubitemContent().toString());
            }else if (node.getChildren().isEmpty() && item.getShowType().equals("Right")){
                hoder.bottomContentTV.setVisibility(View.GONE);
                // For "Json" content the bean holds a Gson LinkedTreeMap with Name, Explain and
                // Image keys. Name replaces the node label, and Image is a path appended to
                // ApiConstants.getHost(ApiConstants.FILE_HOST).
                if (item.getSubitemType().equals("Json")) {
                    hoder.explainTV.setVisibility(View.VISIBLE);
                    hoder.imageIV.setVisibility(View.VISIBLE);
                    hoder.label.setTextColor(mContext.getResources().getColor(R.color.text_171D25));
                    LinkedTreeMap map = (LinkedTreeMap) item.getSubitemContent();
                    // Name, Explain and Image must all be present in the map, since toString is
                    // called on each value.
                    hoder.label.setText(map.get("Name").toString());
                    hoder.explainTV.setText(map.get("Explain").toString());
                    GlideUtil.loadImage(mContext, ApiConstants.getHost(ApiConstants.FILE_HOST) + map.get("Image").toString(),hoder.imageIV);
                }else {
                    // Plain right-hand content goes to contentTV, and null content gives empty
                    // text.
                    hoder.contentTV.setText(item.getSubitemContent() == null ? "" : item.getSubitemContent().toString());
                }

            }else{
                // Rows with children, and leaves with any other showType, keep a dark label and
                // show no content.
                hoder.label.setTextColor(mContext.getResources().getColor(R.color.text_171D25));
            }
        }
        //设置图标显示或隐藏
        if (node.getLevel() == 1) {
            // INVISIBLE rather than GONE keeps the arrow's space, so labels line up whether or not
            // a row has children.
            if (!node.getChildren().isEmpty()) {
                hoder.icon.setVisibility(View.VISIBLE);
            } else {
                hoder.icon.setVisibility(View.INVISIBLE);
            }
        } else {
            hoder.icon.setVisibility(View.INVISIBLE);
        }
        //设置条目点击事件
        holder.itemView.setOnClickListener(v -> {
            // Taps on level-0 and deeper rows do nothing; position is the index this row was bound
            // at.
            if (node.getLevel() == 1) {
                expandOrCollapse(position);
            }
        });
        // Runs last so the color and weight it sets win over those set above.
        styleDeal(node, hoder);
    }
    private void styleDeal(Node node, MyHoder hoder) {
        if (node.getName() != null) {
            // Keys on the node name, not the Json Name shown in the label; only the three names
            // that call styleUse change the style, and other names leave contentTV as bound.
            switch (node.getName()) {
                case "用药说明":
                    break;
                case "体格情况":
                    styleUse(hoder);
                    break;
                case "营养方案":
                    styleUse(hoder);
                    break;
                case "运动方案":
                    styleUse(hoder);
                    break;
                case "心电图运动试验结果":
                    break;
            }
        }else {
            // A node with no name hides its whole title row.
            hoder.titleRL.setVisibility(View.GONE);
        }
    }

    private void styleUse(MyHoder holder) {
        // Main color and bold mark the content of the highlighted sections.
        holder.contentTV.setTextColor(mContext.getResources().getColor(R.color.main_color));
        holder.contentTV.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
    }

    class MyHoder extends RecyclerView.ViewHolder {
        public View line;

        public RelativeLayout titleRL;
        public TextView flag;
        public TextView label;
        public ImageView imageIV;
        public TextView explainTV;
        public TextView contentTV;
        public TextView bottomContentTV;
        public ImageView icon;

        public MyHoder(View convertView) {
            super(convertView);
            // onBindViewHolder sets some views in one branch only: a row is never bound again to another node
            setIsRecyclable(false);
            line = convertView.findViewById(R.id.line);
            this.titleRL = convertView.findViewById(R.id.rl_title);
            this.flag = convertView.findViewById(R.id.tv_flag);
            this.label = convertView.findViewById(R.id.it_tv_name);
            this.imageIV = convertView.findViewById(R.id.it_iv_image);
            this.explainTV = convertView.findViewById(R.id.it_tv_explain);
            this.contentTV = convertView.findViewById(R.id.it_tv_content);
            this.bottomContentTV = convertView.findViewById(R.id.it_tv_bottom_content);
            this.icon = convertView.findViewById(R.id.it_iv_icon);
        }
    }

    @Override
    public void expandOrCollapse(int position) {
        // position indexes mNodes, the rows shown now, not the full tree.
        Node n = mNodes.get(position);
        if (n != null) {
            // Leaves are ignored, so a tap on them changes nothing.
            if (!n.isLeaf()) {
                n.setExpand(!n.isExpand());
                // The shown rows are rebuilt from the full tree with the new flag and the whole
                // list is redrawn, since rows can appear or vanish anywhere below this one.
                mNodes = TreeHelper.filterVisibleNodeDefaultExpand(mAllNodes);
                notifyDataSetChanged();
            }
        }
    }

}
