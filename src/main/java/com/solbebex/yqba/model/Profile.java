/*
 * Read-only holder of the user's name and mobile; the class declares no setters.
 */
package com.solbebex.yqba.model;

/**
 * The user's personal information.
 */
public class Profile {
	private String name;
	private String mobile;

	public String getName() {
		return name;
	}

	public String getMobile() {
		return mobile;
	}
}
