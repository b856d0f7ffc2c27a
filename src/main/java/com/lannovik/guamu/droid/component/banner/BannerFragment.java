/*
 * Fragment that shows a row of banner images in a ViewPager, with one indicator dot per banner.
 * The host calls setBannerArguments and setCallback before the view is created, because
 * onCreateView reads the size and list from that Bundle at that point. The adapter and the dots
 * both read the banners list, so a page index is also a dot index. While the fragment is resumed
 * and has more than one banner, a Handler posts slideRunnable to move to the next page.
 * onPageSelected repaints the dots and reports each shown banner to the callback.
 */
package com.lannovik.guamu.droid.component.banner;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lannovik.guamu.droid.R;
import com.lannovik.guamu.droid.component.image.loader.ImageLoader;
import com.lannovik.guamu.droid.rest.model.Banner;
import com.lannovik.guamu.droid.util.PixelUtil;

import java.util.ArrayList;

/**
 * 轮播广告条：按给定宽高显示广告图片，自动轮播，圆点指示当前页.
 * 参数由setBannerArguments传入："keyWidth"、"keyHeight"(px)和"keyBannerList"(ArrayList&lt;Banner&gt;).
 */
public class BannerFragment extends Fragment implements ViewPager.OnPageChangeListener {

    private static final String KEY_WIDTH = "keyWidth";
    private static final String KEY_HEIGHT = "keyHeight";
    private static final String KEY_BANNER_LIST = "keyBannerList";
    // 自动轮播间隔
    private static final long SLIDE_INTERVAL_MS = 4000;

    private Callback callback;
    private Bundle bannerArguments;
    /**
     * Starts empty, so the adapter and dot loop still work when no list is passed.
     */
    private ArrayList<Banner> banners = new ArrayList<>();

    private ViewPager viewPager;
    private LinearLayout indicatorContainer;
    private final Handler handler = new Handler();
    private final Runnable slideRunnable = new Runnable() {
        @Override
        public void run() {
            // Wraps to the first page after the last one: with 3 banners, (2 + 1) % 3 gives 0.
            viewPager.setCurrentItem((viewPager.getCurrentItem() + 1) % banners.size());
            // Posts itself again, so the slide loop keeps going until removeCallbacks stops it.
            handler.postDelayed(this, SLIDE_INTERVAL_MS);
        }
    };

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public void setBannerArguments(Bundle bundle) {
        this.bannerArguments = bundle;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_banner, container, false);
        viewPager = (ViewPager) view.findViewById(R.id.bannerViewPager);
        indicatorContainer = (LinearLayout) view.findViewById(R.id.bannerIndicatorContainer);

        int width = ViewGroup.LayoutParams.MATCH_PARENT;
        int height = ViewGroup.LayoutParams.WRAP_CONTENT;
        if (bannerArguments != null) {
            // A missing key keeps the MATCH_PARENT / WRAP_CONTENT defaults, so the banner fills
            // the width and wraps its height.
            width = bannerArguments.getInt(KEY_WIDTH, width);
            height = bannerArguments.getInt(KEY_HEIGHT, height);
            // Unchecked cast: the Bundle must hold an ArrayList of Banner under this key. A null
            // value leaves the empty list in place.
            ArrayList<Banner> list = (ArrayList<Banner>) bannerArguments.getSerializable(KEY_BANNER_LIST);
            if (list != null) {
                banners = list;
            }
        }
        view.setLayoutParams(new ViewGroup.LayoutParams(width, height));

        // 每个广告一个圆点
        int dotSize = PixelUtil.dip2px(6);
        for (int i = 0; i < banners.size(); i++) {
            ImageView dot = new ImageView(getActivity());
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(dotSize, dotSize);
            // Each dot gets half its size as margin on both sides, so 6dp dots end up 6dp apart.
            params.leftMargin = params.rightMargin = dotSize / 2;
            dot.setLayoutParams(params);
            indicatorContainer.addView(dot);
        }

        viewPager.setAdapter(new BannerAdapter());
        viewPager.addOnPageChangeListener(this);
        if (!banners.isEmpty()) {
            // The first page is marked by hand, because ViewPager does not report its starting
            // page. The emptiness check avoids banners.get(0) on an empty list.
            onPageSelected(0);
        }
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Clears any pending post first, so a second onResume cannot start a second slide chain.
        handler.removeCallbacks(slideRunnable);
        // One banner or none needs no auto slide.
        if (banners.size() > 1) {
            handler.postDelayed(slideRunnable, SLIDE_INTERVAL_MS);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops sliding while the fragment is not visible.
        handler.removeCallbacks(slideRunnable);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Only the dot at the selected position gets the checked drawable; all the others are
        // reset.
        for (int i = 0; i < indicatorContainer.getChildCount(); i++) {
            ((ImageView) indicatorContainer.getChildAt(i)).setImageResource(
                    i == position ? R.drawable.icon_indicator_checked : R.drawable.icon_indicator_normal);
        }
        if (callback != null) {
            // Fires for manual swipes, auto slides and the first page alike.
            callback.onBannerShow(viewPager, banners.get(position));
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    /**
     * 广告图片页，点击回调onBannerClick.
     */
    private class BannerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return banners.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each page's key object is its own ImageView, as returned by instantiateItem.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            final Banner banner = banners.get(position);
            ImageView imageView = new ImageView(container.getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            ImageLoader.getInstance().displayImage(imageView, banner.getImageUrl(), R.drawable.banner_loading);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (callback != null) {
                        callback.onBannerClick(v, banner);
                    }
                }
            });
            container.addView(imageView);
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the ImageView that instantiateItem added to the container.
            container.removeView((View) object);
        }
    }
}
