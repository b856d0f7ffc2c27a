/*
 * Backs one school ListView, showing each school's name in a recycled row. The activity hands it a
 * list through setSchools, which triggers a redraw. Until then it reports zero rows and null
 * items.
 */
package com.lannovik.guamu.droid.component.school;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lannovik.guamu.droid.R;
import com.lannovik.guamu.droid.rest.model.School;

import java.util.List;

public class SchoolListAdapter extends BaseAdapter {
    /**
     * Held as passed to setSchools; null means no rows.
     */
    private List<School> schools;
    private Context context;
    private LayoutInflater inflater;

    public SchoolListAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(this.context);
    }

    public void setSchools(List<School> schools) {
        this.schools = schools;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return schools == null ? 0 : schools.size();
    }

    @Override
    public Object getItem(int position) {
        // Once a list is set, position must be within it; List.get throws otherwise.
        return schools == null ? null : schools.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they change meaning whenever setSchools swaps the list.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Only new rows are inflated and tagged with a holder. Recycled rows reuse the TextView
        // found earlier instead of looking it up again.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.item_school_list, parent, false);
            holder.nameText = (TextView) convertView.findViewById(R.id.tv_item);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // ListView only binds positions below getCount, so schools is non-null here.
        holder.nameText.setText(schools.get(position).getName());
        return convertView;
    }

    private static class ViewHolder {
        TextView nameText;
    }
}
