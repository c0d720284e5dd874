package com.baidu.mapapi.search.core;

import com.baidu.mapapi.model.LatLng;

import java.util.List;

/** Stand-in for the map SDK's route step (com.baidu.mapapi.search.core): instruction text, points, metres, seconds. */
public class RouteStep {
	private final String instructions;
	private final List<LatLng> wayPoints;
	final int distance, duration;

	public RouteStep(String instructions, List<LatLng> wayPoints, int distance, int duration) {
		this.instructions = instructions;
		this.wayPoints = wayPoints;
		this.distance = distance;
		this.duration = duration;
	}

	public String getInstructions() {
		return instructions;
	}

	public List<LatLng> getWayPoints() {
		return wayPoints;
	}
}
