/*
 * Stands in for the Baidu map SDK's WalkingRouteLine. A plain stand-in, not the vendor's SDK: a
 * walking route and its steps.
 */
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.RouteLine;
import com.baidu.mapapi.search.core.RouteNode;
import com.baidu.mapapi.search.core.RouteStep;

import java.util.List;

public class WalkingRouteLine extends RouteLine<WalkingRouteLine.WalkingStep> {

    WalkingRouteLine(RouteNode starting, RouteNode terminal, List<WalkingStep> steps) {
        super(starting, terminal, steps);
    }

    public static class WalkingStep extends RouteStep {

        private final String instructions;

        WalkingStep(int distance, int duration, List<LatLng> wayPoints, String instructions) {
            super(distance, duration, wayPoints);
            this.instructions = instructions;
        }

        public String getInstructions() {
            return instructions;
        }
    }
}
