package com.obvivex.tordara.refreshlayout;

import android.content.Context;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.obvivex.tordara.refreshlayout.Footer.NSLoadingView;
import com.obvivex.tordara.refreshlayout.header.progresslayout.NSProgressLayout;
import com.obvivex.tordara.refreshlayout.utils.NSDensityUtil;

/**
 * Pull-to-refresh container around one scrolling view. Pulling down at the top of the list opens
 * the header; letting go past the refresh distance calls onRefresh until finishRefreshing.
 * Pulling up at the end opens the footer the same way for onLoadMore / finishLoadmore.
 */
public class NSTwinklingRefreshLayout extends RelativeLayout {

    /** Drag distance is damped by this factor, so the header follows the finger at half speed. */
    private static final float DRAG_RATE = 0.5f;

    private final FrameLayout headerContainer;
    private final FrameLayout bottomContainer;
    private final int touchSlop;
    private final int headerHeight;
    private final int maxHeadHeight;
    private final int bottomHeight;

    private NSProgressLayout headerView;
    private NSLoadingView bottomView;
    private View targetView;
    private NSRefreshListenerAdapter refreshListener;

    private boolean enableRefresh = true;
    private boolean enableLoadmore = true;
    private boolean enableOverScroll = true;
    /** Floating: the header/footer covers the content instead of pushing it aside. */
    private boolean floatRefresh;
    private boolean moreFloatRefresh;

    private boolean refreshing;
    private boolean loadingMore;
    private float downY;
    /** 1 while pulling the header down, -1 while pulling the footer up, 0 otherwise. */
    private int dragMode;

    public NSTwinklingRefreshLayout(Context context) {
        this(context, null);
    }

    public NSTwinklingRefreshLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NSTwinklingRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        headerHeight = NSDensityUtil.dp2px(context, 60);
        maxHeadHeight = NSDensityUtil.dp2px(context, 120);
        bottomHeight = NSDensityUtil.dp2px(context, 50);

