/*
 * Shows the signed-in user's profile summary (name, signature, goal, topic and friend counts,
 * portrait, VIP mark) and opens related screens when tapped. createView registers with EventBus,
 * shows the contact cached in UserStore at once, then asks MePresenter to refresh. Fresh details
 * come back through showContact. Contact-changed and profile-modified events, and any return from
 * a screen opened with REQUEST_CODE, trigger another refresh, while goal events adjust the goal
 * count locally. onDestroy undoes the EventBus registration.
 */
package com.lannovik.guamu.droid.user.my;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lannovik.guamu.droid.R;
import com.lannovik.guamu.droid.app.mvp.IPresenter;
import com.lannovik.guamu.droid.app.mvp.IUI;
import com.lannovik.guamu.droid.app.mvp.MvpFragment;
import com.lannovik.guamu.droid.app.session.UserStore;
import com.lannovik.guamu.droid.eventbus.ContactEvent;
import com.lannovik.guamu.droid.eventbus.GoalsChangedEvent;
import com.lannovik.guamu.droid.eventbus.ModifiedMyProfileEvent;
import com.lannovik.guamu.droid.goal.tree.GoalTreeActivity;
import com.lannovik.guamu.droid.libs.utils.app.StringUtils;
import com.lannovik.guamu.droid.libs.utils.view.ViewFinder;
import com.lannovik.guamu.droid.message.NotificationActivity;
import com.lannovik.guamu.droid.recruit.my.MyRecruitActivity;
import com.lannovik.guamu.droid.rest.model.Contact;
import com.lannovik.guamu.droid.rest.model.response.ResponseQueryHasNewNotification;
import com.lannovik.guamu.droid.settings.SettingActivity;
import com.lannovik.guamu.droid.topic.category.TopicCategoryActivity;
import com.lannovik.guamu.droid.user.friend.ContactActivity;
import com.lannovik.guamu.droid.user.info.display.DisplayMyProfileActivity;
import com.lannovik.guamu.droid.user.my.collection.MyCollectionActivity;
import com.lannovik.guamu.droid.util.UiUtil;

import de.greenrobot.event.EventBus;

public class MeFragment extends MvpFragment implements View.OnClickListener, IMeUI {
    /**
     * Every screen opened from onClick uses this code, so returning from any of them refreshes the
     * profile in onActivityResult.
     */
    private static final int REQUEST_CODE = 601;
    private ImageView portraitView;
    private TextView nameView;
    private TextView signatureView;
    private TextView goalCountView;
    private TextView topicCountView;
    private TextView friendsCountView;
    private View vipView;
    /**
     * Last contact accepted by showContact; a portrait tap reads its original picture URL.
     */
    private Contact contact;
    /**
     * Goal count as last shown: showContact sets it, and each add or delete goal event moves it by
     * one.
     */
    private int goalCount;

    private ImageView messageBadgeView;

    @Override
    protected IPresenter createPresenter() {
        return createMePresenter();
    }

    /**
     * Shows or hides the message badge from a new-notification result posted on EventBus.
     */
    public void onEventMainThread(ResponseQueryHasNewNotification event) {
        if (event.isHasNew()) {
            messageBadgeView.setVisibility(View.VISIBLE);
        } else {
            messageBadgeView.setVisibility(View.GONE);
        }
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Subscribes this fragment's onEventMainThread handlers; onDestroy unregisters them.
        EventBus.getDefault().register(this);

        View view = inflater.inflate(R.layout.fragment_me, container, false);
        ViewFinder finder = new ViewFinder(view);
        messageBadgeView = finder.find(R.id.ivHasMessage);
        vipView = finder.find(R.id.mMeVipView);
        goalCountView = finder.find(R.id.tvGoalCnt);
        topicCountView = finder.find(R.id.tvTrendsCnt);
        friendsCountView = finder.find(R.id.tvContactsCnt);


        nameView = finder.find(R.id.mMeMyNameTextView);
        signatureView = finder.find(R.id.mMeMySignatureTextView);
        View collectionView = finder.find(R.id.mMeMyRecruitView);
        View myCollectView = finder.find(R.id.mMeMyCollectionView);
        View myDetailView = finder.find(R.id.mMeMyDetailView);
        View notificationView = finder.find(R.id.mMeMessageView);
        View settingView = finder.find(R.id.mMeSettingView);
        portraitView = finder.find(R.id.mMeMyPortraitImageView);

        collectionView.setOnClickListener(this);
        myCollectView.setOnClickListener(this);
        myDetailView.setOnClickListener(this);
        notificationView.setOnClickListener(this);
        settingView.setOnClickListener(this);
        portraitView.setOnClickListener(this);

        //用户信息
        finder.find(R.id.myDream).setOnClickListener(this);
        finder.find(R.id.myTrends).setOnClickListener(this);
        finder.find(R.id.myContacts).setOnClickListener(this);

        // Fills the screen from the cached contact before refresh returns; showContact ignores a
        // null contact.
        showContact(UserStore.getInstance().getCurrentContact());
        ((MePresenter) getPresenter()).refresh();

        return view;
    }

    /**
     * Reloads the profile from the server when contacts change.
     */
    public void onEventMainThread(ContactEvent event) {
        if (event != null && event == ContactEvent.CONTACT_CHANGED) {
            ((MePresenter) getPresenter()).refresh();
        }
    }

