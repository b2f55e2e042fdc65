/*
 * Stand-in for LabelsView (com.donkingliang.labels), which no registry here serves: shows a list of
 * labels as tags that wrap onto further lines. The layout's app:selectType says how they are chosen:
 * NONE (not at all), SINGLE (a tap chooses a label, a tap on the chosen one unchooses it) or
 * SINGLE_IRREVOCABLY (always one chosen, the first at the start); every change goes to the listener.
 */
package com.donkingliang.labels;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

public class LabelsView extends ViewGroup {
    private static final int NONE = 1;
    private static final int SINGLE = 2;
    private static final int SINGLE_IRREVOCABLY = 3;

    public interface OnLabelSelectChangeListener {
        void onLabelSelectChange(TextView label, Object data, boolean isSelect, int position);
    }

    public interface LabelTextProvider<T> {
        CharSequence getLabelText(TextView label, int position, T data);
    }

    private final int selectType;
    private final int spacing;
    private OnLabelSelectChangeListener listener;

    public LabelsView(Context context) {
        this(context, null);
    }

    public LabelsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        spacing = dp(8);
        int attr = context.getResources().getIdentifier("selectType", "attr", context.getPackageName());
        int type = NONE;
        if (attrs != null && attr != 0) {
            TypedArray a = context.obtainStyledAttributes(attrs, new int[]{attr});
            type = a.getInt(0, NONE);
            a.recycle();
        }
        selectType = type;
    }

    private int dp(int value) {
        return (int) (value * getResources().getDisplayMetrics().density);
    }

    public void setOnLabelSelectChangeListener(OnLabelSelectChangeListener listener) {
        this.listener = listener;
    }

    public <T> void setLabels(List<T> labels, LabelTextProvider<T> provider) {
        removeAllViews();
        for (int i = 0; i < labels.size(); i++) {
            TextView label = new TextView(getContext());
            // Text size, padding, colours and backgrounds are fixed here, whereas the library
            // takes them from the layout's label attributes; a layout that sets those attributes
            // has no effect on labels in this stub.
            label.setPadding(dp(12), dp(6), dp(12), dp(6));
            label.setTextSize(14);
            label.setTextColor(new ColorStateList(
                    new int[][]{{android.R.attr.state_selected}, {}},
                    new int[]{Color.WHITE, Color.parseColor("#333333")}));
            StateListDrawable background = new StateListDrawable();
            background.addState(new int[]{android.R.attr.state_selected}, shape("#29B8AF"));
            background.addState(new int[]{}, shape("#EEEEEE"));
            label.setBackground(background);
            label.setTag(labels.get(i));
            label.setText(provider.getLabelText(label, i, labels.get(i)));
            final int position = i;
            label.setOnClickListener(v -> onLabelTapped((TextView) v, position));
            addView(label);
        }
        if (selectType == SINGLE_IRREVOCABLY && getChildCount() > 0) {
            select((TextView) getChildAt(0), 0, true);
        }
    }

    private GradientDrawable shape(String color) {
        GradientDrawable shape = new GradientDrawable();
        shape.setColor(Color.parseColor(color));
        shape.setCornerRadius(dp(4));
        return shape;
    }

    /**
     * The library also offers a multiple-choice selectType, which this stub lacks; any selectType
     * other than NONE or SINGLE acts here on taps like SINGLE_IRREVOCABLY, though only
     * SINGLE_IRREVOCABLY itself gets the first label chosen in setLabels.
     */
    private void onLabelTapped(TextView label, int position) {
        if (selectType == NONE) {
            return;
        }
        if (label.isSelected()) {
            if (selectType == SINGLE) {
                select(label, position, false);
            }
            return;
        }
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i).isSelected()) {
                select((TextView) getChildAt(i), i, false);
            }
        }
        select(label, position, true);
    }

    private void select(TextView label, int position, boolean selected) {
        label.setSelected(selected);
        if (listener != null) {
            listener.onLabelSelectChange(label, label.getTag(), selected, position);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int maxWidth = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED) {
            maxWidth = Integer.MAX_VALUE;
        }
        int x = 0, y = 0, lineHeight = 0, widest = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.measure(MeasureSpec.makeMeasureSpec(Math.max(0, maxWidth), MeasureSpec.AT_MOST),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            if (x > 0 && x + child.getMeasuredWidth() > maxWidth) {
                x = 0;
                y += lineHeight + spacing;
                lineHeight = 0;
            }
            x += child.getMeasuredWidth() + spacing;
            widest = Math.max(widest, x - spacing);
            lineHeight = Math.max(lineHeight, child.getMeasuredHeight());
        }
        int width = widest + getPaddingLeft() + getPaddingRight();
        int height = y + lineHeight + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int maxWidth = r - l - getPaddingLeft() - getPaddingRight();
        int x = 0, y = 0, lineHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (x > 0 && x + child.getMeasuredWidth() > maxWidth) {
                x = 0;
                y += lineHeight + spacing;
                lineHeight = 0;
            }
            int left = getPaddingLeft() + x;
            int top = getPaddingTop() + y;
            child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
            x += child.getMeasuredWidth() + spacing;
            lineHeight = Math.max(lineHeight, child.getMeasuredHeight());
        }
    }
}
