/*
 * Fragment counterpart of the activity base: lifecycle flags for the IUI queries, Umeng page start
 * and end outside debug builds, and one waiting dialog shown on the host activity. isPaused
 * reports the hidden flag from onHiddenChanged, and isStopped reports the user-visible hint. A
 * parent fragment can be linked through setParentFragment.
 */
package com.lannovik.guamu.droid.app;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.lannovik.guamu.droid.app.mvp.IUI;
import com.lannovik.guamu.droid.util.dialog.DialogUtil;
import com.umeng.analytics.MobclickAgent;

public abstract class BaseFragment extends Fragment implements IUI {
    protected BaseFragment parentFragment;
    private boolean destroyed;
    private boolean detached;
    private Dialog loadingDialog;
    private boolean hidden;
    private boolean userVisible;
    private boolean paused;
    private boolean stopped;

    public BaseFragment() {
        super();
        this.parentFragment = null;
        this.loadingDialog = null;
        this.userVisible = false;
    }

    @Override
    public void onAttach(Activity activity) {

        super.onAttach(activity);
        detached = false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        destroyed = false;
    }

    @Override
    public void onStart() {

        super.onStart();
        stopped = false;
    }

    @Override
    public void onResume() {

        super.onResume();
        paused = false;
        if (!AppContext.getInstance().isDebugMode()) {
            MobclickAgent.onPageStart(getPageName());
        }
    }

    @Override
    public void onPause() {

        // The flag is set before super.onPause, so it is already true while the framework pauses.
        paused = true;
        super.onPause();
        if (!AppContext.getInstance().isDebugMode()) {
            MobclickAgent.onPageEnd(getPageName());
        }
    }

    @Override
    public void onStop() {

        stopped = true;
        super.onStop();
    }

    @Override
    public void onDestroy() {
        // Hidden before destroyed is set, since hideProgress does nothing once the fragment counts
        // as destroyed.
        hideProgress();
        destroyed = true;

        super.onDestroy();
    }

    @Override
    public void onDetach() {
        detached = true;
        super.onDetach();

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    public void setParentFragment(BaseFragment parent) {
        this.parentFragment = parent;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        this.hidden = hidden;
        super.onHiddenChanged(hidden);
    }

    @Override
    public boolean isActive() {
        return !paused;
    }

    @Override
    public boolean isStoppedState() {
        return stopped;
    }

    @Override
    public boolean isDestroyedState() {
        return destroyed;
    }

    /**
     * Reads the field kept by onAttach and onDetach, which is separate from the framework
     * isDetached used by the progress methods.
     */
    public boolean isDetachedFlag() {
        return detached;
    }

    @Override
    public boolean isPaused() {
        return hidden;
    }

    @Override
    public boolean isStopped() {
        return userVisible;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // The hint is stored before the framework sees it, so isStopped reflects it at once.
        this.userVisible = isVisibleToUser;
        super.setUserVisibleHint(isVisibleToUser);
    }


    @Override
    public void showProgress() {
        hideProgress();
        // Showing is skipped when the fragment is detached, when it is destroyed, or when it is
        // hidden. The dialog needs a non-null activity as its context.
        if (isDetached() || isDestroyedState() || isHidden())
            return;
        if (this.getActivity() != null)
            loadingDialog = DialogUtil.showWaitingDialog(this.getActivity(), null);
    }

    @Override
    public void hideProgress() {
        // No dismissal happens once detached or destroyed, so a dialog still open at that point
        // keeps its reference.
        if (isDetached() || isDestroyedState())
            return;
        if (loadingDialog == null)
            return;
        else if (loadingDialog.isShowing()) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }


}
