/*
 * Handles title bar taps on the topic category screen. The left image closes the activity. The
 * right image opens topic creation with the activity's category type, or shows a login dialog for
 * a tourist user. Taps do nothing while the activity has this delegate detached during loading.
 */
package com.lannovik.guamu.droid.topic.category;

import android.content.Intent;

import com.lannovik.guamu.droid.app.session.UserStore;
import com.lannovik.guamu.droid.topic.create.TopicCreateActivity;
import com.lannovik.guamu.droid.util.UiUtil;
import com.lannovik.guamu.droid.widget.TitleBarClickDelegateAdapter;

class TopicCategoryTitleBarDelegate extends TitleBarClickDelegateAdapter {

    final TopicCategoryActivity activity;

    TopicCategoryTitleBarDelegate(TopicCategoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClickLeftImage() {
        activity.finish();
    }

    @Override
    public void onClickRightImage() {
        //start release topic activity
        if (UserStore.getInstance().isTourist()) {
            UiUtil.showLoginDialog(activity);
            return;
        }
        Intent intent = new Intent(activity, TopicCreateActivity.class);
        intent.putExtra(TopicCategoryActivity.CATEGORY_TYPE_KEY, activity.categoryType);
        activity.startActivity(intent);
    }
}
