/*
 * Full-screen pager for a list of pictures passed in an intent bundle, opening at a chosen index.
 * A shared preview image and progress bar sit over the pager while a page's full image loads.
 * ImageViewerAdapter builds the pages, ActivityLoadingCallback flips the per-page loaded flags and
 * hides that overlay, and PageChangeListener updates the position label and shows the overlay
 * again for pages not yet loaded. Pending photo loads are cancelled when the activity is
 * destroyed.
 */
package com.lannovik.guamu.droid.component.image.viewer;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lannovik.guamu.droid.R;
import com.lannovik.guamu.droid.component.image.loader.ImageLoader;
import com.lannovik.guamu.droid.rest.model.PictureResource;

import java.util.ArrayList;

import uk.co.senab.photoview.HackyViewPager;
import uk.co.senab.photoview.PhotoView;

public class ImageViewerActivity extends Activity {

	public static final String PARAM_BUNDLE="param_bunndle";
	public static final String PARAM_PIC_RESOURCE="param_picRecource";
	public static final String PARAM_INDEX="param_index";

	ArrayList<PictureResource> pictures;
	boolean[] loaded; // 缓存标识大图加载否
	ImageView previewImage;
	ProgressBar progressBar;

	private HackyViewPager viewPager;
	TextView positionLabel;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_view_pager);
		Bundle bundle=getIntent().getBundleExtra(PARAM_BUNDLE);
		// Without the bundle or its picture list there is nothing to show, so the activity
		// finishes and viewPager stays null.
		if (bundle==null){
			finish();
		}else {
			pictures=(ArrayList<PictureResource>) bundle.getSerializable(PARAM_PIC_RESOURCE);
			if (pictures==null){
				finish();
			}else {
				// Every page starts as not loaded until the callback reports otherwise.
				loaded=new boolean[pictures.size()];
				for (int i = 0; i < loaded.length; i++) {
					loaded[i] = false;
				}
				previewImage=(ImageView) this.findViewById(R.id.view_pager_preview_imageview);
				progressBar=(ProgressBar) this.findViewById(R.id.view_pager_progressbar);
				int index=getIntent().getIntExtra(PARAM_INDEX,0);
				// With an empty list no pager or adapter is set up, which also leaves viewPager
				// null.
				if (pictures.size()>0) {
					// An out-of-range start index is clamped to the last page, e.g. index 7 with 3
					// pictures opens position 2.
					if (index>=pictures.size()){
						index=pictures.size()-1;
					}
					ImageLoader
							.getInstance().displayImage(
							previewImage,
							pictures.get(index).getPreviewUrl(),
							R.drawable.default_background);
					viewPager = (HackyViewPager) findViewById(R.id.view_pager);
					positionLabel = (TextView)findViewById(R.id.viewpager_tvPositionLabel);
					if (pictures.size() <= 1){
						positionLabel.setVisibility(View.GONE);
					} else{
						String positionText = String.format(
								getResources().getString(R.string.image_slide_position), index + 1, pictures.size());
						positionLabel.setText(positionText);
					}
					viewPager.setAdapter(new ImageViewerAdapter(this, pictures, new ActivityLoadingCallback(this)));
					viewPager.setCurrentItem(index);
					// The listener is set after setCurrentItem, so the starting page's label and
					// preview come from the code above.
					viewPager.setOnPageChangeListener(new PageChangeListener(this));
				}
			}
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	@Override
	protected void onDestroy() {
		cancelPhotoLoads();
		super.onDestroy();
	}

	private void cancelPhotoLoads() {
		// viewPager is null when onCreate finished early or the list was empty.
		if(viewPager == null) return;
		int childCount = viewPager.getChildCount();
		for(int i=0; i<childCount; i++){
			View view = viewPager.getChildAt(i);
			if(view != null){
				// Only PhotoView children are cancelled; GIF pages are inflated layouts, not
				// PhotoViews.
				if(view instanceof PhotoView){
					ImageLoader.getInstance().cancelDisplay((PhotoView)view);
				}
			}
		}
	}
}
