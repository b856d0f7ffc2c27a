/*
 * Displays a portrait image from a URL passed in the EXTRA_PORTRAIT_URL intent extra, and closes
 * at once when no URL is given.
 */
package com.lannovik.guamu.droid.user.my;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;

import com.lannovik.guamu.droid.R;
import com.lannovik.guamu.droid.app.BaseActivity;
import com.lannovik.guamu.droid.component.image.loader.ImageLoader;
import com.lannovik.guamu.droid.libs.utils.app.StringUtils;

public class MyPortraitActivity extends BaseActivity {
    /**
     * Key under which MeFragment passes the contact's original picture URL.
     */
    public static final String EXTRA_PORTRAIT_URL = "my_portrait_url";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_portrait);

        Intent intent = getIntent();
        if (intent != null) {
            String portraitUrl = intent.getStringExtra(EXTRA_PORTRAIT_URL);
            // A missing intent, or a null or empty URL, finishes the activity before any image is
            // loaded.
            if (StringUtils.isNullOrEmpty(portraitUrl)) {
                finish();
            } else {
                ImageView portraitView = (ImageView) findViewById(R.id.iv_portrait);
                // ImageLoader loads the URL into iv_portrait and is given default drawables for
                // its fallback states.
                ImageLoader.getInstance().displayImage(portraitView, portraitUrl, R.drawable.default_background,
                        R.drawable.default_portrait, R.drawable.default_portrait);
            }
        } else {
            finish();
        }
    }

    @Override
    public String getPageName() {
        return "MyPortraitActivity";
    }
}
