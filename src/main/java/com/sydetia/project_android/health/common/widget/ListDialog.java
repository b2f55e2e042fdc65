/*
 * Fills a bottom dialog with a column of centred 48 dp text rows, one for each string handed to
 * addData. addData can be called more than once, and the new rows number on from those already
 * there. Tapping a row dismisses the dialog and then reports that row to whichever listener is set
 * at that moment. The Dialog itself is made from the column on the first show and reused
 * afterwards.
 */
package com.sydetia.project_android.health.common.widget;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sydetia.project_android.health.common.utils.Util;

import java.util.List;

import dialog.BottomDialog;

/**
 * A list of choices sliding up from the bottom; tapping one closes it and tells the listener the
 * choice's position and text.
 */
public class ListDialog extends BottomDialog {
    private final LinearLayout layout;
    private OnItemSelectedListener onItemSelectedListener;

    public interface OnItemSelectedListener {
        void onItemSelected(int position, String data);
    }

    public ListDialog(Context context) {
        super(context);
        layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setBackgroundColor(Color.WHITE);
        // A minimum of the full screen width makes the sheet span the screen.
        layout.setMinimumWidth(context.getResources().getDisplayMetrics().widthPixels);
    }

    public ListDialog addData(List<String> data) {
        for (String item : data) {
            // The position is the row count before this row is added, so a second call keeps
            // numbering: 3 rows, then 2 more, gives those 3 and 4.
            final int position = layout.getChildCount();
            TextView tv = new TextView(getContext());
            tv.setGravity(Gravity.CENTER);
            tv.setTextSize(16f);
            tv.setTextColor(Color.BLACK);
            tv.setText(item);
            tv.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    Util.dp2px(getContext(), 48)));
            // The listener field is read at tap time, so setOnItemSelectedListener may come before
            // or after addData.
            tv.setOnClickListener(v -> {
                dismiss();
                if (onItemSelectedListener != null) {
                    onItemSelectedListener.onItemSelected(position, item);
                }
            });
            layout.addView(tv);
        }
        return this;
    }

    public ListDialog setOnItemSelectedListener(OnItemSelectedListener listener) {
        onItemSelectedListener = listener;
        return this;
    }

    @Override
    public void show() {
        if (getDialog() == null) {
            createDialog(layout);
        }
        super.show();
    }
}
