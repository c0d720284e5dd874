package com.eldero.android.product.base.infoList.model;

/**
 * Messages of the info lists.
 */
public class InfoListBlf {
	/** Message whose obj is the InfoListEntity to open in detail. */
	public static int INFO_DETAIL = 1003;
}
