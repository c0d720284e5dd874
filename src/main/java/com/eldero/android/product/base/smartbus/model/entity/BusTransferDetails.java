/*
 * Mutable holder for one step of a transfer plan, filled field by field through setters with no
 * checks. Every field is a String, so times, lengths and the step type are carried as text rather
 * than numbers. The class has no equals or hashCode, so two steps with the same texts are still
 * different objects.
 */
package com.eldero.android.product.base.smartbus.model.entity;

/**
 * 换乘方案的一步: the plan's totals, the step's type and its ride or walk texts.
 */
public class BusTransferDetails {
	private String alltime;
	private String linelen;
	private String start;
	private String end;
	private String type;
	private String stations;
	private String busname;
	private String downbus;
	private String walk;
	private String linename;
	private String walklen;

	public String getAlltime() {
		return alltime;
	}

	public void setAlltime(String alltime) {
		this.alltime = alltime;
	}

	public String getLinelen() {
		return linelen;
	}

	public void setLinelen(String linelen) {
		this.linelen = linelen;
	}

	public String getStart() {
		return start;
	}

	public void setStart(String start) {
		this.start = start;
	}

	public String getEnd() {
		return end;
	}

	public void setEnd(String end) {
		this.end = end;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getStations() {
		return stations;
	}

	public void setStations(String stations) {
		this.stations = stations;
	}

	public String getBusname() {
		return busname;
	}

	public void setBusname(String busname) {
		this.busname = busname;
	}

	public String getDownbus() {
		return downbus;
	}

	public void setDownbus(String downbus) {
		this.downbus = downbus;
	}

	public String getWalk() {
		return walk;
	}

	public void setWalk(String walk) {
		this.walk = walk;
	}

	public String getLinename() {
		return linename;
	}

	public void setLinename(String linename) {
		this.linename = linename;
	}

	public String getWalklen() {
		return walklen;
	}

	public void setWalklen(String walklen) {
		this.walklen = walklen;
	}
}
