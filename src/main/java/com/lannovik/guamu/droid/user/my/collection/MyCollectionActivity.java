/*
 * Shows the user's saved items as two swipeable pages under a tab strip. onCreate inflates the
 * layout and then calls initViews. initViews looks up the title bar, tab strip and pager, makes
 * the title bar's back action finish the activity, gives the pager a CollectionPagerAdapter, and
 * lastly styles the strip and binds it to the pager.
 */
package com.lannovik.guamu.droid.user.my.collection;

import android.os.Bundle;
import android.support.v4.view.ViewPager;

import com.lannovik.guamu.droid.R;
import com.lannovik.guamu.droid.app.BaseActivity;
import com.lannovik.guamu.droid.libs.utils.view.ViewFinder;
import com.lannovik.guamu.droid.libs.widget.PagerSlidingTabStrip;
import com.lannovik.guamu.droid.widget.TitleBar;

public class MyCollectionActivity extends BaseActivity {

    private TitleBar titleBar;
    private PagerSlidingTabStrip tabStrip;
    private ViewPager viewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_collection);
        initViews(new ViewFinder(this));
    }

    private void initViews(ViewFinder finder) {
        titleBar = finder.find(R.id.tbMyCollection);
        tabStrip = finder.find(R.id.collectionTab);
        viewPager = finder.find(R.id.collectionViewPager);

        titleBar.setOnTitleBarClickDelegate(new CollectionTitleBarDelegate(this));
        viewPager.setAdapter(new CollectionPagerAdapter(getSupportFragmentManager()));

        tabStrip.setSelectTextColor(getResources().getColor(R.color.blue));
        tabStrip.setTextSize(14);
        tabStrip.setShouldExpand(true);
        tabStrip.setShouldScale(false);
        // The strip is bound only after the pager already has its adapter and after the strip's
        // text color, size, expand and scale options are set.
        tabStrip.setViewPager(viewPager);
    }

    @Override
    public String getPageName() {
        return "MyCollectionActivity";
    }
}
