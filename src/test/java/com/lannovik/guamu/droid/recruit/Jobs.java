package com.lannovik.guamu.droid.recruit;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lannovik.guamu.droid.AppDriver;
import com.lannovik.guamu.droid.app.session.UserStore;
import com.lannovik.guamu.droid.entry.splash.CityUtils;
import com.lannovik.guamu.droid.entry.splash.SplashActivity;
import com.lannovik.guamu.droid.main.MainTabActivity;

import org.robolectric.shadows.ShadowDialog;

/**
 * Small steps the job tests share: the app started from its splash (which finds the city the job
 * lists are asked for) and logged in, rows of a pull-to-refresh list, and the dialog shown last.
 */
public final class Jobs {

    private Jobs() {
    }

    /** Starts the app at its splash until the city is found, then logs in; the main tabs. */
    public static MainTabActivity logIn(String phone) {
        AppDriver.backend();
        startCity();
        return AppDriver.logIn(phone, AppDriver.PASSWORD);
    }

    /**
     * Starts the app at its splash until the city is found and the splash moves on (the screen it
     * opens next is left unstarted), from a fresh install: a tourist's start.
     */
    public static void startCity() {
        AppDriver.resetApp();
        UserStore.getInstance().logout();
        SplashActivity splash = AppDriver.start(SplashActivity.class);
        AppDriver.runUntil(() -> CityUtils.loadCityInfo().getCityCode() != null
                && AppDriver.nextStarted(splash) != null);
    }

    public static ListView list(Activity activity, int pullToRefreshId) {
        return ((PullToRefreshListView) activity.findViewById(pullToRefreshId)).getRefreshableView();
    }

    public static ListView list(View parent, int pullToRefreshId) {
        return ((PullToRefreshListView) parent.findViewById(pullToRefreshId)).getRefreshableView();
    }

    /** The shown row of the adapter item at the position (after the list's headers). */
    public static View row(ListView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 8000);
        return list.getChildAt(position + list.getHeaderViewsCount() - list.getFirstVisiblePosition());
    }

    /** Taps the row of the adapter item at the position. */
    public static void click(ListView list, int position) {
        int at = position + list.getHeaderViewsCount();
        list.performItemClick(row(list, position), at, list.getItemIdAtPosition(at));
    }

    /** Waits for a shown dialog holding the view, and returns it. */
    public static Dialog dialogWith(int viewId) {
        AppDriver.runUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(viewId) != null);
        return ShadowDialog.getLatestDialog();
    }
}
