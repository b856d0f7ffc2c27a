package com.lannovik.guamu.droid.recruit.routedetails;

import com.baidu.mapapi.search.core.VehicleInfo;
import com.baidu.mapapi.search.route.TransitRouteLine;
import com.baidu.mapapi.search.route.WalkingRouteLine;
import com.lannovik.guamu.droid.R;
import com.lannovik.guamu.droid.rest.model.EveryRouteBean;

import java.util.List;

/**
 * Runs on a worker thread. It fills activity.routeItems as a blank start item, one item per step,
 * then a blank end item. The adapter draws the first and last positions as start and end markers,
 * so both blanks must stay.
 */
class RouteDetailLoader implements Runnable {
    final EveryRouteActivity activity;

    RouteDetailLoader(EveryRouteActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        //公交路线详情放到这里来显示
        if (EveryRouteActivity.currentRoute.getTransitRouteStepType() == 1) {
            List<TransitRouteLine.TransitStep> steps = EveryRouteActivity.currentRoute.getLine().getAllStep();

            EveryRouteBean route = new EveryRouteBean();
            activity.routeItems.add(route);
            for (int i = 0; i < steps.size(); i++) {
                EveryRouteBean route1 = new EveryRouteBean();
                // Every step that is not walking is stored as BUSLINE, whatever its type. Such
                // steps need vehicle info, an entrance and an exit.
                if (steps.get(i).getStepType() != TransitRouteLine.TransitStep.TransitRouteStepType.WAKLING) {
                    VehicleInfo info = steps.get(i).getVehicleInfo();
                    route1.setType(TransitRouteLine.TransitStep.TransitRouteStepType.BUSLINE);
                    route1.setAllStep(info.getPassStationNum());
                    route1.setBusName(info.getTitle());
                    route1.setEntrace(String.format(activity.getResources().getString(R.string.route_detail_entrace), steps.get(i).getEntrace().getTitle()));
                    route1.setExit(String.format(activity.getResources().getString(R.string.route_detail_exit), steps.get(i).getExit().getTitle()));

                } else {
                    route1.setType(TransitRouteLine.TransitStep.TransitRouteStepType.WAKLING);
                    route1.setWarkInfo(steps.get(i).getInstructions());
                }
                activity.routeItems.add(route1);
            }
            EveryRouteBean routeEnd = new EveryRouteBean();
            activity.routeItems.add(routeEnd);
            // routeItems is complete before updateList hands it to the UI thread.
            activity.updateList();
        } else {
            //步行路线详情放到这里来显示
            List<WalkingRouteLine.WalkingStep> warkSteps = EveryRouteActivity.currentRoute.getWarkline().getAllStep();
            EveryRouteBean route = new EveryRouteBean();
            activity.routeItems.add(route);
            for (int i = 0; i < warkSteps.size(); i++) {
                EveryRouteBean route2 = new EveryRouteBean();
                route2.setType(TransitRouteLine.TransitStep.TransitRouteStepType.WAKLING);
                route2.setWarkInfo(warkSteps.get(i).getInstructions());
                activity.routeItems.add(route2);
            }
            EveryRouteBean routeEnd = new EveryRouteBean();
            activity.routeItems.add(routeEnd);
            activity.updateList();
        }
    }
}
