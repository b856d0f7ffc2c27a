/*
 * Draws each route item as one row of a timeline. Row 0 always shows the start marker, the last
 * row shows the end marker with the terminal name, and each middle row shows either a bus step
 * (entrance, exit, line name and station count) or a walking instruction. Row types come from the
 * position, not from the item's content, which fits RouteDetailLoader adding an empty item at each
 * end. Row views are recycled through a view holder kept in each view's tag.
 */
package com.lannovik.guamu.droid.recruit.routedetails;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mapapi.search.route.TransitRouteLine;
import com.lannovik.guamu.droid.R;
import com.lannovik.guamu.droid.app.AppContext;
import com.lannovik.guamu.droid.rest.model.EveryRouteBean;

import java.util.ArrayList;

public class EveryRouteAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<EveryRouteBean> routeItems = new ArrayList<>();
    /**
     * Inserted into the last row's text.
     */
    private String terminalName;

    public EveryRouteAdapter(Context context, ArrayList<EveryRouteBean> routeItems, String terminalName) {
        this.context = context;
        this.routeItems = routeItems;
        this.terminalName = terminalName;
    }

    /**
     * Swaps in the given list and redraws; passing null makes getCount return 0.
     */
    public void setRouteItems(ArrayList<EveryRouteBean> routeItems) {
        if (this.routeItems == null) {
            this.routeItems = new ArrayList<>();
        }
        this.routeItems = routeItems;
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list counts as empty.
        return routeItems == null ? 0 : routeItems.size();
    }

    @Override
    public Object getItem(int position) {
        return routeItems == null ? null : routeItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        EveryRouteViewHolder holder = null;

        // Inflates the layout and caches its child views only when no recycled view is given;
        // recycled views reuse the holder from their tag.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_route_every, null);
            holder = new EveryRouteViewHolder();

            holder.entranceView = (TextView) convertView.findViewById(R.id.Entrace);
            holder.exitView = (TextView) convertView.findViewById(R.id.exit);
            holder.iconView = (ImageView) convertView.findViewById(R.id.tvIcon);
            holder.busNameView = (TextView) convertView.findViewById(R.id.bus_name);
            holder.stepCountView = (TextView) convertView.findViewById(R.id.all_step);
            holder.busNameRow = (RelativeLayout) convertView.findViewById(R.id.layout_busname_allstep);
            holder.bottomLine = convertView.findViewById(R.id.viewLineBottom);
            holder.topLine = convertView.findViewById(R.id.viewLineTop);
            convertView.setTag(holder);
        } else {
            holder = (EveryRouteViewHolder) convertView.getTag();
        }
        String routeItemState = "";
        EveryRouteBean route = routeItems.get(position);
        // The first row is chosen by position alone; the item stored there is not read.
        if (position == 0) {
            holder.iconView.setBackgroundResource(R.drawable.detail_route_start);
            holder.entranceView.setText(R.string.route_entrace_start);
            holder.topLine.setVisibility(View.GONE);
            holder.bottomLine.setVisibility(View.VISIBLE);
            holder.busNameRow.setVisibility(View.GONE);
        } else if (position == routeItems.size() - 1) {
            holder.iconView.setBackgroundResource(R.drawable.detail_route_end);
            holder.topLine.setVisibility(View.VISIBLE);
            holder.bottomLine.setVisibility(View.GONE);
            holder.entranceView.setText(String.format(AppContext.getInstance().getString(R.string.route_entrace), terminalName));
            holder.busNameRow.setVisibility(View.GONE);
        } else {
            holder.topLine.setVisibility(View.VISIBLE);
            holder.bottomLine.setVisibility(View.VISIBLE);
            // Any step type other than walking is drawn as a bus step.
            if (route.getType() != TransitRouteLine.TransitStep.TransitRouteStepType.WAKLING) {
                holder.iconView.setBackgroundResource(R.drawable.route_bus);
                holder.entranceView.setText(route.getEntrace());
                holder.exitView.setText(route.getExit());
                holder.busNameView.setText(route.getBusName());
                // The station count is formatted into the route_state string.
                routeItemState = String.format(AppContext.getInstance().getString(R.string.route_state), route.getAllStep());
                holder.stepCountView.setText(routeItemState);
                holder.busNameRow.setVisibility(View.VISIBLE);
            } else {
                holder.iconView.setBackgroundResource(R.drawable.route_wark);
                holder.entranceView.setText(route.getWarkInfo());
                // Walking rows hide the bus name row, so recycled bus values in it stay out of
                // sight.
                holder.busNameRow.setVisibility(View.GONE);
            }
        }
        return convertView;
    }

    /**
     * Caches a row's child views so getView avoids repeated findViewById calls on recycled rows.
     */
    private static class EveryRouteViewHolder {
        private TextView entranceView;
        private TextView exitView;
        private TextView busNameView;
        private TextView stepCountView;
        private ImageView iconView;
        private RelativeLayout busNameRow;
        private View topLine;
        private View bottomLine;
    }
}
