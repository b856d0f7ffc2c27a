/*
 * Supplies the two pages of the saved-items screen to a ViewPager. Position 0 builds a
 * FavoriteRecruitFragment and position 1 a FavoriteTopicFragment, and the tab titles are read once
 * from the my_collection string array.
 */
package com.lannovik.guamu.droid.user.my.collection;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.lannovik.guamu.droid.R;
import com.lannovik.guamu.droid.app.AppContext;
import com.lannovik.guamu.droid.app.mvp.MvpFragment;
import com.lannovik.guamu.droid.recruit.favorite.FavoriteRecruitFragment;
import com.lannovik.guamu.droid.topic.favorite.FavoriteTopicFragment;

public class CollectionPagerAdapter extends FragmentPagerAdapter {

    private static final int PAGE_COUNT = 2;
    private String[] titles;

    public CollectionPagerAdapter(FragmentManager fm) {
        super(fm);
        // Titles are loaded once in the constructor through the app-wide context, and getPageTitle
        // then indexes this array directly by pager position.
        titles = AppContext.getInstance().getResources().getStringArray(R.array.my_collection);
    }

    @Override
    public Fragment getItem(int position) {
        MvpFragment fragment = null;
        // Only positions 0 and 1 create a fragment, and any other position falls through and
        // returns null. getCount keeps the pager within range by reporting 2 pages.
        switch (position) {
            case 0:
                fragment = new FavoriteRecruitFragment();
                break;
            case 1:
                fragment = new FavoriteTopicFragment();
                break;
        }
        return fragment;
    }

    @Override
    public int getCount() {
        return PAGE_COUNT;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }
}
