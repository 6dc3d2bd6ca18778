/*
 * Read-only holder of four text fields for one contact entry; the class declares no setters, so
 * the values come from outside its own code.
 */
package com.solbebex.yqba.model;

/**
 * A customer-service contact of the park.
 */
public class customService {
	private String department;
	private String contacts;
	private String officeaddress;
	private String contactway;

	public String getDepartment() {
		return department;
	}

	public String getContacts() {
		return contacts;
	}

	public String getOfficeaddress() {
		return officeaddress;
	}

	public String getContactway() {
		return contactway;
	}
}
