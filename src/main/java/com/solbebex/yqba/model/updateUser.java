package com.solbebex.yqba.model;

/**
 * Answer of a profile change: flag "true" on success, otherwise the reason in message.
 */
public class updateUser {
	private String flag;
	private String message;

	public String getFlag() {
		return flag;
	}

	public String getMessage() {
		return message;
	}
}
