/*
 * Opens the city chooser with request code 101. RecruitFragment.onActivityResult matches that code
 * as REQUEST_CHOOSE_CITY to save and reload the chosen city.
 */
package com.lannovik.guamu.droid.recruit;

import android.content.Intent;
import android.view.View;

import com.lannovik.guamu.droid.user.city.ChooseCityActivity;

class CityChooseClickListener implements View.OnClickListener {
    final RecruitFragment fragment;

    CityChooseClickListener(RecruitFragment parent) {
        super();
        fragment = parent;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(fragment.getActivity(), ChooseCityActivity.class);
        fragment.startActivityForResult(intent, 101);
    }
}
