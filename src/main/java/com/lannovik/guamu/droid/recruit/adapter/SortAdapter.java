/*
 * Supplies the rows of the sort dropdown from a list of SortType entries, each showing a name and
 * an icon. A tap on a row's name goes through a SortItemClickListener, which calls the
 * constructor's listener with the row position.
 */
package com.lannovik.guamu.droid.recruit.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lannovik.guamu.droid.R;
import com.lannovik.guamu.droid.component.image.loader.ImageLoader;
import com.lannovik.guamu.droid.rest.model.SortType;

import java.util.List;

/**
 * 兼职排序adapter
 */
public class SortAdapter extends BaseAdapter {

    private List<SortType> sortTypes;
    private LayoutInflater inflater;
    /**
     * Package-private so SortItemClickListener can reach it when a name is tapped.
     */
    OnSortItemListener listener;

    public SortAdapter(Context context, List<SortType> sortTypes, OnSortItemListener listener) {
        super();
        this.sortTypes = sortTypes;
        this.inflater = LayoutInflater.from(context);
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return sortTypes == null ? 0 : sortTypes.size();
    }

    @Override
    public Object getItem(int position) {
        return sortTypes == null ? null : sortTypes.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SortItemHolder holder;
        if (convertView == null) {
            holder = new SortItemHolder();
            // Uses the same row layout as the job type dropdown.
            convertView = inflater.inflate(R.layout.item_spinner_job_type, parent, false);

            holder.nameView = (TextView) convertView.findViewById(R.id.tv_item);
            holder.iconView = (ImageView) convertView.findViewById(R.id.ivType);

            convertView.setTag(holder);
        } else {
            holder = (SortItemHolder) convertView.getTag();
        }

        SortType item = sortTypes.get(position);
        // A null entry skips binding, so the row keeps whatever a recycled view last showed.
        if (item != null) {
            holder.nameView.setText(item.getName());
            ImageLoader.getInstance().displayImage(holder.iconView, item.getSort_type_icon());
            // A new listener is attached on every bind, so a recycled row reports its current
            // position rather than the one it was first inflated for. Taps are taken on the name
            // text, not through a ListView item click.
            holder.nameView.setOnClickListener(new SortItemClickListener(this, position));

        }

        return convertView;
    }

    //------------------click-separator-------------//

    public static interface OnSortItemListener {
        void onItemSelected(int position);
    }

    //------------------inner-class-separator-------------//

    private static class SortItemHolder {
        TextView nameView; // 名称
        ImageView iconView; // 图标
    }
}
