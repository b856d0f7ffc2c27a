/*
 * When the intercepting layout fires, turns interception off, hides the text bar and opens
 * TagCategoryActivity for a result; the result returns to the activity under request code 100.
 */
package com.lannovik.guamu.droid.goal;

import android.content.Intent;

import com.lannovik.guamu.droid.goal.tag.TagCategoryActivity;
import com.lannovik.guamu.droid.widget.InterceptFrameLayout;

class TagCategoryInterceptCallback implements InterceptFrameLayout.InterceptCallback {
	
	final CreateGoalActivity activity;
	
	TagCategoryInterceptCallback(CreateGoalActivity activity) {
		this.activity = activity;
	}

	@Override
	public void callback() {
		activity.interceptLayout.setIntercept(false);
		activity.hideTextInputBar();
		Intent intent = new Intent(activity, TagCategoryActivity.class);
		activity.startActivityForResult(intent, 100);
	}

}
