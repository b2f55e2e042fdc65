/*
 * Stand-in for tkrefreshlayout's IHeaderView (TwinklingRefreshLayout), which no registry here serves:
 * what TwinklingRefreshLayout asks of the view shown above its content while it is pulled down.
 */
package com.lcodecore.tkrefreshlayout;

import android.view.View;

public interface IHeaderView {
    View getView();

    /** The content is pulled down by this fraction of the refresh distance (1 = far enough to refresh). */
    void onPullingDown(float fraction);

    /** Refreshing has started. */
    void startAnim();

    /** Refreshing has ended or the pull was let go too early. */
    void reset();
}
