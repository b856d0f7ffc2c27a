/*
 * Stand-in for the pull-to-refresh library's PullToRefreshBase (the library is not served by any registry
 * here): a small working pull-to-refresh container. It wraps one refreshable view under a header; a pull
 * down when the view is at its top (or up when at its end) shows the header and, once released past the
 * threshold, calls the refresh listener until onRefreshComplete().
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A bare TextView above the view serves as the header, and it shows only for pulls from the start,
 * with no footer for pulls from the end; the library instead scrolls animated loading layouts into
 * view, a footer as well as a header.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout implements ILoadingLayout {

    public enum Mode {
        DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH;

        boolean permitsPullFromStart() {
            return this == PULL_FROM_START || this == BOTH;
        }

        boolean permitsPullFromEnd() {
            return this == PULL_FROM_END || this == BOTH;
        }
    }

    public enum State {
        RESET, PULL_TO_REFRESH, RELEASE_TO_REFRESH, REFRESHING
    }

    public interface OnRefreshListener<V extends View> {
        void onRefresh(PullToRefreshBase<V> refreshView);
    }

    public interface OnRefreshListener2<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    public interface OnLastItemVisibleListener {
        void onLastItemVisible();
    }

    public interface OnPullEventListener<V extends View> {
        void onPullEvent(PullToRefreshBase<V> refreshView, State state, Mode direction);
    }

    /** How far (px) a pull must go before a release refreshes. */
    private static final int PULL_THRESHOLD = 120;

    private final T refreshableView;
    /** Holds the refreshable view and, where one is set, its empty view. */
    protected final FrameLayout refreshableViewWrapper;
    private final TextView headerView;
    private Mode mode = Mode.PULL_FROM_START;
    private State state = State.RESET;
    private Mode pullDirection;
    private boolean showHeader = true;
    private CharSequence lastUpdatedLabel;
    private float downY;
    private OnRefreshListener<T> onRefreshListener;
    private OnRefreshListener2<T> onRefreshListener2;
    private OnPullEventListener<T> onPullEventListener;

    public PullToRefreshBase(Context context) {
        this(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        headerView = new TextView(context);
        headerView.setGravity(Gravity.CENTER);
        headerView.setVisibility(GONE);
        addView(headerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        refreshableView = createRefreshableView(context, attrs);
        refreshableViewWrapper = new FrameLayout(context);
        refreshableViewWrapper.addView(refreshableView);
        addView(refreshableViewWrapper, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    /** Whether the refreshable view shows its first item at the top. */
    protected abstract boolean isReadyForPullStart();

    /** Whether the refreshable view shows its last item at the bottom. */
    protected abstract boolean isReadyForPullEnd();

    public final T getRefreshableView() {
        return refreshableView;
    }

    public final ILoadingLayout getLoadingLayoutProxy() {
        return this;
    }

    @Override
    public void setLastUpdatedLabel(CharSequence label) {
        lastUpdatedLabel = label;
        updateHeader();
    }

    @Override
    public void setNeedShowHeaderView(boolean show) {
        showHeader = show;
        updateHeader();
    }

    public final Mode getMode() {
        return mode;
    }

    public final void setMode(Mode mode) {
        this.mode = mode;
    }

    public final State getState() {
        return state;
    }

    public final boolean isRefreshing() {
        return state == State.REFRESHING;
    }

    public final void setOnRefreshListener(OnRefreshListener<T> listener) {
        onRefreshListener = listener;
        onRefreshListener2 = null;
    }

    public final void setOnRefreshListener(OnRefreshListener2<T> listener) {
        onRefreshListener2 = listener;
        onRefreshListener = null;
    }

    public final void setOnPullEventListener(OnPullEventListener<T> listener) {
        onPullEventListener = listener;
    }

    /** Starts a refresh from the top, as a pull released past the threshold does. */
    public final void setRefreshing() {
        pullDirection = Mode.PULL_FROM_START;
        setState(State.REFRESHING);
    }

    public final void onRefreshComplete() {
        if (state != State.RESET) {
            setState(State.RESET);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // While refreshing, this stub lets touches go on to the list, and it takes over a move of
        // any length; the library by default holds touches during a refresh and waits for the move
        // to pass the touch slop.
        if (mode == Mode.DISABLED || isRefreshing()) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                pullDirection = null;
                return false;
            case MotionEvent.ACTION_MOVE:
                float dy = event.getY() - downY;
                if (dy > 0 && mode.permitsPullFromStart() && isReadyForPullStart()) {
                    pullDirection = Mode.PULL_FROM_START;
                } else if (dy < 0 && mode.permitsPullFromEnd() && isReadyForPullEnd()) {
                    pullDirection = Mode.PULL_FROM_END;
                }
                return pullDirection != null;
            default:
                return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (pullDirection == null || isRefreshing()) {
            return false;
        }
        float distance = Math.abs(event.getY() - downY);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                // The raw finger travel is compared with a fixed 120 px; the library damps the
                // travel by a friction factor and compares it with the height of its loading
                // layout.
                setState(distance >= PULL_THRESHOLD ? State.RELEASE_TO_REFRESH : State.PULL_TO_REFRESH);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                setState(state == State.RELEASE_TO_REFRESH ? State.REFRESHING : State.RESET);
                return true;
            default:
                return true;
        }
    }

    private void setState(State newState) {
        if (state == newState) {
            return;
        }
        state = newState;
        updateHeader();
        if (onPullEventListener != null && pullDirection != null) {
            onPullEventListener.onPullEvent(this, state, pullDirection);
        }
        if (state == State.REFRESHING) {
            if (onRefreshListener != null) {
                onRefreshListener.onRefresh(this);
            } else if (onRefreshListener2 != null) {
                if (pullDirection == Mode.PULL_FROM_END) {
                    onRefreshListener2.onPullUpToRefresh(this);
                } else {
                    onRefreshListener2.onPullDownToRefresh(this);
                }
            }
        }
    }

    private void updateHeader() {
        boolean visible = showHeader && state != State.RESET && pullDirection == Mode.PULL_FROM_START;
        // The header shows only the last-updated label; the library's header also shows pull,
        // release and refreshing labels.
        headerView.setText(lastUpdatedLabel);
        headerView.setVisibility(visible ? VISIBLE : GONE);
    }
}
