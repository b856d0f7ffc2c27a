/*
 * Opens the picture viewer at the tapped grid position, using the picture list of the row that
 * created this listener.
 */
package com.lannovik.guamu.droid.goal;

import android.app.Activity;
import android.view.View;

import com.lannovik.guamu.droid.rest.model.PictureResource;
import com.lannovik.guamu.droid.util.UiUtil;
import com.lannovik.guamu.droid.widget.NestedLineGridView;

import java.util.ArrayList;

public class PictureItemClickListener implements NestedLineGridView.OnItemClickListener {
    private ArrayList<PictureResource> pictures;
    private Activity activity;

    public PictureItemClickListener(Activity activity, ArrayList<PictureResource> pictures) {
        this.activity = activity;
        this.pictures = pictures;
    }

    @Override
    public void onItemClick(View parent, View view, int position, long id) {
        // Nothing happens without pictures or an activity, so a tap on an empty grid is ignored.
        if (pictures == null || pictures.size() == 0 || activity == null) {
            return;
        }
        UiUtil.showPictureViewer(activity, pictures, position);
    }

}
