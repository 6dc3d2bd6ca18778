/*
 * Holds one loan product; its fields are filled from outside and none has a setter.
 */
package com.solbebex.yqba.model;

/**
 * A loan product: rate and amount ranges, term, days needed and the pledge way.
 */
public class LoanService {
	private Integer loanserviceid;
	private String name;
	private String logo;
	/**
	 * The rates are kept as text, while the amounts below are numbers.
	 */
	private String ratemin;
	private String ratemax;
	/**
	 * Integer amounts are null when absent, whereas the int fields loanterm and daysneedmax
	 * default to 0.
	 */
	private Integer loanmin;
	private Integer loanmax;
	private String character;
	private int loanterm;
	private int daysneedmax;
	private String payway;

	public Integer getLoanserviceid() {
		return loanserviceid;
	}

	public String getName() {
		return name;
	}

	public String getLogo() {
		return logo;
	}

	public String getRatemin() {
		return ratemin;
	}

	public String getRatemax() {
		return ratemax;
	}

	public Integer getLoanmin() {
		return loanmin;
	}

	public Integer getLoanmax() {
		return loanmax;
	}

	public String getCharacter() {
		return character;
	}

	public int getLoanterm() {
		return loanterm;
	}

	public int getDaysneedmax() {
		return daysneedmax;
	}

	public String getPayway() {
		return payway;
	}
}
