/*
 * Marks the tapped grid cell as the selected tag and switches the title bar's right view to its OK
 * state. It reaches both through the activity's package-visible fields, and passes the position to
 * the adapter unchanged.
 */
package com.lannovik.guamu.droid.goal.tag;

import android.view.View;
import android.widget.AdapterView;

import com.lannovik.guamu.droid.util.UiUtil;

class TagCategoryItemClickListener implements AdapterView.OnItemClickListener {

    final TagCategoryActivity activity;

    TagCategoryItemClickListener(TagCategoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        activity.tagAdapter.setSelectedPosition(position);
        UiUtil.setOkIcon(activity.titleBar.getRightView(), true);
    }
}
