/*
 * Holds one policy record; its fields are filled from outside, since the class has no constructor
 * and hasReadFlag is its only setter.
 */
package com.solbebex.yqba.model;

/**
 * An app policy: category 1 is a latest policy, 2 a project application. enddate may be "".
 */
public class AppPolicy {
	/**
	 * Integer, so it is null when the record carries no id.
	 */
	private Integer apppolicyid;
	private int category;
	private String title;
	private String publishtime;
	private String enddate;
	private int status;
	/**
	 * The one writable field, so a read mark can be set locally without refetching.
	 */
	private int hasReadFlag;

	public Integer getApppolicyid() {
		return apppolicyid;
	}

	public int getCategory() {
		return category;
	}

	public String getTitle() {
		return title;
	}

	public String getPublishtime() {
		return publishtime;
	}

	public String getEnddate() {
		return enddate;
	}

	public int getStatus() {
		return status;
	}

	public int getHasReadFlag() {
		return hasReadFlag;
	}

	public void setHasReadFlag(int hasReadFlag) {
		this.hasReadFlag = hasReadFlag;
	}
}
