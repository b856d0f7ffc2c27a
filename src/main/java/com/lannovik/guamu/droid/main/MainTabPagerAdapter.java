/*
 * Supplies the main tab pager's three fragments (recruit, topic, me) by position. On
 * notifyDataSetChanged it keeps the recruit page in place and reports the other two as changed.
 */
package com.lannovik.guamu.droid.main;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import com.lannovik.guamu.droid.app.mvp.MvpFragment;
import com.lannovik.guamu.droid.recruit.RecruitFragment;
import com.lannovik.guamu.droid.topic.TopicFragment;
import com.lannovik.guamu.droid.user.my.MeFragment;

public class MainTabPagerAdapter extends FragmentPagerAdapter {

    public MainTabPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        MvpFragment fragment = null;
        switch (position) {
            case MainTabActivity.TAB_RECRUIT:
                fragment = new RecruitFragment();
                break;
            case MainTabActivity.TAB_DREAM:
                fragment = new TopicFragment();
                break;
            case MainTabActivity.TAB_ME:
                fragment = new MeFragment();
                break;
            default:
                break;
        }
        return fragment;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        MvpFragment fragment = null;
        switch (position) {
            case MainTabActivity.TAB_RECRUIT:
                fragment = (RecruitFragment) super.instantiateItem(container, position);
                break;
            case MainTabActivity.TAB_DREAM:
                fragment = (TopicFragment) super.instantiateItem(container, position);
                break;
            case MainTabActivity.TAB_ME:
                fragment = (MeFragment) super.instantiateItem(container, position);
                break;
            default:
                break;
        }
        return fragment;
    }

    @Override
    public int getItemPosition(Object object) {
        if (object instanceof RecruitFragment) {
            return POSITION_UNCHANGED;
        } else if (object instanceof TopicFragment) {
            return POSITION_NONE;
        } else if (object instanceof MeFragment) {
            return POSITION_NONE;
        }
        return POSITION_NONE;
    }

    @Override
    public int getCount() {
        // TAB_ME is the last index (2), so there are 3 pages.
        return MainTabActivity.TAB_ME + 1;
    }

}
