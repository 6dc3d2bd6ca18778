/*
 * Holds one order record, filled from outside; hasReadFlag alone has a setter.
 */
package com.solbebex.yqba.model;

/**
 * One of the user's orders; category 4 is a merchants order.
 */
public class MyOrder {
	private int orderid;
	private int category;
	/**
	 * The product id is text here, while orderid and category are ints.
	 */
	private String productid;
	private String productname;
	private String ordertime;
	private String servicetype;
	private String orderstatus;
	/**
	 * An int, so it is 0 when absent; it can be changed locally through its setter.
	 */
	private int hasReadFlag;

	public int getOrderid() {
		return orderid;
	}

	public int getCategory() {
		return category;
	}

	public String getProductid() {
		return productid;
	}

	public String getProductname() {
		return productname;
	}

	public String getOrdertime() {
		return ordertime;
	}

	public String getServicetype() {
		return servicetype;
	}

	public String getOrderstatus() {
		return orderstatus;
	}

	public int getHasReadFlag() {
		return hasReadFlag;
	}

	public void setHasReadFlag(int hasReadFlag) {
		this.hasReadFlag = hasReadFlag;
	}
}
