/*
 * A serializable holder for one home frame entry, with getters for every field. commontype,
 * bannerid, issearch and inventtype have no setter here, so on a newly built instance they read
 * null or 0.
 */
package com.eldero.android.product.base.indexFrame.model;

import java.io.Serializable;

/**
 * An entry of the home frame: a channel (type "0"), a resource (type "1") or the personal center.
 */
public class IndexFrameEntity implements Serializable {

	/**
	 * Fixed so that serialized entries stay readable while the fields remain compatible.
	 */
	private static final long serialVersionUID = 1L;

	private String type;
	private String coltype;
	private String id;
	private String name;
	/**
	 * An int, unlike the string type and coltype fields.
	 */
	private int channeltype;
	private String commontype;
	private String bannerid;
	private int issearch;
	private String inventtype;
	private String lightappurl;

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getColtype() {
		return coltype;
	}

	public void setColtype(String coltype) {
		this.coltype = coltype;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getChanneltype() {
		return channeltype;
	}

	public void setChanneltype(int channeltype) {
		this.channeltype = channeltype;
	}

	public String getCommontype() {
		return commontype;
	}

	public String getBannerid() {
		return bannerid;
	}

	public int getIssearch() {
		return issearch;
	}

	public String getInventtype() {
		return inventtype;
	}

	public String getLightappurl() {
		return lightappurl;
	}

	public void setLightappurl(String lightappurl) {
		this.lightappurl = lightappurl;
	}
}
