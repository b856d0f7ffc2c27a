/*
 * Builds one square preview tile per picture for a line-based grid. Each tile is a FrameLayout
 * that holds a center-cropped preview image loaded through ImageLoader. A GIF badge sits in its
 * bottom-right corner. The badge is always added but is shown only when the picture's type ends in
 * ".gif". Count and item lookups treat a null list as empty.
 */
package com.lannovik.guamu.droid.goal;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lannovik.guamu.droid.R;
import com.lannovik.guamu.droid.component.image.loader.ImageLoader;
import com.lannovik.guamu.droid.libs.utils.app.StringUtils;
import com.lannovik.guamu.droid.rest.model.PictureResource;
import com.lannovik.guamu.droid.widget.ILineGridViewAdapter;

import java.util.ArrayList;

/**
 * Grid of picture previews, marking GIF pictures with an overlay.
 */
public class PictureGridAdapter implements ILineGridViewAdapter {

    private Activity activity;
    private ArrayList<PictureResource> pictures;
    /**
     * Base size for the tile math in getView. Each tile's side is a quarter of this value.
     */
    private int imageSize;

    public PictureGridAdapter(Activity activity, ArrayList<PictureResource> pictures, int imageSize) {
        this.activity = activity;
        this.pictures = pictures;
        this.imageSize = imageSize;
    }

    @Override
    public View getView(int position, ViewGroup parent) {
        FrameLayout frameLayout = new FrameLayout(activity);
        LinearLayout.LayoutParams frameLayoutParams = new LinearLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        frameLayout.setLayoutParams(frameLayoutParams);

        //adding picture to frame layout
        ImageView imageView = new ImageView(activity);
        FrameLayout.LayoutParams imageViewParam = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        int originImageHeight = imageSize;
        // Multiplying by 3/4 and then dividing by 3 leaves one quarter of imageSize, done in float
        // and truncated. For example, 480 gives 360 and then 120. 481 gives 360.75 and then
        // 120.25, which becomes 120.
        int newImageHeight = (int) ((float) originImageHeight * 3.0f / 4.0f / 3);
        imageViewParam.width = imageViewParam.height = newImageHeight;
        imageView.setLayoutParams(imageViewParam);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // The default background is shown until the preview URL finishes loading.
        ImageLoader.getInstance().displayImage(imageView, pictures.get(position).getPreviewUrl(),
                R.drawable.default_background);
        frameLayout.addView(imageView);

        //adding mark
        ImageView mark = new ImageView(activity);
        FrameLayout.LayoutParams markParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        mark.setLayoutParams(markParams);
        // This is the same params object that was just passed to setLayoutParams, so setting
        // gravity afterwards still pins the badge to the bottom-right when the frame lays out.
        markParams.gravity = Gravity.BOTTOM | Gravity.RIGHT;
        ImageLoader.getInstance().displayResource(mark, R.drawable.gif_mask);
        frameLayout.addView(mark);
        String picType = pictures.get(position).getType();
        // The match is case-sensitive. A null or empty type, or a type such as ".GIF", sets the
        // badge to GONE, so it takes no space.
        if (!StringUtils.isNullOrEmpty(picType) && picType.endsWith(".gif")) {
            mark.setVisibility(View.VISIBLE);
        } else
            mark.setVisibility(View.GONE);

        return frameLayout;
    }

    @Override
    public long getItemId(int position) {
        // Positions double as ids, so ids shift if the list is changed.
        return position;
    }

    @Override
    public Object getItem(int position) {
        return pictures != null ? pictures.get(position) : null;
    }

    @Override
    public int getCount() {
        return pictures != null ? pictures.size() : 0;
    }
}
