/*
 * Supplies a fixed four status pages. Each page is a new RecruitStatusFragment whose "Category"
 * argument is its position plus one, so pages 0 to 3 get categories 1 to 4. Page titles come from
 * the my_recruit string array.
 */
package com.lannovik.guamu.droid.recruit.my;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.lannovik.guamu.droid.R;
import com.lannovik.guamu.droid.app.AppContext;
import com.lannovik.guamu.droid.recruit.my.fragment.RecruitStatusFragment;

public class MyRecruitPagerAdapter extends FragmentPagerAdapter {

    String[] titles;

    public MyRecruitPagerAdapter(FragmentManager fm) {
        super(fm);
        titles = AppContext.getInstance().getResources().getStringArray(
                R.array.my_recruit);
    }

    @Override
    public Fragment getItem(int position) {
        RecruitStatusFragment fragment = RecruitStatusFragment.newInstance();
        Bundle bundle = new Bundle();
        bundle.putInt("Category", position + 1);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getCount() {
        return 4;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // A missing array, or a position past its end, gives an empty title; with only three
        // titles, page 3 shows no label.
        return titles == null || position >= titles.length ? "" : titles[position];
    }

}
