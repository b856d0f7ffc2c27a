/*
 * Shows the address book as a two-page ViewPager under a sliding tab strip, plus a search button
 * that opens SearchContactActivity and a back button that finishes the screen. Each page is a
 * ContactListFragment created by the nested adapter, which hands the fragment its ContactCategory
 * through the arguments bundle. The list pages call back into this activity through selectTab and
 * inviteBySms. inviteBySms shows progress and requests the invite templates, and
 * InviteTemplateCallback hides that progress when the reply arrives.
 */
package com.lannovik.guamu.droid.user.friend;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.lannovik.guamu.droid.R;
import com.lannovik.guamu.droid.app.AppContext;
import com.lannovik.guamu.droid.app.BaseActivity;
import com.lannovik.guamu.droid.app.session.UserStore;
import com.lannovik.guamu.droid.libs.widget.PagerSlidingTabStrip;
import com.lannovik.guamu.droid.rest.RestClient;
import com.lannovik.guamu.droid.rest.model.ContactCategory;
import com.lannovik.guamu.droid.user.friend.search.SearchContactActivity;

import java.util.ArrayList;

/**
 * 功能描述：通讯录 Activity
 */
public class ContactActivity extends BaseActivity implements View.OnClickListener {
    /**
     * These are page indexes in the pager. They match the order in which ContactPagerAdapter adds
     * its two categories.
     */
    public static final int TAB_MY_CONTACT = 0;
    public static final int TAB_RECOMMEND_CONTACT = 1;

    private ViewPager viewPager;
    private ContactPagerAdapter pagerAdapter;
    private PagerSlidingTabStrip tabStrip;
    private Dialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contacts);
        initViews();
    }

    private void initViews() {
        viewPager = (ViewPager) findViewById(R.id.contactsViewPager);
        // The pager uses the support fragment manager, so each page is a support fragment managed
        // by this activity.
        pagerAdapter = new ContactPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);

        tabStrip = (PagerSlidingTabStrip) findViewById(R.id.contactsTab);
        tabStrip.setShouldExpand(true);
        tabStrip.setShouldScale(false);
        tabStrip.setTextSize(16);
        tabStrip.setViewPager(viewPager);
        findViewById(R.id.ivSearch).setOnClickListener(this);
        findViewById(R.id.iv_back).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.ivSearch:
                openSearch();
                break;
        }
    }

    public void selectTab(int tabPosition) {
        // Any other index is ignored, so a caller cannot move the pager to a page that does not
        // exist.
        if (TAB_MY_CONTACT == tabPosition || TAB_RECOMMEND_CONTACT == tabPosition) {
            viewPager.setCurrentItem(tabPosition);
        }
    }
    /**
     * 邀请短信
     */
    public void inviteBySms() {
        final String sendContent = AppContext.getInstance().getString(R.string.info_invite_by_sms);
        // Progress stays on screen until InviteTemplateCallback answers; it hides the progress on
        // both success and failure.
        showProgress();
        RestClient.getContactApiService(UserStore.getInstance().getToken()).getInviteTemplates(new InviteTemplateCallback(this, sendContent));
    }

    private void openSearch() {
        startActivity(new Intent(this, SearchContactActivity.class));
    }

    @Override
    public String getPageName() {
        return "ContactActivity";
    }

    static class ContactPagerAdapter extends FragmentPagerAdapter {
        private ArrayList<ContactCategory> categories = null;

        public ContactPagerAdapter(FragmentManager fm) {
            super(fm);
            categories = new ArrayList<ContactCategory>();
            final String myContactTitle = AppContext.getInstance().getString(R.string.sub_title_my_contact);
            final String recommendTitle = AppContext.getInstance().getString(R.string.sub_title_recommend_contact);
            // Category 1 becomes page 0 and category 2 becomes page 1. ContactListFragment picks
            // its recommended-contacts empty view when its presenter reports category type 2.
            categories.add(new ContactCategory(1, myContactTitle));
            categories.add(new ContactCategory(2, recommendTitle));
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // A position outside the list gets an empty title instead of throwing; for example,
            // position 2 of these two pages returns "".
            return categories != null && position < categories.size() ? categories.get(position).getTitle() : "";
        }

        @Override
        public int getCount() {
            return categories != null ? categories.size() : 0;
        }

        @Override
        public Fragment getItem(int position) {
            // FragmentPagerAdapter calls this only when it holds no fragment for the position yet.
            // Each page's category is therefore fixed once, in the arguments stored under
            // KEY_CONTACT_CATEGORY.
            ContactListFragment fragment = ContactListFragment.newInstance();
            Bundle bundle = new Bundle();
            bundle.putSerializable(IContactListUI.KEY_CONTACT_CATEGORY, categories.get(position));
            fragment.setArguments(bundle);
            return fragment;
        }
    }
}
