package com.solbebex.yqba.model;

/**
 * Answer of a save request: flag is "true" when the server stored it.
 */
public class HasRead {
	private String flag;

	public String getFlag() {
		return flag;
	}
}
