/*
 * Switches one FrameLayout between content, error and placeholder views. Each view is built by a
 * factory method on first use, then only toggled between visible and gone. Subclasses supply the
 * content and error layouts and route button clicks to their callback of type T. getContainer must
 * be called before any show method, since those add children straight to the container field.
 */
package com.lannovik.guamu.droid.emptyview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.lannovik.guamu.droid.R;
import com.lannovik.guamu.droid.app.AppContext;

public abstract class BaseEmptyViewManager<T extends BaseCallback> implements View.OnClickListener {

    protected T callback;
    /**
     * Created once by getContainer and then reused; each child view is added to it at most once.
     */
    protected FrameLayout container = null;
    protected View contentView = null;
    protected View errorView = null;
    protected View placeholderView = null;

    protected View footerView;
    protected View headerView;

    public BaseEmptyViewManager(T aCallback) {
        this.callback = aCallback;
    }

    public T getCallback() {
        return callback;
    }

    /**
     * Inflates with the application context from AppContext, not the context passed to the show
     * methods.
     */
    protected LayoutInflater getInflater() {
        return (LayoutInflater) AppContext.getInstance().getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    protected abstract View createContentView(Context context);

    protected abstract View createErrorView(Context context);

    /**
     * Final, so every manager returns the same FrameLayout for its lifetime; the context matters
     * only on the first call.
     */
    public final ViewGroup getContainer(Context context) {
        if (container == null) {
            container = new FrameLayout(context);
        }
        return container;
    }

    public void showContent(Context context) {
        // Everything is hidden first so only the requested view ends up visible. A factory
        // returning null leaves all views hidden, and the factory is tried again on the next call.
        hideAllViews();
        if (null == contentView) {
            contentView = createContentView(context);
            if (null != contentView) {
                container.addView(contentView);
            }
        }
        if (null != contentView) {
            contentView.setVisibility(View.VISIBLE);
        }
    }

    public void showError(Context context) {
        hideAllViews();
        if (null == errorView) {
            errorView = createErrorView(context);
            if (null != errorView) {
                container.addView(errorView);
            }
        }
        if (null != errorView) {
            errorView.setVisibility(View.VISIBLE);
        }
    }

    public void showPlaceholder(Context context) {
        hideAllViews();
        if (null == placeholderView) {
            placeholderView = createPlaceholderView(context);
            if (null != placeholderView) {
                container.addView(placeholderView);
            }
        }
        if (null != placeholderView) {
            placeholderView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The default placeholder is the empty_white layout; subclasses may override it.
     */
    protected View createPlaceholderView(Context context) {
        return getInflater().inflate(R.layout.empty_white, getContainer(context), false);
    }

    /**
     * Callable before getContainer: with no container it does nothing.
     */
    public void hideAllViews() {
        if (null != container) {
            int count = container.getChildCount();
            for (int i = 0; i < count; i++) {
                View view = container.getChildAt(i);
                view.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Empty hooks for subclasses to override.
     */
    public void onAttach(Context context) {
    }

    public void onDetach(Context context) {
    }

}
