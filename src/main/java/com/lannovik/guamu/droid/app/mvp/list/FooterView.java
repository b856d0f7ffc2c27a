/*
 * Builds a list footer with two rows inflated from layouts, a loading row with an animated image
 * and text and a no-more-data row, held in one LinearLayout that callers attach through getView.
 * Both rows start hidden; setNoMoreData shows exactly one of them and hideAll hides both. The
 * text, size, color and image setters only restyle the rows and can be called at any time after
 * construction.
 */
package com.lannovik.guamu.droid.app.mvp.list;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lannovik.guamu.droid.R;

public class FooterView {

    private Animation loadingAnimation;

    private View loadingView;
    private ImageView loadingImage;
    private TextView loadingText;

    private View noMoreDataView;
    private TextView noMoreDataText;
    
    /**
     * Holds both rows and is the only view handed out, so the caller attaches this, not the rows.
     */
    private LinearLayout container = null;


    public FooterView(Context context,ViewGroup container) {
        createViews(context,container);
    }

    private void createViews(Context context,ViewGroup container) {
    	this.container = new LinearLayout(context);
    	LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    	// Here container is the constructor argument, not the field; with attachToRoot false the
    	// inflater builds layout params for that parent without adding the row to it.
    	this.loadingView = inflater.inflate(R.layout.footer_loading, container,false);
        this.loadingImage = (ImageView)loadingView.findViewById(R.id.footerLoadingImage);
        this.loadingText = (TextView)loadingView.findViewById(R.id.footerLoadingText);

        this.noMoreDataView = inflater.inflate(R.layout.footer_no_more_data, container,false);
        this.noMoreDataText = (TextView) noMoreDataView.findViewById(R.id.footerNoMoreDataText);

        loadingAnimation = AnimationUtils.loadAnimation(context, R.anim.anim_loading_image);
        this.container.addView(loadingView);
        this.container.addView(noMoreDataView);
        // Starting with both rows GONE keeps the footer from taking space before the first load.
        hideAll();
    }

    public View getView() {
        return container;
    }

    public void setLoadingText(String text) {
        loadingText.setText(text);
    }
    
    public void setLoadingTextSize(float size) {
    	loadingText.setTextSize(size);
    }
    
    public void setLoadingTextColor(int color) {
    	loadingText.setTextColor(color);
    }

    public void setLoadingImageResource(int resId) {
        loadingImage.setImageResource(resId);
    }

    public void setNoMoreDataText(String text) {
        noMoreDataText.setText(text);
    }
    
    public void setNoMoreDataTextSize(float size) {
    	noMoreDataText.setTextSize(size);
    }
    
    public void setNoMoreDataTextColor(int color) {
    	noMoreDataText.setTextColor(color);
    }

    public void setNoMoreData(boolean noMoreData) {
        if(noMoreData) {
            loadingView.setVisibility(View.GONE);
            noMoreDataView.setVisibility(View.VISIBLE);
        } else {
            loadingView.setVisibility(View.VISIBLE);
            // The animation restarts each time the loading row is shown.
            loadingImage.startAnimation(loadingAnimation);
            noMoreDataView.setVisibility(View.GONE);
        }
    }

    public void hideAll() {
        loadingView.setVisibility(View.GONE);
        noMoreDataView.setVisibility(View.GONE);
    }
}
