/*
 * Holds a transit plan as its ordered steps, each with its kind and vehicle; the base class sums
 * their metres and seconds.
 */
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.RouteLine;
import com.baidu.mapapi.search.core.RouteStep;
import com.baidu.mapapi.search.core.VehicleInfo;

import java.util.List;

/** Stand-in for the map SDK's transit plan (com.baidu.mapapi.search.route): walking and riding steps. */
public class TransitRouteLine extends RouteLine<TransitRouteLine.TransitStep> {
	public TransitRouteLine(List<TransitStep> steps) {
		super(steps);
	}

	public static class TransitStep extends RouteStep {
		/** The step kinds, spelt as the SDK spells them. */
		public enum TransitRouteStepType { BUSLINE, SUBWAY, WAKLING }

		private final TransitRouteStepType stepType;
		private final VehicleInfo vehicleInfo;

		public TransitStep(TransitRouteStepType stepType, VehicleInfo vehicleInfo, String instructions,
				List<LatLng> wayPoints, int distance, int duration) {
			super(instructions, wayPoints, distance, duration);
			this.stepType = stepType;
			this.vehicleInfo = vehicleInfo;
		}

		public TransitRouteStepType getStepType() {
			return stepType;
		}

		public VehicleInfo getVehicleInfo() {
			return vehicleInfo;
		}
	}
}
