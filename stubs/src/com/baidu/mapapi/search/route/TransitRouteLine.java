/*
 * Stands in for the Baidu map SDK's TransitRouteLine. A plain stand-in, not the vendor's SDK: a
 * transit route, its steps riding a line or walking. (There is no transit server here, so
 * RoutePlanSearch finds none.)
 */
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.RouteLine;
import com.baidu.mapapi.search.core.RouteNode;
import com.baidu.mapapi.search.core.RouteStep;
import com.baidu.mapapi.search.core.VehicleInfo;

import java.util.List;

public class TransitRouteLine extends RouteLine<TransitRouteLine.TransitStep> {

    TransitRouteLine(RouteNode starting, RouteNode terminal, List<TransitStep> steps) {
        super(starting, terminal, steps);
    }

    public static class TransitStep extends RouteStep {

        /** The SDK's own spelling, WAKLING, is kept. */
        public enum TransitRouteStepType {
            BUSLINE,
            SUBWAY,
            WAKLING
        }

        private final TransitRouteStepType stepType;
        private final VehicleInfo vehicleInfo;
        private final RouteNode entrace;
        private final RouteNode exit;
        private final String instructions;

        TransitStep(int distance, int duration, List<LatLng> wayPoints, TransitRouteStepType stepType,
                VehicleInfo vehicleInfo, RouteNode entrace, RouteNode exit, String instructions) {
            super(distance, duration, wayPoints);
            this.stepType = stepType;
            this.vehicleInfo = vehicleInfo;
            this.entrace = entrace;
            this.exit = exit;
            this.instructions = instructions;
        }

        public TransitRouteStepType getStepType() {
            return stepType;
        }

        public VehicleInfo getVehicleInfo() {
            return vehicleInfo;
        }

        public RouteNode getEntrace() {
            return entrace;
        }

        public RouteNode getExit() {
            return exit;
        }

        public String getInstructions() {
            return instructions;
        }
    }
}
