package com.solbebex.yqba.model;

/**
 * Answer of a password change: flag "true" on success; message is shown to the user either way.
 */
public class resetPassword {
	private String flag;
	private String message;

	public String getFlag() {
		return flag;
	}

	public String getMessage() {
		return message;
	}
}
