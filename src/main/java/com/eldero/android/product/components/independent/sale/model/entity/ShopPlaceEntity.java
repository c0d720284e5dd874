/*
 * A delivery address, either read from place/list JSON or built empty and filled through the
 * setters. Each getter and setter reads or writes one key of the JsonEntity map, so a setter
 * overwrites whatever the JSON held under that key.
 */
package com.eldero.android.product.components.independent.sale.model.entity;

import org.json.JSONObject;

/**
 * 收货地址; address is province, city, district and detailAddress joined.
 */
public class ShopPlaceEntity extends JsonEntity {

	/**
	 * Starts with no keys, so every getter returns null until its setter has been called.
	 */
	public ShopPlaceEntity() {
	}

	public ShopPlaceEntity(JSONObject json) {
		super(json);
	}

	public String getId() {
		return get("id");
	}

	public void setId(String value) {
		set("id", value);
	}

	public String getName() {
		return get("name");
	}

	public void setName(String value) {
		set("name", value);
	}

	public String getPhone() {
		return get("phone");
	}

	public void setPhone(String value) {
		set("phone", value);
	}

	public String getProvince() {
		return get("province");
	}

	public void setProvince(String value) {
		set("province", value);
	}

	public String getCity() {
		return get("city");
	}

	public void setCity(String value) {
		set("city", value);
	}

	public String getDistrict() {
		return get("district");
	}

	public void setDistrict(String value) {
		set("district", value);
	}

	public String getProvinceCode() {
		return get("provinceCode");
	}

	public void setProvinceCode(String value) {
		set("provinceCode", value);
	}

	public String getCityCode() {
		return get("cityCode");
	}

	public void setCityCode(String value) {
		set("cityCode", value);
	}

	public String getDistrictCode() {
		return get("districtCode");
	}

	public void setDistrictCode(String value) {
		set("districtCode", value);
	}

	public String getDetailAddress() {
		return get("detailAddress");
	}

	public void setDetailAddress(String value) {
		set("detailAddress", value);
	}

	/**
	 * address is a key of its own: setting province, city, district or detail address does not
	 * change it, so it has to be set separately to stay in step with them.
	 */
	public String getAddress() {
		return get("address");
	}

	public void setAddress(String value) {
		set("address", value);
	}

	public String getPostcode() {
		return get("postcode");
	}

	public void setPostcode(String value) {
		set("postcode", value);
	}

	/**
	 * PlaceAdapter marks the place as default only when this is "1".
	 */
	public String getDefaultFlag() {
		return get("defaultFlag");
	}

	public void setDefaultFlag(String value) {
		set("defaultFlag", value);
	}
}
