/*
 * Binds a list of TagItem to grid cells and tracks one selected position. getView reuses cells
 * through a ViewHolder stored in the view's tag, and highlights only the cell at selectedPosition
 * with a visible marker icon and red text. setTags swaps in a new list and setSelectedPosition
 * moves the highlight, each followed by a redraw request. getSelectedTag reads the current choice.
 */
package com.lannovik.guamu.droid.goal.tag;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lannovik.guamu.droid.R;

import java.util.ArrayList;

public class TagGridAdapter extends BaseAdapter {

    private Activity activity;

    private ArrayList<TagItem> tags;

    /**
     * -1 means nothing is selected, and getSelectedTag returns null in that case.
     */
    private int selectedPosition = -1;

    public TagGridAdapter(Activity activity) {
        super();
        this.activity = activity;
        tags = new ArrayList<TagItem>();
    }

    @Override
    public int getCount() {
        return tags == null ? 0 : tags.size();
    }

    @Override
    public Object getItem(int position) {
        return tags == null ? null : tags.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A view is inflated only when no recycled one is given. A recycled view already carries
        // its holder, so the findViewById lookups run once per cell.
        if (convertView == null) {
            convertView = activity.getLayoutInflater().inflate(R.layout.grid_item_tag, parent, false);
            ViewHolder holder = new ViewHolder();
            holder.iconView = (ImageView) convertView.findViewById(R.id.ivTagIcon);
            holder.selectedIconView = (ImageView) convertView.findViewById(R.id.ivTagSelectedIcon);
            holder.nameView = (TextView) convertView.findViewById(R.id.tvTagName);
            convertView.setTag(holder);
        }
        ViewHolder viewHolder = (ViewHolder) convertView.getTag();
        TagItem tagItem = tags.get(position);
        viewHolder.iconView.setImageResource(tagItem.getIconRes());
        // Both branches set visibility and color, because a recycled cell may still show the state
        // of the item it drew before.
        if (selectedPosition == position) {
            viewHolder.selectedIconView.setVisibility(View.VISIBLE);
            viewHolder.nameView.setTextColor(Color.rgb(241, 87, 69));
        } else {
            viewHolder.selectedIconView.setVisibility(View.INVISIBLE);
            viewHolder.nameView.setTextColor(Color.BLACK);
        }
        viewHolder.nameView.setText(tagItem.getName());
        return convertView;
    }

    public void setTags(ArrayList<TagItem> tags) {
        // The list is kept by reference, not copied.
        this.tags = tags;
        notifyDataSetChanged();
    }

    public void setSelectedPosition(int position) {
        // Out-of-range positions are ignored, and so is a repeat of the current selection, which
        // means a second tap on the same cell skips the redraw. For example, with 12 items, 12 is
        // rejected and 11 is accepted.
        if (position < 0 || position >= getCount() || selectedPosition == position) {
            return;
        }
        selectedPosition = position;
        notifyDataSetChanged();
    }

    public TagItem getSelectedTag() {
        // Relies on the selected index still lying within the current list.
        return selectedPosition < 0 ? null : tags.get(selectedPosition);
    }

    static class ViewHolder {
        ImageView iconView;

        ImageView selectedIconView;

        TextView nameView;
    }
}