    /**
     * Reloads the profile after it has been edited.
     */
    public void onEventMainThread(ModifiedMyProfileEvent event) {
        if (event != null && event == ModifiedMyProfileEvent.EVENT_MODIFIED) {
            ((MePresenter) getPresenter()).refresh();
        }
    }

    /**
     * Adjusts the count locally instead of refreshing: with goalCount 3, an add event shows 4 and
     * a delete event then shows 3 again. Any other event value just redisplays the current count.
     */
    public void onEventMainThread(GoalsChangedEvent event) {
        if (event == null) {
            return;
        }

        if (event == GoalsChangedEvent.ADD_GOAL) {
            goalCount++;
        } else if (event == GoalsChangedEvent.DELETE_GOAL) {
            goalCount--;
        }
        goalCountView.setText(String.valueOf(goalCount));
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);

        super.onDestroy();
    }

    @Override
    protected IUI getUI() {
        return this;
    }

    protected MePresenter createMePresenter() {
        return new MePresenter();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only REQUEST_CODE results trigger a refresh; the result code and data are ignored.
        switch (requestCode) {
            case REQUEST_CODE: {
                ((MePresenter) getPresenter()).refresh();
                break;
            }
            default:
                break;
        }
    }

    @Override
    public void onClick(View view) {
        Intent intent;
        Bundle extras;

        switch (view.getId()) {
            case R.id.mMeMyDetailView:
                intent = new Intent(getActivity(), DisplayMyProfileActivity.class);
                startActivityForResult(intent, REQUEST_CODE);
                break;
            case R.id.mMeMyPortraitImageView:
                // The portrait opens only after a contact with an original picture URL has been
                // shown; otherwise the tap does nothing.
                if (contact != null && !StringUtils.isNullOrEmpty(contact.getOrigPictureUrl())) {
                    intent = new Intent(getActivity(), MyPortraitActivity.class);
                    intent.putExtra(MyPortraitActivity.EXTRA_PORTRAIT_URL, contact.getOrigPictureUrl());
                    startActivityForResult(intent, REQUEST_CODE);
                    // Replaces the default activity transition with a zoom animation for the
                    // portrait screen.
                    getActivity().overridePendingTransition(R.anim.anim_zoom_in, R.anim.anim_zoom_out);
                }
                break;
            case R.id.mMeMyRecruitView:
                intent = new Intent(getActivity(), MyRecruitActivity.class);
                startActivityForResult(intent, REQUEST_CODE);
                break;
            case R.id.mMeMyCollectionView:
                intent = new Intent(getActivity(), MyCollectionActivity.class);
                startActivityForResult(intent, REQUEST_CODE);
                break;
            case R.id.mMeMessageView:
                intent = new Intent(getActivity(), NotificationActivity.class);
                startActivityForResult(intent, REQUEST_CODE);
                break;
            case R.id.mMeSettingView:
                intent = new Intent(getActivity(), SettingActivity.class);
                startActivityForResult(intent, REQUEST_CODE);
                break;
            case R.id.myDream:
                intent = new Intent(getActivity(), GoalTreeActivity.class);
                startActivityForResult(intent, REQUEST_CODE);
                break;
            case R.id.myTrends:
                intent = new Intent(getActivity(), TopicCategoryActivity.class);
                extras = new Bundle();
                extras.putString("topiccategory_type", "6");
                intent.putExtras(extras);
                startActivityForResult(intent, REQUEST_CODE);
                break;
            case R.id.myContacts:
                intent = new Intent(getActivity(), ContactActivity.class);
                startActivityForResult(intent, REQUEST_CODE);
                break;
            default:
                break;
        }
    }

    @Override
    public void showContact(Contact contact) {
        // Tourists and null contacts leave the views, the cached contact and goalCount unchanged.
        if (contact != null && !UserStore.getInstance().isTourist()) {
            this.contact = contact;
            nameView.setText(contact.getName());

            String signature = contact.getDescription();
            if (!StringUtils.isNullOrEmpty(signature)) {
                signatureView.setText(signature);
            } else {
                signatureView.setText(R.string.me_signature_no_content);
            }

            int goalCnt = contact.getGoalCnt();
            // Negative counts are shown as 0, and the same clamp applies to topics and friends
            // below.
            if (goalCnt < 0) {
                goalCnt = 0;
            }
            goalCountView.setText(String.valueOf(goalCnt));
            // Stores the clamped value, so goal events count from the number on screen.
            goalCount = goalCnt;

            int topicCnt = contact.getTopicCnt();
            if (topicCnt < 0) {
                topicCnt = 0;
            }
            topicCountView.setText(String.valueOf(topicCnt));
            int friendsCnt = contact.getFriendsCnt();
            if (friendsCnt < 0) {
                friendsCnt = 0;
            }
            friendsCountView.setText(String.valueOf(friendsCnt));

            // Loads the portrait from the small picture URL, with the gender passed as its string
            // value.
            UiUtil.loadPortraitInList(portraitView, contact.getPictureUrl(), String.valueOf(contact.getGender()));

            // Both branches set visibility, because an earlier contact may have left the VIP mark
            // shown.
            if (contact.isVipUser()) {
                vipView.setVisibility(View.VISIBLE);
            } else {
                vipView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public String getPageName() {
        return "MeFragment";
    }


}
