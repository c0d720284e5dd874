package com.eldero.android.product.base.infoList.model;

import java.io.Serializable;

/**
 * An item of an info list: its id and its kind (infotype).
 */
public class InfoListEntity implements Serializable {

	private static final long serialVersionUID = 1L;

	private String id;
	private String infotype;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getInfotype() {
		return infotype;
	}

	public void setInfotype(String infotype) {
		this.infotype = infotype;
	}
}
