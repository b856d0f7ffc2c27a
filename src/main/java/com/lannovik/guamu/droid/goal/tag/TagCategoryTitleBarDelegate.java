/*
 * Handles TagCategoryActivity's title bar. The left image closes the activity without setting a
 * result, and the right image returns RESULT_OK with the selected tag's name under
 * EXTRA_CHOOSED_TAG.
 */
package com.lannovik.guamu.droid.goal.tag;

import android.app.Activity;
import android.content.Intent;

import com.lannovik.guamu.droid.widget.TitleBarClickDelegateAdapter;

class TagCategoryTitleBarDelegate extends TitleBarClickDelegateAdapter {

    final TagCategoryActivity activity;

    TagCategoryTitleBarDelegate(TagCategoryActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onClickLeftImage() {
        super.onClickLeftImage();
        activity.finish();
    }

    @Override
    public void onClickRightImage() {
        super.onClickRightImage();
        Intent result = new Intent();
        TagItem selectedTag = activity.tagAdapter.getSelectedTag();
        // With nothing selected the extra is still put, holding null. The caller therefore
        // receives RESULT_OK and has to check for a null name.
        result.putExtra(TagCategoryActivity.EXTRA_CHOOSED_TAG, selectedTag == null ? null : selectedTag.getName());
        activity.setResult(Activity.RESULT_OK, result);
        activity.finish();
    }
}
