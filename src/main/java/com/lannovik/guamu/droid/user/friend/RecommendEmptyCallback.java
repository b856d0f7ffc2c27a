/*
 * Handles the action of the empty recommended-contacts view by opening ModifiedMyProfileActivity
 * for a result under REQUEST_CODE_PROFILE. ContactListFragment reloads its list when that request
 * returns RESULT_OK.
 */
package com.lannovik.guamu.droid.user.friend;

import android.content.Intent;

import com.lannovik.guamu.droid.app.BaseFragment;
import com.lannovik.guamu.droid.emptyview.RecommentContactEmptyViewManager;
import com.lannovik.guamu.droid.user.info.modify.ModifiedMyProfileActivity;

/**
 * 功能描述：“没有推荐联系人”点击回调
 */
class RecommendEmptyCallback implements RecommentContactEmptyViewManager.Callback {
    final ContactListFragment listFragment;

    RecommendEmptyCallback(ContactListFragment fragment) {
        this.listFragment = fragment;
    }

    @Override
    public void onRecommendContact() {
        Intent profileIntent = new Intent(listFragment.getActivity(), ModifiedMyProfileActivity.class);
        // When the list fragment is nested in a BaseFragment, the parent is handed the list
        // fragment and starts the screen itself. Otherwise the list fragment starts it directly.
        if (listFragment.getParentFragment() != null && listFragment.getParentFragment() instanceof BaseFragment) {
            ((BaseFragment)listFragment.getParentFragment()).setParentFragment(listFragment);
            listFragment.getParentFragment().startActivityForResult(profileIntent, IContactListUI.REQUEST_CODE_PROFILE);
        } else {
            listFragment.startActivityForResult(profileIntent, IContactListUI.REQUEST_CODE_PROFILE);
        }
    }
}
