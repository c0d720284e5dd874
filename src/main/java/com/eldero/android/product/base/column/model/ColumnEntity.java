/*
 * A serializable holder for one column. ColumnBlf's query fills it field by field from stored
 * JSON, so each string defaults to "" and each int to 0 when a key is absent. The getters and
 * setters only read and write their fields. parid links a column to another column's resourceId,
 * which lets getColInfo list the children of a given parent.
 */
package com.eldero.android.product.base.column.model;

import java.io.Serializable;

/**
 * A column (resource) of the column tree; parid is the id of its parent column.
 */
public class ColumnEntity implements Serializable {

	/**
	 * Fixed so that serialized entities stay readable while the fields remain compatible.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * A column's own id, which its children carry as their parid.
	 */
	private String resourceId;
	private String resourceName;
	private String parid;
	private String hudongType;
	private String isshowtopview;
	private String hudongUrl;
	private String resourceType;
	private String commonType;
	private String bannerid;
	/**
	 * Unlike the other flags, issearch and iscomment are ints, read with optInt.
	 */
	private int issearch;
	private int iscomment;
	private String inventtype;

	public String getResourceId() {
		return resourceId;
	}

	public void setResourceId(String resourceId) {
		this.resourceId = resourceId;
	}

	public String getResourceName() {
		return resourceName;
	}

	public void setResourceName(String resourceName) {
		this.resourceName = resourceName;
	}

	public String getParid() {
		return parid;
	}

	public void setParid(String parid) {
		this.parid = parid;
	}

	public String getHudongType() {
		return hudongType;
	}

	public void setHudongType(String hudongType) {
		this.hudongType = hudongType;
	}

	public String getIsshowtopview() {
		return isshowtopview;
	}

	public void setIsshowtopview(String isshowtopview) {
		this.isshowtopview = isshowtopview;
	}

	public String getHudongUrl() {
		return hudongUrl;
	}

	public void setHudongUrl(String hudongUrl) {
		this.hudongUrl = hudongUrl;
	}

	public String getResourceType() {
		return resourceType;
	}

	public void setResourceType(String resourceType) {
		this.resourceType = resourceType;
	}

	public String getCommonType() {
		return commonType;
	}

	public void setCommonType(String commonType) {
		this.commonType = commonType;
	}

	public String getBannerid() {
		return bannerid;
	}

	public void setBannerid(String bannerid) {
		this.bannerid = bannerid;
	}

	public int getIssearch() {
		return issearch;
	}

	public void setIssearch(int issearch) {
		this.issearch = issearch;
	}

	public int getIscomment() {
		return iscomment;
	}

	public void setIscomment(int iscomment) {
		this.iscomment = iscomment;
	}

	public String getInventtype() {
		return inventtype;
	}

	public void setInventtype(String inventtype) {
		this.inventtype = inventtype;
	}
}
