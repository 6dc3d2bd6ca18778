/*
 * Holds one consultation record; its fields come from outside, and hasReadFlag is the only one
 * with a setter.
 */
package com.solbebex.yqba.model;

/**
 * One of the user's consultations; replaycontent stays "" until the park answers.
 */
public class Consult {
	private Integer consultid;
	private String consultway;
	private String createtime;
	private String replaycontent;
	/**
	 * An int, so it is 0 when absent.
	 */
	private int hasReadFlag;

	public Integer getConsultid() {
		return consultid;
	}

	public String getConsultway() {
		return consultway;
	}

	public String getCreatetime() {
		return createtime;
	}

	public String getReplaycontent() {
		return replaycontent;
	}

	public int getHasReadFlag() {
		return hasReadFlag;
	}

	public void setHasReadFlag(int hasReadFlag) {
		this.hasReadFlag = hasReadFlag;
	}
}
