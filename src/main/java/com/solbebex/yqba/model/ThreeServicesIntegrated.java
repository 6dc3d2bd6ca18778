/*
 * Bean of six private fields with getter and setter pairs that only assign and return. forCategory
 * is text while status and user are Integers, and none of them is checked.
 */
package com.solbebex.yqba.model;

import java.util.Date;

public class ThreeServicesIntegrated {
	private Integer forid;
    
    private String forName;
    
    private String forCategory;

    private Integer forStatus;

    private Integer forUser;

    private Date forCreatetime;

	public Integer getForid() {
		return forid;
	}

	public void setForid(Integer forid) {
		this.forid = forid;
	}

	public String getForName() {
		return forName;
	}

	public void setForName(String forName) {
		this.forName = forName;
	}

	public String getForCategory() {
		return forCategory;
	}

	public void setForCategory(String forCategory) {
		this.forCategory = forCategory;
	}

	public Integer getForStatus() {
		return forStatus;
	}

	public void setForStatus(Integer forStatus) {
		this.forStatus = forStatus;
	}

	public Integer getForUser() {
		return forUser;
	}

	public void setForUser(Integer forUser) {
		this.forUser = forUser;
	}

	public Date getForCreatetime() {
		return forCreatetime;
	}

	/**
	 * Keeps the caller's Date object itself rather than a copy, so later changes to that object
	 * show through getForCreatetime.
	 */
	public void setForCreatetime(Date forCreatetime) {
		this.forCreatetime = forCreatetime;
	}
}
