/*
 * Shows the first-run guide: four pages built from parallel arrays of image, text drawable and
 * background color, paged by GuideViewPager, with a row of indicator dots. onCreate logs package
 * info and inflates one item view per page. It wraps each view in a GuideItem that shares the root
 * view, hands the list to the pager, and attaches GuidePageChangeListener, which moves the
 * indicator and fades in the entry button on the last page. Tapping that button opens login and
 * stores a flag so the guide is not shown again.
 */
package com.lannovik.guamu.droid.entry.guide;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.lannovik.guamu.droid.R;
import com.lannovik.guamu.droid.app.AppContext;
import com.lannovik.guamu.droid.app.BaseActivity;
import com.lannovik.guamu.droid.app.session.AppSettings;
import com.lannovik.guamu.droid.libs.utils.app.PackageUtils;
import com.lannovik.guamu.droid.rest.RestClient;
import com.lannovik.guamu.droid.user.login.LoginActivity;
import com.lannovik.guamu.droid.widget.GuideItem;
import com.lannovik.guamu.droid.widget.GuideViewPager;

import java.util.ArrayList;

/**
 * 引导页
 */
public class GuideActivity extends BaseActivity implements View.OnClickListener {

    private GuideViewPager viewPager;
    private ViewGroup rootView;
    private ViewGroup indicatorContainer;
    /**
     * Package-visible so GuidePageChangeListener can fade it in; it is assigned only for the last
     * page in onCreate.
     */
    View entryButton;

    /**
     * The three arrays are indexed together by page and must have the same length: count comes
     * from imageResources, and the loop reads the other two at the same index.
     */
    private int[] imageResources = {R.drawable.guide_image_01, R.drawable.guide_image_02, R.drawable.guide_image_03,
            R.drawable.guide_image_04};
    private int[] textResources = {R.drawable.guide_text_01, R.drawable.guide_text_02, R.drawable.guide_text_03,
            R.drawable.guide_text_04};

    private int[] backgroundColors = {Color.parseColor("#F5DB76"), Color.parseColor("#A28EF0"), Color.parseColor("#D5E5A5"),
            Color.parseColor("#BEE7F9")};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        logPackageInfo();
        setContentView(R.layout.activity_guide);
        rootView = (ViewGroup) findViewById(R.id.rlGuide);
        viewPager = (GuideViewPager) findViewById(R.id.gvpGuide);
        indicatorContainer = (ViewGroup) findViewById(R.id.llGuidePageIndicators);

        // Highlights the first dot before any page-change event arrives.
        selectIndicator(0);

        final int count = imageResources.length;
        ArrayList<GuideItem> items = new ArrayList<GuideItem>(count);

        for (int i = 0; i < count; i++) {
            GuideItem guideItem = new GuideItem();
            View view = getLayoutInflater().inflate(R.layout.item_guide, viewPager, false);
            ImageView image = (ImageView) view.findViewById(R.id.ivGuideImage);
            ImageView text = (ImageView) view.findViewById(R.id.ivGuideText);
            View animator = view.findViewById(R.id.flGuideAnimator);
            // Only on the last page, index 3 when count is 4, is the entry button looked up and
            // given the click handler.
            if (i == count - 1) {
                entryButton = view.findViewById(R.id.ivGuideButtonEntry);
                entryButton.setOnClickListener(this);
            }
            image.setImageResource(imageResources[i]);
            text.setImageResource(textResources[i]);

            guideItem.setRootView(rootView);
            guideItem.setView(view);
            guideItem.setAnimationView(animator);
            guideItem.setColor(backgroundColors[i]);
            items.add(guideItem);
        }

        viewPager.init(items);

        // The adapter is taken from the pager itself after init has received the items.
        viewPager.setAdapter(viewPager.getAdapterDefault());

        //滑动后事件
        viewPager.setOnPageChangeListener(new GuidePageChangeListener(this, count));
    }


    /**
     * Enables the dot at index and disables all the others; an index outside 0..childCount-1
     * leaves every dot disabled.
     */
    void selectIndicator(int index) {
        int childCount = indicatorContainer.getChildCount();
        for (int i = 0; i < childCount; i++) {
            if (i == index) {
                indicatorContainer.getChildAt(i).setEnabled(true);
            } else {
                indicatorContainer.getChildAt(i).setEnabled(false);
            }
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.ivGuideButtonEntry:
                //跳转登陆页面
                Intent intent = new Intent(GuideActivity.this, LoginActivity.class);
                startActivity(intent);

                //不再显示引导页
                AppSettings.getInstance().setShowGuide(GuideActivity.this, false);
                // Finishing takes the guide off the back stack, so pressing back from login does
                // not return here.
                finish();
                break;
            default:
                break;
        }

    }

    /**
     * Writes channel, package name, version name and code, base URL, DB version and debug mode to
     * logcat at info level under the tag Application.
     */
    private void logPackageInfo() {
        StringBuilder sb = new StringBuilder();
        sb.append("Channel:" + AppContext.getInstance().getChannel()).append("\n");
        sb.append("Package Name:" + PackageUtils.getPackageName(AppContext.getInstance().getContext())).append("\n");
        sb.append("Version Name:" + PackageUtils.getVersionName(AppContext.getInstance().getContext())).append("\n");
        sb.append("Version Code:" + PackageUtils.getVersionCode(AppContext.getInstance().getContext())).append("\n");
        sb.append("Base URL:" + RestClient.URL_BASE).append("\n");
        sb.append("DB Version:" + 1).append("\n");
        sb.append("Is Debug Mode:" + AppContext.getInstance().isDebugMode());

        Log.i("Application", "package info\n" + sb.toString());
    }

    @Override
    public String getPageName() {
        return "GuideActivity";
    }
}
