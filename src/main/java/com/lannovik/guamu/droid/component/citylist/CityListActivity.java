/*
 * Activity that lets the user pick a city from a list with an alphabet side bar and returns the
 * chosen name as its result. onCreate configures the AlphabetListView, loads the raw citylist XML
 * through CityListParser into one flat list, then builds a letter-to-first-position map that is
 * handed to the side bar alongside a CityAdapter. Tapping a row finishes the activity with
 * RESULT_OK and the city name; the title bar's back image finishes it without setting a result.
 */
package com.lannovik.guamu.droid.component.citylist;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.lannovik.guamu.droid.R;
import com.lannovik.guamu.droid.app.AppContext;
import com.lannovik.guamu.droid.libs.common.CloseableUtils;
import com.lannovik.guamu.droid.libs.utils.view.ViewFinder;
import com.lannovik.guamu.droid.widget.TitleBar;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

/**
 * 城市选择列表窗口
 *
 */
public class CityListActivity extends Activity implements AdapterView.OnItemClickListener {

    /**
     * Intent extra key under which the chosen city's name is returned to the caller.
     */
    public static final String EXTRA_RESULT_CITY_NAME = "result_city_name";

    /**
     * Side-bar letters in display order; the first entry is a string resource read from AppContext
     * during class initialization and matches the hot-group key that CityAdapter checks.
     */
    private static final String[] LETTER_INDEX = {AppContext.getInstance().getString(R.string.citys_hot), "A", "B", "C", "D",
            "E", "F", "G", "H", "I",
            "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z"};

    private ArrayList<City> cities;
    /**
     * 城市字母展示列表Adapter
     */
    private CityAdapter adapter;
    /**
     * 首字母集
     */
    private HashMap<String, Integer> alphabetIndex;

    /**
     * 城市字母展示列表
     */
    private AlphabetListView alphabetListView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_city_list);
        ViewFinder viewFinder = new ViewFinder(this);
        alphabetListView = (AlphabetListView) findViewById(R.id.aListView);
        alphabetListView.setAlphabetList(LETTER_INDEX);
        // Set directly on the inner ListView rather than through
        // AlphabetListView.setOnItemClickListener; calling that later would replace this listener.
        alphabetListView.listView.setOnItemClickListener(this);
        TitleBar cityListTitlebar = (TitleBar) viewFinder.find(R.id.cityListTitlebar);
        cityListTitlebar.setOnTitleBarClickDelegate(new BackClickDelegate(this));
        // buildAlphabetIndex reads cities, so it has to follow loadCityData.
        loadCityData();
        buildAlphabetIndex();
    }

    /**
     * 加载城市数据
     */
    private void loadCityData() {
        InputStream inStream = null;
        try {
            inStream = getResources().openRawResource(R.raw.citylist);
            CityListParser cityListParser = new CityListParser(inStream);
            collectCities(cityListParser);
        }catch (Exception e){
            e.printStackTrace();
        }finally {
            // Closed in finally so the raw stream is released whether parsing succeeds or throws.
            CloseableUtils.close(inStream);
        }
    }

    /**
     * 读取城市信息，生成 List
     */
    private void collectCities(CityListParser cityListParser) {
        cities = new ArrayList<City>();
        ArrayList<String> groupKeyList = cityListParser.groupKeys;
        HashMap<String, ArrayList<City>> cityGroup = cityListParser.citiesByKey;
        // Groups are appended in the order their keys appear in the file, so list positions follow
        // file order and cities of one group stay adjacent.
        for (int i = 0; i < groupKeyList.size(); i++) {
            ArrayList<City> group = cityGroup.get(groupKeyList.get(i));
            for (int j = 0; j < group.size(); j++) {
                cities.add(group.get(j));
            }
        }
    }

    /**
     * 生成索引
     */
    public void buildAlphabetIndex() {
        if (alphabetIndex == null) {
            alphabetIndex = new HashMap<String, Integer>();
        }
        // Records the first position of each run of cities with the same initial. Example:
        // "beijing", "baoding", "chengdu" give B to 0 and C to 2; a letter that appeared again in
        // a later run would be overwritten with that later start.
        for (int i = 0; i < cities.size(); i++) {
            String firstLetter = cities.get(i).pinyin.substring(0, 1).toUpperCase(Locale.getDefault());
            City preCity = null;
            int preIndex = i - 1;
            if (preIndex >= 0) {
                preCity = cities.get(preIndex);
            }
            String preFirstLetter = "";
            if (preCity != null) {
                preFirstLetter = preCity.pinyin.substring(0, 1).toUpperCase(Locale.getDefault());
            }
            if (!preFirstLetter.equals(firstLetter)) {
                alphabetIndex.put(firstLetter, i);
            }
        }
        adapter = new CityAdapter(getApplicationContext(), cities);
        alphabetListView.setAlphabetIndex(alphabetIndex);
        alphabetListView.setAdapter(adapter);
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
        // pos indexes cities directly because the adapter renders the same list with no header
        // rows.
        String cityName = cities.get(pos).name;
        Intent intent = new Intent();
        intent.putExtra(EXTRA_RESULT_CITY_NAME, cityName);
        setResult(Activity.RESULT_OK, intent);
        this.finish();
    }


    @Override
    public void onDestroy() {
        // 浮动窗口加在WindowManager上，需从WindowManager移除
        alphabetListView.windowManager.removeView(alphabetListView.overlayText);
        super.onDestroy();
    }


}
