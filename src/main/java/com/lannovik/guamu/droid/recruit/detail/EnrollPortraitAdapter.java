/*
 * Feeds a horizontal row of enrollee portraits. Each row inflates one portrait layout, loads the
 * image from the item's picture URL and gender through UiUtil, and gets a click listener that
 * holds this adapter and the row position. The listener reads the items and activity fields
 * directly, so both stay package-visible and are shared with it.
 */
package com.lannovik.guamu.droid.recruit.detail;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.lannovik.guamu.droid.R;
import com.lannovik.guamu.droid.rest.model.ItemEnroll;
import com.lannovik.guamu.droid.util.UiUtil;

import java.util.List;

public class EnrollPortraitAdapter extends RecyclerView.Adapter {
    private LayoutInflater inflater;
    /**
     * This is the caller's list itself, not a copy. RecruitDetailActivity prepends to that same
     * list before it sets a new adapter.
     */
    List<ItemEnroll> items;
    Activity activity;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return onCreatePortrait(viewGroup, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever returns a PortraitViewHolder.
        bindPortrait((PortraitViewHolder) holder, position);
    }

    public EnrollPortraitAdapter(Activity activity, List<ItemEnroll> items) {
        this.activity = activity;
        inflater = LayoutInflater.from(activity);
        this.items = items;
    }

    /**
     * Returns null only when the list itself is null. An out-of-range position still throws from
     * List.get.
     */
    public Object getItem(int position) {
        return items == null ? null : items.get(position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }


    /**
     * The view type is unused. Every row uses the same portrait layout.
     */
    public PortraitViewHolder onCreatePortrait(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_portrait_gridview, parent, false);
        PortraitViewHolder holder = new PortraitViewHolder(view);
        holder.portraitView = (ImageView) view.findViewById(R.id.item_portrait);
        return holder;
    }

    public static class PortraitViewHolder extends RecyclerView.ViewHolder {

        ImageView portraitView;

        public PortraitViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * A new listener is made on each bind, so a recycled view always opens the position it was
     * last bound to.
     */
    public void bindPortrait(PortraitViewHolder holder, int position) {
        UiUtil.loadPortraitInList(holder.portraitView, items.get(position).getPictureUrl(), items.get(position).getGender());
        holder.portraitView.setOnClickListener(new EnrollPortraitClickListener(this, position));
    }
}
