package com.solbebex.yqba.model;

/**
 * A city the service is open in.
 */
public class CityList {
	private String city;
	private Integer cityid;

	public String getCity() {
		return city;
	}

	public Integer getCityid() {
		return cityid;
	}
}
