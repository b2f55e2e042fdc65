package com.sydetia.project_android.health.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.sydetia.project_android.health.R;

/**
 * One tab of the main screen's bottom bar (app.main.NavFragment): an icon over a title, and the
 * class of the fragment the tab shows. Selected, the title takes the main colour.
 */
public class NavigationButton extends LinearLayout {
    private final ImageView iconView;
    private final TextView titleView;
    private Class<? extends Fragment> clx;
    private Fragment fragment;

    public NavigationButton(Context context) {
        this(context, null);
    }

    public NavigationButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        iconView = new ImageView(context);
        titleView = new TextView(context);
        titleView.setTextSize(11);
        addView(iconView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(titleView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        setSelected(false);
    }

    public void init(int iconRes, int titleRes, Class<? extends Fragment> clx) {
        iconView.setImageResource(iconRes);
        titleView.setText(titleRes);
        this.clx = clx;
    }

    public Class<? extends Fragment> getClx() {
        return clx;
    }

    /** The tab's fragment once it has been made (null before). */
    public Fragment getFragment() {
        return fragment;
    }

    public void setFragment(Fragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        iconView.setSelected(selected);
        titleView.setTextColor(ContextCompat.getColor(getContext(), selected ? R.color.main_color : R.color.gray_999999));
    }
}
