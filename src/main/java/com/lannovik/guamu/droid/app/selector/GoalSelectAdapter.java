/*
 * Lists goals as rows whose titles are built with emoticon spans sized to the row's text, black
 * for ongoing goals and gray for the rest. The selection is one index moved by setSelectedPosition
 * and cleared by clearSelectionAt; each real change calls notifyDataSetChanged so the check marks
 * redraw. The list given to setGoals is kept by reference, and appendGoals adds to that same list.
 */
package com.lannovik.guamu.droid.app.selector;

import android.app.Activity;
import android.text.Spanned;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lannovik.guamu.droid.R;
import com.lannovik.guamu.droid.component.face.EmoticonUtils;
import com.lannovik.guamu.droid.rest.model.Goal;

import java.util.ArrayList;
import java.util.List;

/**
 * Single-selection list of goals. Only goals with state STATE_ON_GOING can show the check mark.
 * The selection is an index into the current list.
 */
public class GoalSelectAdapter extends BaseAdapter {
    /**
     * Null until setGoals gets a non-null list; getCount is 0 meanwhile.
     */
    private List<Goal>	goals;
    private Activity	activity;
    private int selectedPosition = -1;


    public GoalSelectAdapter(Activity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public int getCount() {
        return goals == null ? 0 : goals.size();
    }

    @Override
    public Object getItem(int position) {
        return goals == null ? null : goals.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Rows are inflated once and recycled, with their child views cached in a ViewHolder tag.
        if (convertView == null) {
            convertView = activity.getLayoutInflater().inflate(R.layout.list_item_single_select,
                    parent, false);
            ViewHolder holder = new ViewHolder();
            holder.checkIcon = (ImageView) convertView
                    .findViewById(R.id.ivSelected);
            holder.titleView = (TextView) convertView.findViewById(R.id.tvTitle);


            convertView.setTag(holder);
        }

        final ViewHolder holder = (ViewHolder) convertView.getTag();
        Spanned spanned = null;
        try {
            // If building the span throws, spanned stays null and the row shows an empty title.
            spanned = EmoticonUtils.buildSpannedWithSize(activity, goals.get(position).getTitle(), holder.titleView.getTextSize());
        } catch (Exception e) {
            e.printStackTrace();
        }
        int state = goals.get(position).getState();
        //正常可使用状态
        if (state == Goal.STATE_ON_GOING) {
            holder.titleView.setTextColor(activity.getResources().getColor(R.color.color_black));
            holder.titleView.setText(spanned);
        } else {
            holder.titleView.setTextColor(activity.getResources().getColor(R.color.color_gray));
            holder.titleView.setText(spanned);
        }

        // A goal whose state is not STATE_ON_GOING never shows the check mark, even if it sits at
        // the selected position.
        if (state != Goal.STATE_ON_GOING) {
            holder.checkIcon.setVisibility(View.GONE);
        } else if (selectedPosition == position) {
            holder.checkIcon.setVisibility(View.VISIBLE);
        } else {
            holder.checkIcon.setVisibility(View.GONE);
        }

        return convertView;
    }

    public void setGoals(List<Goal> goals) {
        // A null list is ignored and the previous list stays in place.
        if (goals == null) return;
        this.goals = goals;
        notifyDataSetChanged();
    }

    public void appendGoals(ArrayList<Goal> goals) {
        // Adds into the list last passed to setGoals, so that caller's list grows too; setGoals
        // must have given a list first.
        this.goals.addAll(goals);
        notifyDataSetChanged();
    }

    public void setSelectedPosition(int position) {
        // Out-of-range positions are ignored: with 3 goals, 3 or -1 changes nothing. Reselecting
        // the current position skips the redraw. A goal that is not ongoing can still be selected,
        // though its row shows no check mark.
        if (position < 0 || position >= getCount()) {
            return;
        }
        if (selectedPosition == position) {
            return;
        }

        selectedPosition = position;

        notifyDataSetChanged();
    }

    public void clearSelectionAt(int position) {
        // Only the selected position clears: with 2 selected, clearing 1 does nothing.
        if (selectedPosition == position) {
            selectedPosition = -1;
            notifyDataSetChanged();
        }
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }



    public String getSelectedTitle(){
        // Returns null when nothing is selected; otherwise the index is used as it stands, even
        // after setGoals has replaced the list.
        if(selectedPosition<0){
            return null;
        }else{
            return goals.get(selectedPosition).getTitle();
        }
    }


    private static class ViewHolder {
        private TextView titleView;
        private ImageView checkIcon;
    }
}
