/*
 * Shows a guide of three full-screen images in a ViewPager, with a row of dots that tracks the
 * selected page and an enter button that appears only on the last page. onCreate builds one
 * ImageView per entry in GUIDE_IMAGES, hands that list to GuidePagerAdapter, and registers the
 * activity itself as both page-change and click listener. Tapping enter opens EntryActivity,
 * records through LaunchManager that the guide should no longer be shown, and closes this screen.
 */
package com.lannovik.guamu.droid.entry.guide;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lannovik.guamu.droid.R;
import com.lannovik.guamu.droid.app.AppConfig;
import com.lannovik.guamu.droid.app.BaseActivity;
import com.lannovik.guamu.droid.app.store.prefs.LaunchManager;
import com.lannovik.guamu.droid.entry.EntryActivity;
import com.lannovik.guamu.droid.libs.utils.app.PackageUtils;
import com.lannovik.guamu.droid.rest.RestClient;
import com.lannovik.guamu.droid.util.DensityUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * GuidActivity
 * <p/>
 * <p>用户引导</p>
 */
public class GuidActivity extends BaseActivity implements ViewPager.OnPageChangeListener, View.OnClickListener
{
    /**
     * 引导图集
     */
    private static final int[] GUIDE_IMAGES = new int[]
            {
                    R.drawable.guide_01,
                    R.drawable.guide_02,
                    R.drawable.guide_03
            };

    private ViewPager viewPager;

    private GuidePagerAdapter pagerAdapter;

    /**
     * Built once in onCreate and shared with the adapter, which adds and removes these same view
     * instances rather than creating new ones.
     */
    private List<View> pageViews;

    private TextView enterButton;

    /**
     * One dot per guide image, taken from the children of llDots; a disabled dot marks the current
     * page.
     */
    private ImageView[] dots;

    /**
     * Makes the enter button's fade-in play only the first time the last page is reached in this
     * activity instance.
     */
    private boolean animationStarted = false;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        logAppInfo();

        setContentView(R.layout.activity_guide);

        enterButton = (TextView) this.findViewById(R.id.tvEnter);
        enterButton.setVisibility(View.GONE);

        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);

        // init view list
        pageViews = new ArrayList<View>();
        for (int i = 0; i < GUIDE_IMAGES.length; i++)
        {
            ImageView iv = new ImageView(this);
            iv.setLayoutParams(lp);
            iv.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            // Adds 10 dp of right padding, converted to pixels for the device density.
            iv.setPadding(0, 0, DensityUtil.dpToPx(10.0F), 0);
            iv.setImageResource(GUIDE_IMAGES[i]);
            pageViews.add(iv);
        }

        viewPager = (ViewPager) findViewById(R.id.viewpager);

        pagerAdapter = new GuidePagerAdapter(pageViews);

        viewPager.setAdapter(pagerAdapter);

        viewPager.setOnPageChangeListener(this);

        enterButton.setOnClickListener(this);

        initDots();
    }

    /**
     * Writes one info-level log entry listing channel, package name, version name and code, REST
     * base URL and debug flag, one per line.
     */
    private void logAppInfo()
    {
        StringBuilder info = new StringBuilder();
        info.append("Channel:" + AppConfig.getInstance().getChannel()).append("\n");
        info.append("Package Name:" + PackageUtils.getPackageName(AppConfig.getInstance().getContext())).append("\n");
        info.append("Version Name:" + PackageUtils.getVersionName(AppConfig.getInstance().getContext())).append("\n");
        info.append("Version Code:" + PackageUtils.getVersionCode(AppConfig.getInstance().getContext())).append("\n");
        info.append("Base URL:" + RestClient.URL_BASE).append("\n");
        info.append("DB Version:1").append("\n");
        info.append("Is Debug Mode:" + AppConfig.getInstance().isDebugMode()).toString();
        Log.i("Application", "package info\n" + info);
    }

    private void initDots()
    {
        LinearLayout ll = (LinearLayout) findViewById(R.id.llDots);

        // Assumes llDots holds at least GUIDE_IMAGES.length children in page order; with fewer,
        // getChildAt returns null and setEnabled throws.
        dots = new ImageView[GUIDE_IMAGES.length];

        // 循环取得小点图片
        for (int i = 0; i < GUIDE_IMAGES.length; i++)
        {
            dots[i] = (ImageView) ll.getChildAt(i);
            dots[i].setEnabled(true);// 都设为未选中状态
        }

        dots[0].setEnabled(false);// 设置为选中状态
    }

    @Override
    public void onClick(View v)
    {
        //进入app
        startActivity(new Intent(this, EntryActivity.class));
        // The guide flag is cleared only on this tap, not when the activity is left in any other
        // way.
        LaunchManager.getInstance().setShowGuide(this, false);
        finish();
    }

    @Override
    public void onPageScrollStateChanged(int state)
    {
        //no implementation
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
    {
        // position is the leftmost page in view, so with three images it equals 2 only once the
        // last page is reached; dragging back toward the second page drops it to 1 and hides the
        // button again.
        if (position == (GUIDE_IMAGES.length - 1))
        {
            enterButton.setVisibility(View.VISIBLE);
            if (!animationStarted)
            {
                animationStarted = true;
                Animation alphaAnimation = new AlphaAnimation(0.0f, 1.0f);//渐现动画
                alphaAnimation.setDuration(1000);//动画时间
                enterButton.startAnimation(alphaAnimation);//开始动画
            }

        }
        else
        {
            enterButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void onPageSelected(int position)
    {
        // All dots are reset first, so exactly one, the one at the selected position, ends up
        // disabled.
        for (int i = 0; i < dots.length; i++)
        {
            dots[i].setEnabled(true);
        }

        dots[position].setEnabled(false);
    }

    /**
     * 指引数据器
     */
    private static class GuidePagerAdapter extends PagerAdapter
    {
        private List<View> pages;

        public GuidePagerAdapter(List<View> pages)
        {
            this.pages = pages;
        }

        @Override
        public int getCount()
        {
            // A null list yields an empty pager instead of an exception.
            return pages != null ? pages.size() : 0;
        }

        @Override
        public boolean isViewFromObject(View view, Object object)
        {
            // instantiateItem returns the page view itself as its key, so an identity comparison
            // is enough to match a view to its item.
            return view == object;
        }

        @Override
        public Object instantiateItem(View container, int position)
        {
            ViewPager viewPager = (ViewPager) container;
            // A view can have only one parent, so reusing the same instance relies on destroyItem
            // having removed it before the page is instantiated again.
            viewPager.addView(pages.get(position), 0);
            return pages.get(position);
        }

        @Override
        public void destroyItem(View container, int position, Object object)
        {
            ViewPager viewPager = (ViewPager) container;
            // Removes exactly the view added in instantiateItem for this position, which makes it
            // free to be re-added later.
            viewPager.removeView(pages.get(position));
        }
    }

}
