package com.lannovik.guamu.droid.user.friend;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lannovik.guamu.droid.app.BaseFragment;

public class ContactFragment extends BaseFragment implements View.OnClickListener {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onClick(View view) {

    }

    /**
     * Like the other screens in this package, it returns its own class name from getPageName.
     */
    @Override
    public String getPageName() {
        return "ContactFragment";
    }
}
