/*
 * Implements pull-to-refresh by intercepting vertical drags that begin when the content cannot
 * scroll any further toward the pulled edge. onInterceptTouchEvent records the down point and
 * picks the edge once the drag passes the touch slop. From then on onTouchEvent owns the gesture,
 * and on release it fires onRefresh only if the finger travelled at least pullDistance. The
 * spinner is a second child added by init(); it is moved to the chosen edge and shown by
 * setRefreshing(true), and the caller hides it with setRefreshing(false).
 */
package com.zallaren.view.swipy_refresh_layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

/**
 * Wraps one scrolling child: pulling it down at its top refreshes (TOP), pulling it up at its end
 * loads more (BOTTOM); which edges may be pulled is set by setDirection. A spinner shows at that
 * edge while refreshing.
 */
public class SwipyRefreshLayout extends FrameLayout {

    public interface OnRefreshListener {
        void onRefresh(SwipyRefreshLayoutDirection direction);
    }

    private OnRefreshListener listener;
    private SwipyRefreshLayoutDirection direction = SwipyRefreshLayoutDirection.BOTH;
    private boolean refreshing;
    private ProgressBar progress;
    /**
     * System touch slop in pixels; shorter drags are left to the child as taps or small moves.
     */
    private final int touchSlop;
    /**
     * 64 dp in pixels, e.g. 128 px at density 2. A release this far from the down point, in either
     * direction, triggers the refresh.
     */
    private final int pullDistance;
    /**
     * Y of the last ACTION_DOWN seen by intercept, in this layout's coordinates.
     */
    private float downY;
    /**
     * Edge of the pull in progress, or null when no pull has been claimed. A non-null value is
     * what makes onTouchEvent handle events.
     */
    private SwipyRefreshLayoutDirection pulling;

    public SwipyRefreshLayout(Context context) {
        this(context, null);
    }

    public SwipyRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        pullDistance = (int) (64 * context.getResources().getDisplayMetrics().density);
    }

    /**
     * Adds the spinner above the content; call once the content is in place.
     */
    public void init() {
        // Repeat calls do nothing, so only one spinner is ever added.
        if (progress != null) return;
        progress = new ProgressBar(getContext());
        progress.setVisibility(View.GONE);
        // getContent() tells the spinner from the content by identity with this view.
        addView(progress, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.CENTER_HORIZONTAL | Gravity.TOP));
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        this.listener = listener;
    }

    public void setDirection(SwipyRefreshLayoutDirection direction) {
        this.direction = direction;
    }

    public SwipyRefreshLayoutDirection getDirection() {
        return direction;
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    public void setRefreshing(boolean refreshing) {
        this.refreshing = refreshing;
        // Before init() there is no spinner, so only the flag changes.
        if (progress != null) {
            progress.setVisibility(refreshing ? View.VISIBLE : View.GONE);
        }
    }

    private View getContent() {
        for (int i = 0; i < getChildCount(); i++) {
            // The first child that is not the spinner is the content; with several content
            // children only the first is watched.
            if (getChildAt(i) != progress) return getChildAt(i);
        }
        return null;
    }

    private boolean allows(SwipyRefreshLayoutDirection edge) {
        // BOTH allows either edge; TOP or BOTTOM allows only that edge.
        return direction == SwipyRefreshLayoutDirection.BOTH || direction == edge;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        View content = getContent();
        // While refreshing, disabled or empty, the layout claims nothing, so no second refresh
        // starts until setRefreshing(false).
        if (!isEnabled() || refreshing || content == null) return false;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                // Drops any edge left over from a previous gesture.
                pulling = null;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - downY;
                // A positive dy is a downward drag, and canScrollVertically(-1) false means the
                // content is at its top. Example: with a slop of 16 px, moving 20 px down at the
                // top chooses TOP and intercept returns true. After that the rest of the gesture
                // goes to onTouchEvent.
                if (dy > touchSlop && allows(SwipyRefreshLayoutDirection.TOP) && !content.canScrollVertically(-1)) {
                    pulling = SwipyRefreshLayoutDirection.TOP;
                } else if (dy < -touchSlop && allows(SwipyRefreshLayoutDirection.BOTTOM) && !content.canScrollVertically(1)) {
                    pulling = SwipyRefreshLayoutDirection.BOTTOM;
                }
                break;
            default:
                break;
        }
        return pulling != null;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Without a claimed pull this layout consumes nothing.
        if (pulling == null) return false;
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_UP) {
            float dy = ev.getY() - downY;
            SwipyRefreshLayoutDirection edge = pulling;
            pulling = null;
            // Only the straight distance from the down point to the release counts. With
            // pullDistance 128 px, releasing 100 px away just ends the gesture.
            if (Math.abs(dy) >= pullDistance) {
                // progress is used without a null check, so init() must have run before a pull can
                // complete.
                LayoutParams params = (LayoutParams) progress.getLayoutParams();
                params.gravity = Gravity.CENTER_HORIZONTAL
                        | (edge == SwipyRefreshLayoutDirection.TOP ? Gravity.TOP : Gravity.BOTTOM);
                progress.setLayoutParams(params);
                setRefreshing(true);
                // Nothing here clears refreshing; it stays true, blocking new pulls, until
                // setRefreshing(false) is called.
                if (listener != null) listener.onRefresh(edge);
            }
        } else if (action == MotionEvent.ACTION_CANCEL) {
            pulling = null;
        }
        // Every event of a claimed pull is consumed, so the content sees none of it.
        return true;
    }
}
