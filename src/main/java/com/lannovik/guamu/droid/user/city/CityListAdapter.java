/*
 * Backs the city ListView with a list of DictionaryItem and shows each item's name in a recycled
 * row view.
 */
package com.lannovik.guamu.droid.user.city;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lannovik.guamu.droid.R;
import com.lannovik.guamu.droid.rest.model.DictionaryItem;

import java.util.List;

public class CityListAdapter extends BaseAdapter {
    /**
     * Null until setItems is called; getCount and getItem treat null as an empty list.
     */
    private List<DictionaryItem> items;
    private Context context;

    public CityListAdapter(Context context) {
        this.context = context;
    }

    public List<DictionaryItem> getItems() {
        return items;
    }

    public void setItems(List<DictionaryItem> items) {
        // The list reference is kept as given, and notifyDataSetChanged makes the ListView
        // re-query the count and rows.
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return items == null ? null : items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated only when no recycled view is offered; its holder is stored as the
        // tag so later calls skip findViewById.
        if (convertView == null) {
            CityViewHolder holder = new CityViewHolder();
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.item_city, parent, false);
            holder.label = (TextView) convertView.findViewById(R.id.tvItem);
            convertView.setTag(holder);
        }
        DictionaryItem item = items.get(position);
        CityViewHolder viewHolder = (CityViewHolder) convertView.getTag();
        // A null item leaves the label with whatever text the recycled row had.
        if (item != null) {
            viewHolder.label.setText(item.getName());
        }
        return convertView;
    }

    private static class CityViewHolder {
        private TextView label;
    }
}
