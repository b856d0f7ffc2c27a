/*
 * Shared UI helpers for loading portraits with gender-based fallback images, sizing a ListView to
 * its full content, showing the login prompt, and starting the main tabs, login, picture viewer,
 * home and splash screens. Methods without an Activity start screens from the application context
 * through startActivityInNewTask, which adds FLAG_ACTIVITY_NEW_TASK because that context has no
 * task of its own. The other helpers handle keyboard focus and an OK icon.
 */
package com.lannovik.guamu.droid.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.lannovik.guamu.droid.R;
import com.lannovik.guamu.droid.app.AppContext;
import com.lannovik.guamu.droid.app.session.AppSettings;
import com.lannovik.guamu.droid.component.image.loader.ImageLoader;
import com.lannovik.guamu.droid.component.image.viewer.ImageViewerActivity;
import com.lannovik.guamu.droid.entry.splash.SplashActivity;
import com.lannovik.guamu.droid.libs.utils.app.StringUtils;
import com.lannovik.guamu.droid.main.MainTabActivity;
import com.lannovik.guamu.droid.rest.model.PictureResource;
import com.lannovik.guamu.droid.user.login.LoginActivity;
import com.lannovik.guamu.droid.util.dialog.DialogUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.ArrayList;

public class UiUtil {
    /**
     * Gender "0" picks the woman rect image, any other non-empty value picks the man rect image,
     * and null or empty picks the plain woman image. The chosen image fills both later
     * createOptions slots, after the rect loading placeholder.
     */
    public static void loadPortrait(ImageView imageView, String url, String gender) {
        int defaultImgResId = R.drawable.default_portrait_woman;
        if(!StringUtils.isNullOrEmpty(gender)) {
            if(gender.equals("0")) {
                defaultImgResId = R.drawable.default_portrait_woman_rect;
            } else {
                defaultImgResId = R.drawable.default_portrait_man_rect;
            }
        }

        // Corners are 5 dp, which is 10 px at density 2.
        int cornerPixelSize = PixelUtil.dip2px(5.0f);
        DisplayImageOptions options = ImageLoader.getInstance().createOptions(R.drawable.loading_default_rect, defaultImgResId, defaultImgResId, cornerPixelSize);
                ImageLoader.getInstance().displayImage(imageView, url, options);
    }

    public static void loadPortraitInList(ImageView imageView, String url, String gender) {
        // The corner size passed on is the list portrait size itself; getDimensionPixelOffset
        // truncates it to an int.
        int cornerPixelSize = AppContext.getInstance().getResources().getDimensionPixelOffset(R.dimen.portrait_size_in_list);
        loadPortraitSized(imageView, url, gender, cornerPixelSize);
    }

    public static void loadPortraitSized(ImageView imageView, String url, String gender, int cornerPixelSize) {
        int defaultImgResId = R.drawable.default_portrait_woman;
        // Here null, empty and "0" all give the woman image, and the non-rect drawables are used.
        if(!StringUtils.isNullOrEmpty(gender) && !gender.equals("0")) {
            defaultImgResId = R.drawable.default_portrait_man;
        }

        DisplayImageOptions options = ImageLoader.getInstance().createOptions(R.drawable.loading_default, defaultImgResId, defaultImgResId, cornerPixelSize);
                ImageLoader.getInstance().displayImage(imageView, url, options);
    }

    /**
     * EnrollLoginListener dismisses the dialog and opens login, while DismissListener only
     * dismisses; they are passed in the same order as the login and cancel labels.
     */
    public static void showLoginDialog(Activity activity) {
        DialogUtil.showMessageBoxNoTitle(activity, activity.getString(R.string.btn_login_enroll),
                AppContext.getInstance().getString(R.string.btn_login),
                AppContext.getInstance().getString(R.string.btn_cancel),
                new EnrollLoginListener(activity),
                new DismissListener());
    }

    /**
     * Sets the list's height so every row shows without scrolling. Each row is inflated fresh with
     * a null convertView, measured with no size limit, and the heights are summed plus one divider
     * between each pair. For example, three 40 px rows with 2 px dividers give 120 + 2 * 2 = 124.
     * An empty adapter gives 0, because Math.max stops the divider count from going to -1. The
     * list must already have an adapter and layout params.
     */
    public static void fitListViewHeight(ListView listView) {
        ListAdapter adapter = listView.getAdapter();

        int totalHeight = 0;
        for (int i = 0; i < adapter.getCount(); i++) {
            View listItem = adapter.getView(i, null, listView);
            listItem.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            totalHeight += listItem.getMeasuredHeight();
        }

        ViewGroup.LayoutParams params = listView.getLayoutParams();
        params.height = totalHeight
                + (listView.getDividerHeight() * Math.max(0, adapter.getCount() - 1));
        listView.setLayoutParams(params);
    }

