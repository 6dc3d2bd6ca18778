package com.solbebex.yqba.model;

/**
 * A push message to the user. extra names its target: the activity sign-up id for type 1,
 * "ordertime;name;productid" for type 2.
 */
public class SystemNews {
	private int id;
	private int msgid;
	private int type;
	private int category;
	private String extra;
	private String msg;
	private String pushtime;
	private int hasReadFlag;

	public int getId() {
		return id;
	}

	public int getMsgid() {
		return msgid;
	}

	public int getType() {
		return type;
	}

	public int getCategory() {
		return category;
	}

	public String getExtra() {
		return extra;
	}

	public String getMsg() {
		return msg;
	}

	public String getPushtime() {
		return pushtime;
	}

	public int getHasReadFlag() {
		return hasReadFlag;
	}

	public void setHasReadFlag(int hasReadFlag) {
		this.hasReadFlag = hasReadFlag;
	}
}
