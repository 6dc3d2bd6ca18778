/*
 * Bean of four String fields with paired accessors and no logic. parkid and userid are kept as
 * text, unlike the Integer identifiers in sibling classes, so callers convert as needed.
 */
package com.solbebex.yqba.model;

public class Login {
	private String parkid;
	private String userid;
	private String errormessage;
	private String flag;

	public String getParkid() {
		return parkid;
	}

	public void setParkid(String parkid) {
		this.parkid = parkid;
	}

	public String getUserid() {
		return userid;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}

	

	public String getErrormessage() {
		return errormessage;
	}

	public void setErrormessage(String errormessage) {
		this.errormessage = errormessage;
	}

	public String getFlag() {
		return flag;
	}

	public void setFlag(String flag) {
		this.flag = flag;
	}
}