    public static void fitListViewHeightWithWidth(ListView listView, int width) {
        // With an exact width, wrapping text is measured over its real number of lines; a width of
        // 0 or less falls back to the unbounded measure.
        if(width <= 0) {
            fitListViewHeight(listView);
        } else {
            ListAdapter adapter = listView.getAdapter();

            int totalHeight = 0;
            for (int i = 0; i < adapter.getCount(); i++) {
                View listItem = adapter.getView(i, null, listView);
                listItem.measure(View.MeasureSpec.makeMeasureSpec(width,  View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                totalHeight += listItem.getMeasuredHeight();
            }

            ViewGroup.LayoutParams params = listView.getLayoutParams();
            params.height = totalHeight
                    + (listView.getDividerHeight() * Math.max(0, adapter.getCount() - 1));
            listView.setLayoutParams(params);
        }
    }





    /**
     * A null activity does nothing. Inside MainTabActivity it only switches tabs. Otherwise
     * CLEAR_TOP reuses an existing MainTabActivity and finishes activities above it, passing the
     * tab as EXTRA_INIT_TAB. Exceptions are swallowed.
     */
    public static void openMainTab(Activity context, int initTab) {
        if(context == null) {
            return;
        }
        try {
            if(context instanceof MainTabActivity) {
                ((MainTabActivity) context).selectTab(initTab);
            } else {
                Intent intent = new Intent(context, MainTabActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra(MainTabActivity.EXTRA_INIT_TAB, initTab);
                context.startActivity(intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void openLoginActivity(Activity context) {
        // The AppSettings flag is stored before login starts. Unlike openMainTab, this method does
        // not check for a null activity, so a null activity throws.
        AppSettings.getInstance().setGotoMainTabActivity(true);
        context.startActivity(new Intent(context, LoginActivity.class));
    }

    public static void showPictureViewer(Activity activity, ArrayList<PictureResource> pictureResources, int index) {
        Intent startPicViewerIntent = new Intent(
                activity, ImageViewerActivity.class);
        // The picture list goes inside a nested Bundle under its own key, and the start index is a
        // separate extra; these key spellings must match what ImageViewerActivity reads.
        Bundle bundle = new Bundle();
        bundle.putSerializable("param_picRecource", pictureResources);
        startPicViewerIntent.putExtra("param_bunndle", bundle);
        startPicViewerIntent.putExtra("param_index", index);
        activity.startActivity(startPicViewerIntent);
        // overridePendingTransition must follow startActivity directly so that the zoom animations
        // replace the default transition.
        activity.overridePendingTransition(R.anim.anim_zoom_in, R.anim.anim_zoom_out);
    }

    /**
     * Sends the user to the home screen. From any activity other than MainTabActivity, it also
     * broadcasts the exit action. The finally block finishes the calling activity even if starting
     * home or broadcasting threw. A null activity makes startActivity throw; that exception is
     * caught, and finish is then skipped.
     */
    public static void exitToHome(Activity activity) {
        try {
            Intent startMain = new Intent(Intent.ACTION_MAIN);
            startMain.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startMain.addCategory(Intent.CATEGORY_HOME);
            activity.startActivity(startMain);
            if(!(activity instanceof MainTabActivity)) {
                activity.sendBroadcast(new Intent("com.lannovik.guamu.droid.exit"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if(activity != null) {
                    activity.finish();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }




    public static void openSplashActivity() {
        Intent splashIntent = new Intent(AppContext.getInstance().getContext(), SplashActivity.class);
        startActivityInNewTask(splashIntent);
    }


    public static void startActivityInNewTask(Intent intent) {
        // An intent started from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK, or
        // startActivity throws; addFlags keeps any flags already set.
        if (!hasFlag(intent.getFlags(), Intent.FLAG_ACTIVITY_NEW_TASK)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        AppContext.getInstance().getContext().startActivity(intent);
    }


    public static boolean hasFlag(int flags, int flag) {
        // True only when every bit of flag is set: flags 0x14000000 with flag 0x10000000 gives
        // true, and a flag of 0 always gives true.
        return (flags & flag) == flag;
    }


    public static void focusAndShowKeyboard(EditText editText, Context context) {
        // Focusable in touch mode is set so requestFocus also succeeds while the device is in
        // touch mode.
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        InputMethodManager inputManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // showSoftInput fails before the view is served by the input method; toggleSoftInput then
        // shows it. SHOW_FORCED keeps it up until it is hidden explicitly.
        if (!inputManager.showSoftInput(editText, InputMethodManager.SHOW_FORCED)) {
            inputManager.toggleSoftInput(0, InputMethodManager.SHOW_FORCED);
        }
    }

    public static void setOkIcon(ImageView v, boolean isOk) {
        // The blue image marks the OK state.
        if(isOk) {
            v.setImageResource(R.drawable.shezhi_mubiao_ok_blue);
        } else {
            v.setImageResource(R.drawable.shezhi_mubiao_ok);
        }
    }
}
