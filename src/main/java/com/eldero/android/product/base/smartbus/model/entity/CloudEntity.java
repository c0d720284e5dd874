package com.eldero.android.product.base.smartbus.model.entity;

import com.baidu.mapapi.cloud.CloudPoiInfo;

/**
 * 周边网点: a cloud search row and its distance in metres from the user; sorts nearest first.
 */
public class CloudEntity implements Comparable<CloudEntity> {
	private CloudPoiInfo cloudPoiInfo;
	private int distance;

	public CloudPoiInfo getCloudPoiInfo() {
		return cloudPoiInfo;
	}

	public void setCloudPoiInfo(CloudPoiInfo cloudPoiInfo) {
		this.cloudPoiInfo = cloudPoiInfo;
	}

	public int getDistance() {
		return distance;
	}

	public void setDistance(int distance) {
		this.distance = distance;
	}

	@Override
	public int compareTo(CloudEntity another) {
		return Integer.compare(distance, another.distance);
	}
}
