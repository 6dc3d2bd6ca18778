package com.solbebex.yqba.model;

/**
 * Answer of a registration: flag "true" with the new userID, otherwise the reason in registerMessage.
 */
public class Regist {
	private String registerMessage;
	private String flag;
	private String userID;

	public String getRegisterMessage() {
		return registerMessage;
	}

	public String getFlag() {
		return flag;
	}

	public String getUserID() {
		return userID;
	}
}
