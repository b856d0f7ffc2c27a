/*
 * Shows a list of cities for the user to pick and returns the choice to the calling activity.
 * initView sets the layout, binds views, shows the city from CityUtils and asks CityPresenter to
 * load the list. The presenter's callback fills the adapter through showCities, and a tap sends
 * the chosen item back as the activity result.
 */
package com.lannovik.guamu.droid.user.city;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.lannovik.guamu.droid.R;
import com.lannovik.guamu.droid.app.mvp.BaseMvpActivity;
import com.lannovik.guamu.droid.app.mvp.IPresenter;
import com.lannovik.guamu.droid.app.mvp.IUI;
import com.lannovik.guamu.droid.entry.splash.CityUtils;
import com.lannovik.guamu.droid.rest.model.DictionaryItem;
import com.lannovik.guamu.droid.widget.TitleBar;

import java.util.ArrayList;
import java.util.List;

public class ChooseCityActivity extends BaseMvpActivity implements AdapterView.OnItemClickListener, IChooseCityUI {
    /**
     * Result extra key under which the chosen DictionaryItem is returned.
     */
    public static final String EXTRA_CHOOSE_CITY = "choose city";
    private ListView cityListView;
    private TitleBar titleBar;
    private TextView gpsTextView;
    private CityListAdapter cityAdapter;
    private ArrayList<DictionaryItem> cities = null;

    @Override
    protected IPresenter createPresenter() {
        // Goes through newPresenter, so a subclass can supply a different CityPresenter.
        return newPresenter();
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_choose_city);
        initViews();
        showGpsCity();
    }

    private void showGpsCity() {
        // The cast relies on createPresenter returning a CityPresenter via newPresenter.
        gpsTextView.setText(CityUtils.loadCityInfo().getCity());
        ((CityPresenter) getPresenter()).loadCities();
    }

    private void initViews() {
        titleBar = (TitleBar) findViewById(R.id.titleBar);
        gpsTextView = (TextView) findViewById(R.id.tvGps);
        cityListView = (ListView) findViewById(R.id.lvCityList);
        cityListView.setOnItemClickListener(this);
        cityAdapter = new CityListAdapter(this);
        cityListView.setAdapter(cityAdapter);

        titleBar.setOnTitleBarClickDelegate(new CityTitleBarDelegate(this));
    }

    @Override
    public void showCities(List<DictionaryItem> items) {
        // Replaces the adapter's list and refreshes the ListView; a null list shows no rows.
        cityAdapter.setItems(items);
    }

    protected CityPresenter newPresenter() {
        return new CityPresenter();
    }

    @Override
    protected IUI getUI() {
        return this;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The item is looked up by position in the adapter's current list.
        DictionaryItem item = (DictionaryItem) cityAdapter.getItem(position);
        Intent intent = new Intent();
        intent.putExtra(EXTRA_CHOOSE_CITY, item);
        // RESULT_OK with the item lets the caller read it under EXTRA_CHOOSE_CITY; leaving through
        // the title bar sets no result.
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public String getPageName() {
        return "ChooseCityActivity";
    }
}
