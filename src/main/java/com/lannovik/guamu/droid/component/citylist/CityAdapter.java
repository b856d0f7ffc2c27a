/*
 * Adapter that renders a flat list of City objects, one row per city, showing its name and, at the
 * first city of each run sharing the same initial, a section header. The header letter comes from
 * pinyin, so cities must be grouped by initial for each letter to head only one run;
 * CityListActivity supplies the list built from CityListParser.
 */
package com.lannovik.guamu.droid.component.citylist;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lannovik.guamu.droid.R;
import com.lannovik.guamu.droid.app.AppContext;

import java.util.ArrayList;
import java.util.Locale;

public class CityAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<City> cities;

    public CityAdapter(Context context, ArrayList<City> citys) {
        this.context = context;
        this.cities = citys;
    }

    @Override
    public int getCount() {
        if (cities != null && cities.size() > 0) {
            return cities.size();
        } else {
            return 0;
        }
    }

    @Override
    public Object getItem(int position) {
        if (cities != null && cities.size() > 0) {
            return cities.get(position);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        // Position doubles as the id; CityListActivity relies on pos alone to look up the chosen
        // city.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // Rows are recycled: a new row is inflated once and its two TextViews are cached in a
        // ViewHolder tag that later calls reuse.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.alphalistview_item, parent, false);
            holder.firstLetter = (TextView) convertView.findViewById(R.id.tai_first_alpha);
            holder.name = (TextView) convertView.findViewById(R.id.tai_name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        if (cities != null && cities.size() > 0) {
            City city = cities.get(position);
            if (city != null) {
                String name = city.name;
                // The name is cleared explicitly when empty so a recycled row does not keep an
                // older city's name.
                if (!TextUtils.isEmpty(name)) {
                    holder.name.setText(name);
                } else {
                    holder.name.setText("");
                }

                // pinyin must be non-empty; its first character, upper-cased, is the section
                // letter, so "beijing" gives "B".
                String firstLetter = city.pinyin.substring(0, 1).toUpperCase(Locale.getDefault());
                City preCity = null;
                // Position 0 has no predecessor, so preFirstLetter stays "" and never equals a
                // one-character letter; the first row always shows a header.
                int preIndex = position - 1;
                if (preIndex >= 0) {
                    preCity = cities.get(preIndex);
                }
                String preFirstLetter = "";
                if (preCity != null) {
                    preFirstLetter = preCity.pinyin.substring(0, 1).toUpperCase(Locale.getDefault());
                }
                // Both branches set visibility because a recycled row may carry the previous row's
                // state. Example: pinyins "beijing", "baoding", "chengdu" show header B at 0, none
                // at 1 and C at 2.
                if (!preFirstLetter.equals(firstLetter)) {
                    holder.firstLetter.setVisibility(View.VISIBLE);
                    // An initial equal to the hot-group string, the same resource that heads
                    // LETTER_INDEX in CityListActivity, gets the separate hot-cities label instead
                    // of the raw letter.
                    if(!TextUtils.isEmpty(firstLetter) && firstLetter.equals(AppContext.getInstance().getString(R.string.citys_hot))){
                        holder.firstLetter.setText(AppContext.getInstance().getString(R.string.citys_hot_citys));
                    }else{
                        holder.firstLetter.setText(firstLetter);
                    }
                } else {
                    holder.firstLetter.setVisibility(View.GONE);
                }
            }
        }

        return convertView;
    }

    static class ViewHolder {
        TextView name, firstLetter;
    }

}
