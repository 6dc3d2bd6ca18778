/*
 * Bean of fourteen String fields with one getter and setter each and no other logic. Counts,
 * telephone numbers, names and URL or link text are therefore all carried as unparsed strings.
 * Every field is null until its setter runs.
 */
package com.solbebex.yqba.model;

public class homePage {
	/**
	 * The four count fields are Strings, so a value such as "12" is not numeric here, and callers
	 * must parse it before doing arithmetic.
	 */
	private String activityCount;
	private String newsCount;
	private String policyCount;
	private String consultCount;
	private String parkLogoURL;
	private String AppLogoURL1;
	private String AppLogoURL2;
	private String parkName;
	private String faqTel;
	private String appOperatorTel;
	private String platformTel;
	private String parkTel;
	private String AppLogoLink1;
	private String AppLogoLink2;

	public String getActivityCount() {
		return activityCount;
	}

	public void setActivityCount(String activityCount) {
		this.activityCount = activityCount;
	}

	public String getNewsCount() {
		return newsCount;
	}

	public void setNewsCount(String newsCount) {
		this.newsCount = newsCount;
	}

	public String getPolicyCount() {
		return policyCount;
	}

	public void setPolicyCount(String policyCount) {
		this.policyCount = policyCount;
	}

	public String getConsultCount() {
		return consultCount;
	}

	public void setConsultCount(String consultCount) {
		this.consultCount = consultCount;
	}
public String getParkLogoURL() {
	return parkLogoURL;
}

public void setParkLogoURL(String parkLogoURL) {
	this.parkLogoURL = parkLogoURL;
}

public String getAppLogoURL1() {
	return AppLogoURL1;
}

/**
 * The assignment needs no this. because the parameter appLogoURL1 starts lowercase while the field
 * AppLogoURL1 starts uppercase, so the bare name on the left already refers to the field; the
 * other capitalised fields are set the same way.
 */
public void setAppLogoURL1(String appLogoURL1) {
	AppLogoURL1 = appLogoURL1;
}

public String getAppLogoURL2() {
	return AppLogoURL2;
}

public void setAppLogoURL2(String appLogoURL2) {
	AppLogoURL2 = appLogoURL2;
}

public String getParkName() {
	return parkName;
}

public void setParkName(String parkName) {
	this.parkName = parkName;
}

public String getFaqTel() {
	return faqTel;
}

public void setFaqTel(String faqTel) {
	this.faqTel = faqTel;
}

public String getAppOperatorTel() {
	return appOperatorTel;
}

public void setAppOperatorTel(String appOperatorTel) {
	this.appOperatorTel = appOperatorTel;
}

public String getPlatformTel() {
	return platformTel;
}

public void setPlatformTel(String platformTel) {
	this.platformTel = platformTel;
}

public String getParkTel() {
	return parkTel;
}

public void setParkTel(String parkTel) {
	this.parkTel = parkTel;
}

public String getAppLogoLink1() {
	return AppLogoLink1;
}

public void setAppLogoLink1(String appLogoLink1) {
	AppLogoLink1 = appLogoLink1;
}

public String getAppLogoLink2() {
	return AppLogoLink2;
}

public void setAppLogoLink2(String appLogoLink2) {
	AppLogoLink2 = appLogoLink2;
}

}
