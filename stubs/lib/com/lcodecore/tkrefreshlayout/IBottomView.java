/*
 * Stand-in for tkrefreshlayout's IBottomView (TwinklingRefreshLayout), which no registry here serves:
 * what TwinklingRefreshLayout asks of the view shown below its content while it is pulled up.
 */
package com.lcodecore.tkrefreshlayout;

import android.view.View;

public interface IBottomView {
    View getView();

    /** The content is pulled up by this fraction of the load-more distance (1 = far enough to load). */
    void onPullingUp(float fraction);

    /** Loading more has started. */
    void startAnim();

    /** Loading has ended or the pull was let go too early. */
    void reset();
}
