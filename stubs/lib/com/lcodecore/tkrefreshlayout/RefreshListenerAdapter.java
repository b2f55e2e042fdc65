/*
 * Stand-in for tkrefreshlayout's RefreshListenerAdapter (TwinklingRefreshLayout), which no registry
 * here serves: the callbacks TwinklingRefreshLayout makes; screens override the ones they need.
 */
package com.lcodecore.tkrefreshlayout;

public abstract class RefreshListenerAdapter {
    /** Pulled down far enough and let go; the screen ends it with finishRefreshing(). */
    public void onRefresh(TwinklingRefreshLayout refreshLayout) {
    }

    /** Pulled up far enough at the end of the content and let go; the screen ends it with finishLoadmore(). */
    public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
    }
}
