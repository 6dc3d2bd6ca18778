/*
 * Holder with one getter and setter per private field, combining Integer identifiers and status
 * with String text fields. The accessors neither validate nor transform, and every field is null
 * until set.
 */
package com.solbebex.yqba.model;

public class ServiceProviderIntegrated {
	private Integer userid;

	private String forName;

	private String contacts;

	/**
	 * Both time fields here are Strings rather than Date, so their format is whatever the caller
	 * supplies, and no parsing or comparison happens in this class.
	 */
	private String registertime;

	private String createtime;

	private Integer forStatus;

	/**
	 * This is an Integer, while Login keeps its parkid as a String, so moving a value between the
	 * two needs an explicit conversion.
	 */
	private Integer parkid;

	private String company;

	private Integer serviceproviderid;

	public Integer getServiceproviderid() {
		return serviceproviderid;
	}

	public void setServiceproviderid(Integer serviceproviderid) {
		this.serviceproviderid = serviceproviderid;
	}

	public String getCompany() {
		return company;
	}

	public void setCompany(String company) {
		this.company = company;
	}

	public String getForName() {
		return forName;
	}

	public void setForName(String forName) {
		this.forName = forName;
	}

	public String getContacts() {
		return contacts;
	}

	public void setContacts(String contacts) {
		this.contacts = contacts;
	}

	public String getRegistertime() {
		return registertime;
	}

	public void setRegistertime(String registertime) {
		this.registertime = registertime;
	}

	public Integer getParkid() {
		return parkid;
	}

	public void setParkid(Integer parkid) {
		this.parkid = parkid;
	}

	public String getCreatetime() {
		return createtime;
	}

	public void setCreatetime(String createtime) {
		this.createtime = createtime;
	}

	public Integer getForStatus() {
		return forStatus;
	}

	public void setForStatus(Integer forStatus) {
		this.forStatus = forStatus;
	}

	public Integer getUserid() {
		return userid;
	}

	public void setUserid(Integer userid) {
		this.userid = userid;
	}
}
