/*
 * Handles the two actions of the empty my-contacts view. One moves the host ContactActivity to
 * page TAB_RECOMMEND_CONTACT, and the other starts its SMS invite. Each action does nothing unless
 * the fragment is attached to a ContactActivity.
 */
package com.lannovik.guamu.droid.user.friend;

import com.lannovik.guamu.droid.emptyview.MyContactEmptyViewManager;

/**
 * 功能描述：“我的联系人”为空时的点击回调
 */
class MyContactEmptyCallback implements MyContactEmptyViewManager.Callback {
    final ContactListFragment listFragment;

    MyContactEmptyCallback(ContactListFragment fragment) {
        this.listFragment = fragment;
    }

    @Override
    public void onRecommend() {
        if (listFragment.getActivity() != null && listFragment.getActivity() instanceof ContactActivity) {
            ((ContactActivity)listFragment.getActivity()).selectTab(ContactActivity.TAB_RECOMMEND_CONTACT);
        }
    }

    @Override
    public void onInviteFriend() {
        if (listFragment.getActivity() != null && listFragment.getActivity() instanceof ContactActivity) {
            ((ContactActivity)listFragment.getActivity()).inviteBySms();
        }
    }
}
