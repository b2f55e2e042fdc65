package com.sydetia.project_android.health.common.widget.symptomPicker.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.sydetia.project_android.health.common.utils.Util;
import com.sydetia.project_android.health.common.widget.symptomPicker.model.TreeNode;

import java.util.ArrayList;
import java.util.List;

/**
 * Picks one node of a tree of up to five levels: a row of tabs shows the node chosen on each level
 * (a tap on a tab goes back to that level), the list below the nodes of the current level. A node
 * with children opens the next level; a leaf, or any node on the fifth level, ends the pick and
 * goes to the callback with its level (0-4) and the chosen node of each level (null below it).
 */
public class AddressPickerView extends LinearLayout {
    private static final int MAX_LEVELS = 5;

    public interface OnPickerResultCallBack {
        void onResult(int level, TreeNode nodeLv1, TreeNode nodeLv2, TreeNode nodeLv3, TreeNode nodeLv4, TreeNode nodeLv5);
    }

    private final LinearLayout tabs;
    private final LinearLayout items;
    private final TreeNode[] chosen = new TreeNode[MAX_LEVELS];
    private List<TreeNode> roots = new ArrayList<>();
    private int level;
    private OnPickerResultCallBack callBack;

    public AddressPickerView(Context context) {
        this(context, null);
    }

    public AddressPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setBackgroundColor(Color.WHITE);
        HorizontalScrollView tabScroll = new HorizontalScrollView(context);
        tabs = new LinearLayout(context);
        tabScroll.addView(tabs);
        addView(tabScroll, new LayoutParams(LayoutParams.MATCH_PARENT, Util.dp2px(context, 44)));
        ScrollView itemScroll = new ScrollView(context);
        items = new LinearLayout(context);
        items.setOrientation(VERTICAL);
        itemScroll.addView(items);
        addView(itemScroll, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
    }

    public void setProvinceData(List<TreeNode> data) {
        roots = data == null ? new ArrayList<>() : data;
        show(0);
    }

    public void setPickerResultCallBack(OnPickerResultCallBack callBack) {
        this.callBack = callBack;
    }

    /** Shows the nodes of level, forgetting the choices from that level on. */
    private void show(int level) {
        this.level = level;
        for (int i = level; i < MAX_LEVELS; i++) {
            chosen[i] = null;
        }
        tabs.removeAllViews();
        for (int i = 0; i < level; i++) {
            final int back = i;
            tabs.addView(tab(chosen[i].getName(), Color.parseColor("#333333"), v -> show(back)));
        }
        tabs.addView(tab("请选择", Color.parseColor("#29B8AF"), null));
        items.removeAllViews();
        for (final TreeNode node : level == 0 ? roots : chosen[level - 1].getChildren()) {
            TextView item = new TextView(getContext());
            item.setText(node.getName());
            item.setTextSize(15);
            item.setTextColor(Color.parseColor("#333333"));
            item.setGravity(Gravity.CENTER_VERTICAL);
            item.setPadding(Util.dp2px(getContext(), 16), 0, Util.dp2px(getContext(), 16), 0);
            item.setOnClickListener(v -> pick(node));
            items.addView(item, new LayoutParams(LayoutParams.MATCH_PARENT, Util.dp2px(getContext(), 44)));
        }
    }

    private TextView tab(String text, int color, View.OnClickListener listener) {
        TextView tab = new TextView(getContext());
        tab.setText(text);
        tab.setTextSize(15);
        tab.setTextColor(color);
        tab.setGravity(Gravity.CENTER);
        tab.setPadding(Util.dp2px(getContext(), 12), 0, Util.dp2px(getContext(), 12), 0);
        tab.setOnClickListener(listener);
        tab.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        return tab;
    }

    private void pick(TreeNode node) {
        chosen[level] = node;
        if (!node.getChildren().isEmpty() && level < MAX_LEVELS - 1) {
            show(level + 1);
        } else if (callBack != null) {
            callBack.onResult(level, chosen[0], chosen[1], chosen[2], chosen[3], chosen[4]);
        }
    }
}
