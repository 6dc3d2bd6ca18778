/*
 * Holds one sign-up record with the activity's own data, the applicant's details and the check
 * state; only hasReadFlag has a setter.
 */
package com.solbebex.yqba.model;

/**
 * One of the user's activity sign-ups. checkresult is 2 while pending, 1 when approved, 0 when
 * rejected.
 */
public class MyActivity {
	/**
	 * The sign-up record's id; activityid names the activity it belongs to.
	 */
	private int activityapplyid;
	private int activityid;
	private String activityname;
	private String applyname;
	private String startdatetime;
	private String enddatetime;
	private String location;
	/**
	 * Integer, so a missing value is null rather than any of the codes 0, 1 or 2.
	 */
	private Integer checkresult;
	/**
	 * The only field that can be changed after the record is filled.
	 */
	private int hasReadFlag;
	private String applytime;
	private String checktime;
	private String mobile;
	private String position;
	private String company;
	private String description;
	/**
	 * Integer, unlike Activity's int category, so it can be null.
	 */
	private Integer category;

	public int getActivityapplyid() {
		return activityapplyid;
	}

	public int getActivityid() {
		return activityid;
	}

	public String getActivityname() {
		return activityname;
	}

	public String getApplyname() {
		return applyname;
	}

	public String getStartdatetime() {
		return startdatetime;
	}

	public String getEnddatetime() {
		return enddatetime;
	}

	public String getLocation() {
		return location;
	}

	public Integer getCheckresult() {
		return checkresult;
	}

	public int getHasReadFlag() {
		return hasReadFlag;
	}

	public void setHasReadFlag(int hasReadFlag) {
		this.hasReadFlag = hasReadFlag;
	}

	public String getApplytime() {
		return applytime;
	}

	public String getChecktime() {
		return checktime;
	}

	public String getMobile() {
		return mobile;
	}

	public String getPosition() {
		return position;
	}

	public String getCompany() {
		return company;
	}

	public String getDescription() {
		return description;
	}

	public Integer getCategory() {
		return category;
	}
}
