package com.solbebex.yqba.model;

/**
 * A general service product; logo is a path on the image host.
 */
public class GeneralService {
	private Integer generalserviceid;
	private String name;
	private String content;
	private String logo;

	public Integer getGeneralserviceid() {
		return generalserviceid;
	}

	public String getName() {
		return name;
	}

	public String getContent() {
		return content;
	}

	public String getLogo() {
		return logo;
	}
}
