/*
 * Stand-in for tkrefreshlayout's ProgressLayout header (TwinklingRefreshLayout), which no registry
 * here serves: a spinner centred in the pulled-open header, fading in with the pull and turning while
 * the refresh runs.
 */
package com.lcodecore.tkrefreshlayout.header.progresslayout;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.lcodecore.tkrefreshlayout.IHeaderView;

public class ProgressLayout extends FrameLayout implements IHeaderView {
    private final ProgressBar spinner;

    public ProgressLayout(Context context) {
        super(context);
        spinner = new ProgressBar(context);
        spinner.setIndeterminate(true);
        int size = (int) (36 * context.getResources().getDisplayMetrics().density);
        addView(spinner, new LayoutParams(size, size, Gravity.CENTER));
        reset();
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void onPullingDown(float fraction) {
        spinner.setVisibility(VISIBLE);
        spinner.setAlpha(Math.min(1f, fraction));
    }

    @Override
    public void startAnim() {
        spinner.setVisibility(VISIBLE);
        spinner.setAlpha(1f);
    }

    @Override
    public void reset() {
        spinner.setVisibility(GONE);
    }
}