        headerContainer = new FrameLayout(context);
        LayoutParams headerParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0);
        headerParams.addRule(ALIGN_PARENT_TOP);
        addView(headerContainer, headerParams);

        bottomContainer = new FrameLayout(context);
        LayoutParams bottomParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0);
        bottomParams.addRule(ALIGN_PARENT_BOTTOM);
        addView(bottomContainer, bottomParams);

        setHeaderView(new NSProgressLayout(context));
        setBottomView(new NSLoadingView(context));
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The containers were added in the constructor, before the XML children; keep them on
        // top so the header and footer draw over the content.
        headerContainer.bringToFront();
        bottomContainer.bringToFront();
    }

    public void setHeaderView(NSProgressLayout header) {
        if (header == null) {
            return;
        }
        headerContainer.removeAllViews();
        headerView = header;
        headerContainer.addView(header, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, headerHeight));
    }

    public void setBottomView(NSLoadingView bottom) {
        if (bottom == null) {
            return;
        }
        bottomContainer.removeAllViews();
        bottomView = bottom;
        bottomContainer.addView(bottom, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, bottomHeight));
    }

    public void setTargetView(View targetView) {
        this.targetView = targetView;
    }

    public void setOnRefreshListener(NSRefreshListenerAdapter refreshListener) {
        this.refreshListener = refreshListener;
    }

    public void setEnableRefresh(boolean enableRefresh) {
        this.enableRefresh = enableRefresh;
    }

    public void setEnableLoadmore(boolean enableLoadmore) {
        this.enableLoadmore = enableLoadmore;
    }

    /** Without over-scroll the header and footer never open past their own height. */
    public void setEnableOverScroll(boolean enableOverScroll) {
        this.enableOverScroll = enableOverScroll;
    }

    public void setFloatRefresh(boolean floatRefresh) {
        this.floatRefresh = floatRefresh;
    }

    public void setMoreFloatRefresh(boolean moreFloatRefresh) {
        this.moreFloatRefresh = moreFloatRefresh;
    }

    public void finishRefreshing() {
        refreshing = false;
        setHeaderHeight(0);
        headerView.onFinish(null);
    }

    public void finishLoadmore() {
        loadingMore = false;
        setBottomHeight(0);
        bottomView.onFinish();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (refreshing || loadingMore) {
            return super.onInterceptTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                dragMode = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - downY;
                View target = getTarget();
                if (dy > touchSlop && enableRefresh && (target == null || !target.canScrollVertically(-1))) {
                    dragMode = 1;
                    downY = ev.getY();
                    return true;
                }
                if (dy < -touchSlop && enableLoadmore && target != null && !target.canScrollVertically(1)) {
                    dragMode = -1;
                    downY = ev.getY();
                    return true;
                }
                break;
            default:
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (dragMode == 0 && !onInterceptTouchEvent(event)) {
            // content that takes no touches leaves them here: the down is kept, so that the
            // moves come too and a pull is looked for in them as in onInterceptTouchEvent
            return super.onTouchEvent(event) || event.getActionMasked() == MotionEvent.ACTION_DOWN;
        }
        float distance = (event.getY() - downY) * DRAG_RATE;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                if (dragMode == 1) {
                    setHeaderHeight(limit(distance, enableOverScroll ? maxHeadHeight : headerHeight));
                    headerView.onPullingDown(distance / headerHeight);
                    if (refreshListener != null) refreshListener.onPullingDown(this, distance / headerHeight);
                } else {
                    setBottomHeight(limit(-distance, enableOverScroll ? maxHeadHeight : bottomHeight));
                    bottomView.onPullingUp(-distance / bottomHeight);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                int mode = dragMode;
                dragMode = 0;
                if (mode == 1) {
                    if (distance >= headerHeight && event.getActionMasked() == MotionEvent.ACTION_UP) {
                        startRefresh();
                    } else {
                        finishRefreshing();
                    }
                } else {
                    if (-distance >= bottomHeight && event.getActionMasked() == MotionEvent.ACTION_UP) {
                        startLoadMore();
                    } else {
                        finishLoadmore();
                        if (refreshListener != null) {
                            refreshListener.onLoadmoreCanceled();
                        }
                    }
                }
                return true;
            default:
                return true;
        }
    }

    private void startRefresh() {
        refreshing = true;
        setHeaderHeight(headerHeight);
        headerView.startAnim(maxHeadHeight, headerHeight);
        if (refreshListener != null) {
            refreshListener.onRefresh(this);
        }
    }

    private void startLoadMore() {
        loadingMore = true;
        setBottomHeight(bottomHeight);
        bottomView.startAnim();
        if (refreshListener != null) {
            refreshListener.onLoadMore(this);
        }
    }

    private int limit(float value, int max) {
        return (int) Math.max(0, Math.min(value, max));
    }

    private void setHeaderHeight(int height) {
        headerContainer.getLayoutParams().height = height;
        headerContainer.requestLayout();
        View content = getContentView();
        if (content != null) {
            content.setTranslationY(floatRefresh ? 0 : height);
        }
    }

    private void setBottomHeight(int height) {
        bottomContainer.getLayoutParams().height = height;
        bottomContainer.requestLayout();
        View content = getContentView();
        if (content != null) {
            content.setTranslationY(moreFloatRefresh ? 0 : -height);
        }
    }

    /** The first child from the layout, i.e. not the header or footer container. */
    private View getContentView() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != headerContainer && child != bottomContainer) {
                return child;
            }
        }
        return null;
    }

    /** The view whose scroll position decides whether a drag opens the header or footer. */
    private View getTarget() {
        if (targetView != null) {
            return targetView;
        }
        View content = getContentView();
        View scrolling = findScrollingView(content);
        return scrolling != null ? scrolling : content;
    }

    private View findScrollingView(View view) {
        if (view == null || view.getVisibility() != VISIBLE) {
            return null;
        }
        if (view instanceof RecyclerView || view instanceof AbsListView || view instanceof ScrollView
                || view instanceof NestedScrollView || view instanceof WebView) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = findScrollingView(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
