package com.solbebex.yqba.model;

/**
 * A park or angel activity. stage 0 is open for sign-up, otherwise a code starting at 1; status 4
 * marks a pinned item.
 */
public class Activity {
	private Integer activityid;
	private String name;
	private String startdatetime;
	private String location;
	private String enddatetime;
	private String phone;
	private int stage;
	private int status;
	private int hasReadFlag;
	private int category;

	public Integer getActivityid() {
		return activityid;
	}

	public String getName() {
		return name;
	}

	public String getStartdatetime() {
		return startdatetime;
	}

	public String getLocation() {
		return location;
	}

	public String getEnddatetime() {
		return enddatetime;
	}

	public String getPhone() {
		return phone;
	}

	public int getStage() {
		return stage;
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

	public int getCategory() {
		return category;
	}
}
