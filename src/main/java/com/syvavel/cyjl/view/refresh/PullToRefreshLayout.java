/*
 * A pull gesture is recognised in two steps. onInterceptTouchEvent records where the finger went
 * down and claims the gesture once a downward move passes the touch slop while canPull holds.
 * onTouchEvent then grows the header to half the finger's travel. A release past the threshold
 * sets refreshing, holds the header open and calls the listener's onRefresh. While refreshing is
 * set, canPull is false, so no new pull starts until refreshFinish clears it.
 */
package com.syvavel.cyjl.view.refresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A vertical layout with a header above its one content child: dragging the content down from its
 * top past a threshold starts a refresh, which refreshFinish ends.
 */
public class PullToRefreshLayout extends LinearLayout {

    public interface OnRefreshListener {
        void onRefresh(PullToRefreshLayout pullToRefreshLayout);

        void onLoadMore(PullToRefreshLayout pullToRefreshLayout);

        boolean canOnLoadMore();

        boolean canRefresh();
    }

    private final TextView header;
    private final float threshold;
    private final int touchSlop;
    private OnRefreshListener listener;
    private float downY;
    private boolean refreshing;

    public PullToRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // 60 dp in pixels; at density 2 this is 120 px, and because the header gets half the drag,
        // the finger must travel more than 240 px.
        threshold = 60 * getResources().getDisplayMetrics().density;
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        header = new TextView(context);
        header.setGravity(Gravity.CENTER);
        // Zero height keeps the header invisible until a pull sizes it.
        addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        this.listener = listener;
    }

    private boolean canPull() {
        // The header is child 0, so the content is child 1; a pull is allowed only when that
        // content cannot scroll further up, or when there is no content at all.
        return !refreshing && listener != null && listener.canRefresh()
                && (getChildCount() < 2 || !getChildAt(1).canScrollVertically(-1));
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            // downY is shared with onTouchEvent, which measures every later pull from it.
            downY = ev.getY();
        }
        // With a touch slop of 16 px, a move 20 px below downY is taken from the child; upward
        // moves are never intercepted.
        return ev.getActionMasked() == MotionEvent.ACTION_MOVE && ev.getY() - downY > touchSlop && canPull();
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Once refreshing is set, every later event is refused, so the header stays at threshold
        // height.
        if (!canPull()) {
            return false;
        }
        // Halved drag distance: a 600 px finger move gives a 300 px header.
        float pulled = (ev.getY() - downY) / 2;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                // Clamped at 0 so dragging back above the start point cannot give a negative
                // height.
                setHeader((int) Math.max(0, pulled), pulled > threshold ? "释放刷新" : "下拉刷新");
                break;
            case MotionEvent.ACTION_UP:
                if (pulled > threshold) {
                    refreshing = true;
                    // The header is held at exactly the threshold height while the listener
                    // refreshes.
                    setHeader((int) threshold, "正在刷新…");
                    listener.onRefresh(this);
                    break;
                }
                // fall through: not pulled far enough
            case MotionEvent.ACTION_CANCEL:
                setHeader(0, "");
                break;
        }
        // Consuming the event keeps the rest of the gesture coming to this view.
        return true;
    }

    /** Ends the refresh in progress, whatever its status. */
    public void refreshFinish(int status) {
        // status is not read; any call clears the flag and collapses the header.
        refreshing = false;
        setHeader(0, "");
    }

    private void setHeader(int height, String text) {
        header.getLayoutParams().height = height;
        header.setText(text);
        // The height is changed in the existing LayoutParams, so requestLayout is what makes it
        // take effect.
        header.requestLayout();
    }
}
