package com.baidu.mapapi.search.core;

import java.util.List;

/** Stand-in for the map SDK's route (com.baidu.mapapi.search.core): its steps and their total metres and seconds. */
public class RouteLine<T extends RouteStep> {
	private final List<T> steps;
	private int distance, duration;

	public RouteLine(List<T> steps) {
		this.steps = steps;
		for (T step : steps) {
			distance += step.distance;
			duration += step.duration;
		}
	}

	public List<T> getAllStep() {
		return steps;
	}

	public int getDistance() {
		return distance;
	}

	public int getDuration() {
		return duration;
	}
}
