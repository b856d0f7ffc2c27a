/*
 * Builds the activity's routeItems on a background thread from EveryRouteActivity.currentRoute,
 * then calls updateList to show them. The list always starts with an empty item and ends with one,
 * around one item per route step, because the adapter draws the first and last rows as start and
 * end markers. Transit routes read the transit line's steps, turning walking steps into walking
 * items and every other step into a bus item built from its vehicle data. Any other route reads
 * the walking line, and each of its steps becomes a walking item.
 */
package com.lannovik.guamu.droid.recruit.routedetails;

import com.baidu.mapapi.search.core.VehicleInfo;
import com.baidu.mapapi.search.route.TransitRouteLine;
import com.baidu.mapapi.search.route.WalkingRouteLine;
import com.lannovik.guamu.droid.R;
import com.lannovik.guamu.droid.rest.model.EveryRouteBean;

import java.util.List;

class RouteDetailLoader implements Runnable {
    final EveryRouteActivity activity;

    RouteDetailLoader(EveryRouteActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        //公交路线详情放到这里来显示
        if (EveryRouteActivity.currentRoute.getTransitRouteStepType() == EveryRouteActivity.TRANSIT_ROUTE_TYPE) {
            List<TransitRouteLine.TransitStep> steps = EveryRouteActivity.currentRoute.getLine().getAllStep();

            EveryRouteBean route = new EveryRouteBean();
            // An empty item for the start row; the adapter ignores the content of row 0.
            activity.routeItems.add(route);
            for (int i = 0; i < steps.size(); i++) {
                EveryRouteBean stepItem = new EveryRouteBean();
                if (steps.get(i).getStepType() != TransitRouteLine.TransitStep.TransitRouteStepType.WAKLING) {
                    VehicleInfo info = steps.get(i).getVehicleInfo();
                    // Every non-walking step is stored as BUSLINE, so the adapter draws it with
                    // the bus layout.
                    stepItem.setType(TransitRouteLine.TransitStep.TransitRouteStepType.BUSLINE);
                    stepItem.setAllStep(info.getPassStationNum());
                    stepItem.setBusName(info.getTitle());
                    stepItem.setEntrace(String.format(activity.getResources().getString(R.string.route_detail_entrace), steps.get(i).getEntrace().getTitle()));
                    stepItem.setExit(String.format(activity.getResources().getString(R.string.route_detail_exit), steps.get(i).getExit().getTitle()));

                } else {
                    stepItem.setType(TransitRouteLine.TransitStep.TransitRouteStepType.WAKLING);
                    stepItem.setWarkInfo(steps.get(i).getInstructions());
                }
                activity.routeItems.add(stepItem);
            }
            // An empty item for the end row; a 3-step route therefore gives 5 rows.
            EveryRouteBean routeEnd = new EveryRouteBean();
            activity.routeItems.add(routeEnd);
            activity.updateList();
        } else {
            //步行路线详情放到这里来显示
            List<WalkingRouteLine.WalkingStep> walkSteps = EveryRouteActivity.currentRoute.getWarkline().getAllStep();
            EveryRouteBean route = new EveryRouteBean();
            activity.routeItems.add(route);
            for (int i = 0; i < walkSteps.size(); i++) {
                EveryRouteBean stepItem = new EveryRouteBean();
                // Walking steps use the transit WAKLING type, so the adapter draws them with the
                // walking layout.
                stepItem.setType(TransitRouteLine.TransitStep.TransitRouteStepType.WAKLING);
                stepItem.setWarkInfo(walkSteps.get(i).getInstructions());
                activity.routeItems.add(stepItem);
            }
            EveryRouteBean routeEnd = new EveryRouteBean();
            activity.routeItems.add(routeEnd);
            activity.updateList();
        }
    }
}
