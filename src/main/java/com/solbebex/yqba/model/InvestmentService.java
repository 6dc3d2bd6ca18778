package com.solbebex.yqba.model;

/**
 * An investment product. capitaltype is a code starting at 1; max is the upper amount.
 */
public class InvestmentService {
	private Integer investserviceid;
	private String name;
	private String type;
	private String stage;
	private String industry;
	private String logo;
	private int capitaltype;
	private int max;

	public Integer getInvestserviceid() {
		return investserviceid;
	}

	public String getName() {
		return name;
	}

	public String getType() {
		return type;
	}

	public String getStage() {
		return stage;
	}

	public String getIndustry() {
		return industry;
	}

	public String getLogo() {
		return logo;
	}

	public int getCapitaltype() {
		return capitaltype;
	}

	public int getMax() {
		return max;
	}
}
