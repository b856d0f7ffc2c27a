/*
 * Base for the app's activities: it keeps destroyed, paused and stopped flags for the IUI queries,
 * sends page and session events to Umeng outside debug builds, and owns at most one waiting
 * dialog. isDetached and isPaused both report the destroyed flag, isStopped is the inverse of
 * isActive, and isStoppedState reads the stopped flag. Touch dispatch hides the soft keyboard when
 * a press lands outside the focused EditText.
 */
package com.lannovik.guamu.droid.app;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.lannovik.guamu.droid.app.mvp.IUI;
import com.lannovik.guamu.droid.libs.utils.view.KeyboardManager;
import com.lannovik.guamu.droid.util.dialog.DialogUtil;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

@SuppressLint("Registered")
public abstract class BaseActivity extends FragmentActivity implements IUI {

    public Dialog loadingDialog = null;
    protected boolean destroyed;


    private boolean   paused;

    private boolean   stopped;


    public BaseActivity() {
        super();
        this.destroyed = false;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        destroyed = false;
        // Every activity creation notifies the Umeng push agent.
        PushAgent.getInstance(AppContext.getInstance().getContext()).onAppStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // getPageName comes from the IUI implementation of each subclass.
        if (!AppContext.getInstance().isDebugMode()) {
            MobclickAgent.onPageStart(getPageName());
            MobclickAgent.onResume(this);
        }
        paused = false;
    }

    @Override
    protected void onPause() {
        //捕获super.onPause()可能抛出的异常，保证应用继续运行
        try{
            // A throw from super.onPause is printed, so the analytics call and the paused flag
            // below still run.
            super.onPause();
        }catch (Throwable throwable){
            throwable.printStackTrace();
        }
        if (!AppContext.getInstance().isDebugMode()) {
            MobclickAgent.onPause(this);
            MobclickAgent.onPageEnd(getPageName());
        }
        paused = true;
    }

    @Override
    protected void onDestroy() {
        // The dialog is hidden before destroyed is set, because hideProgress returns early once
        // the flag is true; the other order would leave the dialog open.
        hideProgress();
        destroyed = true;
        super.onDestroy();
    }

    public boolean isDestroyedFlag() {
        return destroyed;
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onStart() {
        super.onStart();
        stopped = false;
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        stopped = false;
    }

    @Override
    protected void onStop() {
        stopped = true;
        super.onStop();
    }

    @Override
    public boolean isActive() {
        return !paused;
    }

    @Override
    public boolean isDestroyedState() {
        return isDestroyedFlag();
    }

    @Override
    public boolean isDetached() {
        return isDestroyedState();
    }

    @Override
    public boolean isStoppedState() {
        return stopped;
    }

    @Override
    public boolean isPaused() {
        return isDestroyedState();
    }

    @Override
    public boolean isStopped() {
        return !isActive();
    }



    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Only ACTION_DOWN is checked, so the keyboard test runs once per gesture; subclasses turn
        // it off by overriding isKeyboardHandlingDisabled.
        if (!isKeyboardHandlingDisabled() && event.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isTouchOutsideEditText(v, event)) {
                KeyboardManager.hideKeyboard(this, v);
            }
        }
        boolean ret;
        try {
            // An exception from normal dispatch is printed and the event is reported as consumed.
            ret = super.dispatchTouchEvent(event);
        } catch (Exception e) {
            e.printStackTrace();
            ret = true;
        }
        return ret;
    }

    protected boolean isKeyboardHandlingDisabled() {
        return false;
    }

    /**
     * Returns true only when the focused view is an EditText and the touch lies outside its window
     * bounds; edges count as outside. Example: an EditText at (0,100) sized 200x50: (50,120) gives
     * false, (50,160) gives true. Null or non-EditText focus gives false.
     */
    private boolean isTouchOutsideEditText(View v, MotionEvent event) {
        if (v != null && v instanceof EditText) {
            int loc[] = {0, 0};
            v.getLocationInWindow(loc);
            int x1 = loc[0];
            int y1 = loc[1];
            int y2 = y1 + v.getHeight();
            int x2 = x1 + v.getWidth();
            if (event.getX() > x1 && event.getX() < x2
                    && event.getY() > y1 && event.getY() < y2) {
                return false;
            }
            return true;
        }
        return false;
    }

    @Override
    public void showProgress() {
        // Any earlier dialog is dismissed first, so only one is held at a time.
        hideProgress();
        if (isFinishing() || isDestroyedFlag()) {
            return;
        } else {
            loadingDialog = DialogUtil.showWaitingDialog(this, null);
        }
    }

    @Override
    public void hideProgress() {
        if (isDestroyedFlag() || loadingDialog == null) {
            return;
        } else if (loadingDialog.isShowing()) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }
}
