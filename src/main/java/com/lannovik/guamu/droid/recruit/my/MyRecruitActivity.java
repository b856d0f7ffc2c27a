/*
 * Hosts the user's recruit list screen: a title bar whose left image closes the screen, and a
 * ViewPager of status fragments with a tab strip above it. onCreate sets the layout before any
 * view lookup, then wires the title bar and calls initViews.
 */
package com.lannovik.guamu.droid.recruit.my;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;

import com.lannovik.guamu.droid.R;
import com.lannovik.guamu.droid.libs.widget.PagerSlidingTabStrip;
import com.lannovik.guamu.droid.widget.TitleBar;

/**
 * 我的作业(招聘)界面
 */
public class MyRecruitActivity extends FragmentActivity {

    private TitleBar titleBar;
    private PagerSlidingTabStrip tabStrip;
    private MyRecruitPagerAdapter adapter;
    private ViewPager viewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_recruit);
        this.titleBar = (TitleBar) findViewById(R.id.tbMyRecruit);
        titleBar.setOnTitleBarClickDelegate(new MyRecruitTitleDelegate(this));
        initViews();
    }

    /**
     * 初始化界面
     */
    private void initViews() {
        viewPager = (ViewPager) findViewById(R.id.recruitViewPager);
        adapter = new MyRecruitPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(adapter);
        tabStrip = (PagerSlidingTabStrip) findViewById(R.id.recruitTab);
        tabStrip.setShouldScale(false);
        tabStrip.setShouldExpand(true);
        tabStrip.setSelectTextColor(getResources().getColor(R.color.blue));
        tabStrip.setTextSize(14);
        // The strip is bound last, after the pager has its adapter and the strip has its styling.
        tabStrip.setViewPager(viewPager);
    }
}
