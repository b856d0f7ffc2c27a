/*
 * Shows route options in a list: the owning screen passes a list to setRoutes, and getView formats
 * each entry's duration, distance, step count and type into a row. Rows are recycled through a
 * holder stored as the view's tag. Any field set for one entry must therefore be set again for the
 * next, which is why visibility is set on both branches.
 */
package com.lannovik.guamu.droid.recruit.routedetails;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lannovik.guamu.droid.R;
import com.lannovik.guamu.droid.rest.model.RouteDetailBean;

import java.util.ArrayList;

public class RouteDetailAdapter extends BaseAdapter {

    private Activity activity;
    private ArrayList<RouteDetailBean> routes;

    /**
     * Starts with an empty list, so the list can ask for a count before setRoutes is called.
     */
    public RouteDetailAdapter(Activity activity) {
        this.activity = activity;
        routes = new ArrayList<>();
    }

    /**
     * Keeps the caller's list object rather than a copy. Passing null is allowed, and getCount
     * then reports 0.
     */
    public void setRoutes(ArrayList<RouteDetailBean> routes) {
        if (this.routes == null) {
            this.routes = new ArrayList<>();
        }
        this.routes = routes;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return routes == null ? 0 : routes.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns null only when the list is null; a position outside the list throws from
        // ArrayList.get.
        return routes == null ? null : routes.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        RouteViewHolder holder;
        if (convertView == null) {
            // Passing the parent with false gives the row the parent's layout params without
            // attaching it, because the ListView adds the row itself.
            convertView = activity.getLayoutInflater().inflate(R.layout.item_route_detail, parent, false);
            holder = new RouteViewHolder();
            holder.stepType = (TextView) convertView.findViewById(R.id.step_type);
            holder.routeDuration = (TextView) convertView.findViewById(R.id.route_duration);
            holder.allStep = (TextView) convertView.findViewById(R.id.all_step);
            holder.allStepRight = convertView.findViewById(R.id.all_step_right);
            holder.distance = (TextView) convertView.findViewById(R.id.distance);
            convertView.setTag(holder);
        } else {
            holder = (RouteViewHolder) convertView.getTag();
        }
        RouteDetailBean route = routes.get(position);
        // The duration is treated as seconds. Below 3600 only minutes are shown; otherwise hours
        // and the remaining minutes. With integer values, 2500 gives 41 minutes and 3900 gives 1
        // hour and 300 / 60 = 5 minutes.
        if (route.getDuration() < 3600) {
            holder.routeDuration
                    .setText(String.format(activity.getResources().getString(R.string.route_detail_minute), route.getDuration() / 60));
        } else {
            holder.routeDuration.setText(String.format(activity.getResources().getString(R.string.route_detail_hour_minute),
                    route.getDuration() / 3600, route.getDuration() % 3600 / 60));
        }
        // Below 1000 the raw value is shown with the metre format; from 1000 up it is divided by
        // 1000. With integer values, 2500 becomes 2.
        if (route.getDistance() < 1000) {
            holder.distance
                    .setText(String.format(activity.getResources().getString(R.string.route_detail_distance_mitre), route.getDistance()));
        } else {
            holder.distance
                    .setText(String.format(activity.getResources().getString(R.string.route_detail_distance), route.getDistance() / 1000));
        }
        // The step count and the view to its right appear only for transit routes. Setting both
        // states matters, because a recycled row keeps whatever visibility it had before.
        if (route.getTransitRouteStepType() == EveryRouteActivity.TRANSIT_ROUTE_TYPE) {
            holder.allStep.setVisibility(View.VISIBLE);
            holder.allStepRight.setVisibility(View.VISIBLE);
        } else {
            holder.allStep.setVisibility(View.GONE);
            holder.allStepRight.setVisibility(View.GONE);
        }
        // The step text is filled even when it is hidden, so the row is ready if it is later
        // reused for a transit route.
        holder.allStep.setText(String.format(activity.getResources().getString(R.string.route_detail_step), route.getAllStep()));
        // Concatenating with an empty string hands setText the value's text form.
        holder.stepType.setText("" + route.getType());
        return convertView;
    }

    /**
     * Caches the row's child views so findViewById runs once per inflated row, not once per bind.
     */
    private static class RouteViewHolder {

        private TextView stepType;
        private TextView routeDuration;
        private TextView allStep;
        private View allStepRight;
        private TextView distance;
    }
}
