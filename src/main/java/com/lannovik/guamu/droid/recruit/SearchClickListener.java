/*
 * Logs the "clicksearch" event, then opens the search screen from the fragment.
 * RecruitFragment.createView attaches this listener to the search icon.
 */
package com.lannovik.guamu.droid.recruit;

import android.content.Intent;
import android.view.View;

import com.lannovik.guamu.droid.recruit.search.SearchActivity;
import com.lannovik.guamu.droid.statistic.StatisticManager;

class SearchClickListener implements View.OnClickListener {
    final RecruitFragment fragment;

    SearchClickListener(RecruitFragment parent) {
        super();
        fragment = parent;
    }

    @Override
    public void onClick(View v) {
        // The event is logged before the activity starts.
        StatisticManager.getInstance().onEvent("clicksearch");
        Intent intent = new Intent(fragment.getActivity(), SearchActivity.class);
        fragment.startActivity(intent);
    }
}
