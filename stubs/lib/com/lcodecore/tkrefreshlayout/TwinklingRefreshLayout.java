/*
 * Stand-in for tkrefreshlayout's TwinklingRefreshLayout, which no registry here serves: a layout that
 * holds its content (the child given in XML). Pulling the content down past its top shows the header
 * view and, once let go far enough, calls the listener's onRefresh; pulling it up past its end shows the
 * bottom view and calls onLoadMore. Each stays open until finishRefreshing()/finishLoadmore().
 */
package com.lcodecore.tkrefreshlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.lcodecore.tkrefreshlayout.footer.BallPulseView;
import com.lcodecore.tkrefreshlayout.header.progresslayout.ProgressLayout;

public class TwinklingRefreshLayout extends FrameLayout {
    /** Pulled content moves half as far as the finger. */
    private static final float DRAG_RATE = 0.5f;

    private final int triggerDistance;
    private final int touchSlop;
    private final FrameLayout headerBox;
    private final FrameLayout bottomBox;
    private IHeaderView headerView;
    private IBottomView bottomView;
    private RefreshListenerAdapter listener;
    private boolean enableRefresh = true;
    private boolean enableLoadmore = true;
    private boolean enableOverScroll = true;
    private boolean floatRefresh;
    private boolean refreshing;
    private boolean loadingMore;
    /** Start of the drag, 1 = down (refresh side), -1 = up (load-more side), 0 = none. */
    private int dragDirection;
    private float downY;
    /** Current pull in pixels: positive shows the header, negative the bottom view. */
    private int pull;

    public TwinklingRefreshLayout(Context context) {
        this(context, null);
    }

    public TwinklingRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        triggerDistance = (int) (60 * context.getResources().getDisplayMetrics().density);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        headerBox = new FrameLayout(context);
        bottomBox = new FrameLayout(context);
        addView(headerBox, new LayoutParams(LayoutParams.MATCH_PARENT, 0, Gravity.TOP));
        addView(bottomBox, new LayoutParams(LayoutParams.MATCH_PARENT, 0, Gravity.BOTTOM));
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // header and bottom view are drawn over the content (a floating header overlaps it)
        bringChildToFront(headerBox);
        bringChildToFront(bottomBox);
    }

    public void setHeaderView(IHeaderView header) {
        if (header == null) {
            return;
        }
        headerView = header;
        headerBox.removeAllViews();
        headerBox.addView(header.getView(), new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setBottomView(IBottomView bottom) {
        if (bottom == null) {
            return;
        }
        bottomView = bottom;
        bottomBox.removeAllViews();
        bottomBox.addView(bottom.getView(), new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** With a floating header the content stays in place and the header is drawn over it. */
    public void setFloatRefresh(boolean floatRefresh) {
        this.floatRefresh = floatRefresh;
    }

    public void setEnableRefresh(boolean enable) {
        enableRefresh = enable;
    }

    public void setEnableLoadmore(boolean enable) {
        enableLoadmore = enable;
    }

    /** Whether the content may still be pulled (and springs back) on a side whose action is off. */
    public void setEnableOverScroll(boolean enable) {
        enableOverScroll = enable;
    }

    public void setOnRefreshListener(RefreshListenerAdapter listener) {
        this.listener = listener;
    }

    public void finishRefreshing() {
        if (!refreshing) {
            return;
        }
        refreshing = false;
        header().reset();
        setPull(0);
    }

    public void finishLoadmore() {
        if (!loadingMore) {
            return;
        }
        loadingMore = false;
        bottom().reset();
        setPull(0);
    }

    private IHeaderView header() {
        if (headerView == null) {
            setHeaderView(new ProgressLayout(getContext()));
        }
        return headerView;
    }

    private IBottomView bottom() {
        if (bottomView == null) {
            setBottomView(new BallPulseView(getContext()));
        }
        return bottomView;
    }

    /** The content: the child that is neither the header nor the bottom box. */
    private View content() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != headerBox && child != bottomBox) {
                return child;
            }
        }
        return null;
    }

    private static boolean canScroll(View view, int direction) {
        if (view == null || view.getVisibility() != VISIBLE) {
            return false;
        }
        if (view.canScrollVertically(direction)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (canScroll(group.getChildAt(i), direction)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Decides from a move of dy whether a pull starts: only past the content's edge, on an allowed side. */
    private int startDirection(float dy) {
        if (dy > touchSlop && (enableRefresh || enableOverScroll) && !canScroll(content(), -1)) {
            return 1;
        }
        if (dy < -touchSlop && (enableLoadmore || enableOverScroll) && !canScroll(content(), 1)) {
            return -1;
        }
        return 0;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (refreshing || loadingMore) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                dragDirection = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                dragDirection = startDirection(ev.getY() - downY);
                break;
            default:
                break;
        }
        return dragDirection != 0;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (refreshing || loadingMore) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                dragDirection = 0;
                return true;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - downY;
                if (dragDirection == 0) {
                    dragDirection = startDirection(dy);
                }
                if (dragDirection != 0) {
                    int p = (int) (dy * DRAG_RATE);
                    // a pull stays on the side it started on, and goes at most twice the trigger distance
                    p = dragDirection > 0 ? Math.max(0, p) : Math.min(0, p);
                    setPull(Math.max(-2 * triggerDistance, Math.min(2 * triggerDistance, p)));
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragDirection != 0) {
                    release();
                }
                dragDirection = 0;
                return true;
            default:
                return true;
        }
    }

    private void release() {
        if (pull >= triggerDistance && enableRefresh) {
            refreshing = true;
            setPull(triggerDistance);
            header().startAnim();
            if (listener != null) {
                listener.onRefresh(this);
            }
        } else if (-pull >= triggerDistance && enableLoadmore) {
            loadingMore = true;
            setPull(-triggerDistance);
            bottom().startAnim();
            if (listener != null) {
                listener.onLoadMore(this);
            }
        } else {
            setPull(0);
        }
    }

    private void setPull(int p) {
        pull = p;
        boolean showHeader = p > 0 && enableRefresh;
        boolean showBottom = p < 0 && enableLoadmore;
        setBoxHeight(headerBox, showHeader ? p : 0);
        setBoxHeight(bottomBox, showBottom ? -p : 0);
        if (showHeader) {
            header().onPullingDown(p / (float) triggerDistance);
        }
        if (showBottom) {
            bottom().onPullingUp(-p / (float) triggerDistance);
        }
        View content = content();
        if (content != null) {
            content.setTranslationY(showHeader && floatRefresh ? 0 : p);
        }
    }

    private static void setBoxHeight(View box, int height) {
        ViewGroup.LayoutParams lp = box.getLayoutParams();
        if (lp.height != height) {
            lp.height = height;
            box.setLayoutParams(lp);
        }
    }
}
