/*
 * Read-only holder of a park's id, name and address; the class declares no setters.
 */
package com.solbebex.yqba.model;

/**
 * A park of a city.
 */
public class Park {
	private String parkid;
	private String name;
	private String address;

	public String getParkid() {
		return parkid;
	}

	public String getName() {
		return name;
	}

	public String getAddress() {
		return address;
	}
}
