/*
 * Adapts a list of MeItem entries to grid cells that show an icon and a name, and reuses cells
 * through a ViewHolder kept in each view's tag. For getCount and getItem, a null list behaves as
 * empty.
 */
package com.lannovik.guamu.droid.user.my;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lannovik.guamu.droid.R;
import com.lannovik.guamu.droid.rest.model.MeItem;

import java.util.List;

public class MeItemAdapter extends BaseAdapter {
    private List<MeItem> items;
    private LayoutInflater inflater;
    /**
     * When true, the point marker is shown on the item at position 5 only.
     */
    private boolean showPoint;

    public MeItemAdapter(Context context, List<MeItem> items, boolean showPoint) {
        this.items = items;
        inflater = LayoutInflater.from(context);
        this.showPoint = showPoint;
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
        ViewHolder viewHolder;
        // A cell is inflated only when no recycled view is given; a recycled one already carries
        // its holder in the tag.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = inflater.inflate(R.layout.item_me_gv, parent, false);
            viewHolder.iconView = (ImageView) convertView.findViewById(R.id.iv);
            viewHolder.textView = (TextView) convertView.findViewById(R.id.tv);
            viewHolder.pointView = (ImageView) convertView.findViewById(R.id.iv_point);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Visibility is set in both branches because a recycled cell may still show the marker
        // from its old position. With showPoint true, only the sixth cell shows it.
        if (position == 5 && showPoint) {
            viewHolder.pointView.setVisibility(View.VISIBLE);
        } else {
            viewHolder.pointView.setVisibility(View.GONE);
        }

        MeItem item = items.get(position);
        viewHolder.iconView.setImageResource(item.getImageId());
        viewHolder.textView.setText(item.getName());

        return convertView;
    }

    private static class ViewHolder {
        ImageView iconView;
        TextView textView;
        ImageView pointView;
    }
}
