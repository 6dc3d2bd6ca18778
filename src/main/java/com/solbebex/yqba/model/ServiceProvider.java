/*
 * Holds one provider's details: a numeric id, a cooperation flag and ten text fields. Only the id,
 * company, address, logo and hasCooperate have setters, so those five are the only ones callers
 * can change. The other seven fields are read-only from this class's own code.
 */
package com.solbebex.yqba.model;

/**
 * A service provider. hasCooperate is 1 when it works with the user's park.
 */
public class ServiceProvider {
	/**
	 * An Integer rather than an int, so it stays null until a value is set.
	 */
	private Integer serviceproviderid;
	private String company;
	private String address;
	private String logo;
	/**
	 * A primitive int, so it reads 0, not null, until it is set.
	 */
	private int hasCooperate;
	private String registercapital;
	/**
	 * Kept as text; no date parsing happens here.
	 */
	private String registertime;
	private String introduction;
	private String honor;
	private String productname;
	private String mobile;
	private String email;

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

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getLogo() {
		return logo;
	}

	public void setLogo(String logo) {
		this.logo = logo;
	}

	public int getHasCooperate() {
		return hasCooperate;
	}

	public void setHasCooperate(int hasCooperate) {
		this.hasCooperate = hasCooperate;
	}

	public String getRegistercapital() {
		return registercapital;
	}

	public String getRegistertime() {
		return registertime;
	}

	public String getIntroduction() {
		return introduction;
	}

	public String getHonor() {
		return honor;
	}

	public String getProductname() {
		return productname;
	}

	public String getMobile() {
		return mobile;
	}

	public String getEmail() {
		return email;
	}
}
