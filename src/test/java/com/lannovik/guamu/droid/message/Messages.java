package com.lannovik.guamu.droid.message;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lannovik.guamu.backend.Store;
import com.lannovik.guamu.droid.AppDriver;
import com.lannovik.guamu.droid.R;
import com.lannovik.guamu.droid.main.MainTabActivity;

import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * Steps the message tests share: the message hub opened from the me tab, the rows of a message
 * list, the delete dialog, and the caller's messages as the backend keeps them.
 */
public final class Messages {

    private Messages() {
    }

    /** Opens the message hub from the me tab's messages entry. */
    public static NotificationActivity openHub(MainTabActivity main) {
        main.findViewById(R.id.mMeMessageView).performClick();
        return AppDriver.follow(main);
    }

    public static ListView list(Activity activity) {
        return ((PullToRefreshListView) activity.findViewById(R.id.pulltorefresh)).getRefreshableView();
    }

    /** The shown row of the adapter item at the position, the list laid out tall enough. */
    public static View row(ListView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 8000);
        return list.getChildAt(position + list.getHeaderViewsCount() - list.getFirstVisiblePosition());
    }

    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    public static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** Confirms the delete dialog shown last with its Delete button. */
    public static void confirmDelete() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog == null || !dialog.isShowing()) {
            throw new AssertionError("no delete dialog");
        }
        if (!"Delete this item?".equals(text(dialog.getWindow().getDecorView(), R.id.tvMsg))) {
            throw new AssertionError(text(dialog.getWindow().getDecorView(), R.id.tvMsg));
        }
        dialog.findViewById(R.id.tvOkBtn).performClick();
    }

    /** The ids of the user's messages of the category, as the backend keeps them. */
    public static List<Long> kept(long userId, int category) {
        List<Long> ids = new ArrayList<>();
        for (JsonObject row : AppDriver.backend().getStore().where("notifications", "userId", String.valueOf(userId))) {
            if (row.get("category").getAsInt() == category) {
                ids.add(Store.id(row));
            }
        }
        return ids;
    }

    /** The first view under the parent that shows the text, or null. */
    public static View withText(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = withText(((ViewGroup) v).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
