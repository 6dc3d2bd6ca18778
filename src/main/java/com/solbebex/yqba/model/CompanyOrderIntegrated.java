/*
 * Mutable holder with a no-argument constructor and one getter and setter pair per private field.
 * It mixes Integer identifiers and status, String names and contact text, and a java.util.Date. No
 * method validates or converts anything, so each value reads back exactly as it was last set.
 * Every field starts as null because all are reference types.
 */
package com.solbebex.yqba.model;

import java.util.Date;

public class CompanyOrderIntegrated {
    
    /**
     * Boxed Integer fields like this one can hold null, so a caller that unboxes into int must
     * check first or get a NullPointerException.
     */
    private Integer threeproductsid;

    private Date forCreatetime;
    
    private Integer serviceorderid;
    
    private Integer editUserid;

    private Integer forStatus;

    private String productType;

    private String accountname;

    private String mobile;
    
    private String productsname;
    
    private Integer orderUserid;

    public Integer getEditUserid() {
		return editUserid;
	}

	public void setEditUserid(Integer editUserid) {
		this.editUserid = editUserid;
	}

	public Integer getForStatus() {
        return forStatus;
    }

    public void setForStatus(Integer forStatus) {
        this.forStatus = forStatus;
    }

    public Integer getServiceorderid() {
		return serviceorderid;
	}

	public void setServiceorderid(Integer serviceorderid) {
		this.serviceorderid = serviceorderid;
	}

	public Integer getOrderUserid() {
		return orderUserid;
	}

	public void setOrderUserid(Integer orderUserid) {
		this.orderUserid = orderUserid;
	}

	public String getProductType() {
		return productType;
	}

	public void setProductType(String productType) {
		this.productType = productType;
	}

	public String getAccountname() {
        return accountname;
    }

    public void setAccountname(String accountname) {
        this.accountname = accountname;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

	public Date getForCreatetime() {
		return forCreatetime;
	}

	/**
	 * The same Date reference is kept and later returned by the getter, so changing that object
	 * afterwards changes what this holder reports.
	 */
	public void setForCreatetime(Date forCreatetime) {
		this.forCreatetime = forCreatetime;
	}

	public Integer getThreeproductsid() {
		return threeproductsid;
	}

	public void setThreeproductsid(Integer threeproductsid) {
		this.threeproductsid = threeproductsid;
	}

	public String getProductsname() {
		return productsname;
	}

	public void setProductsname(String productsname) {
		this.productsname = productsname;
	}
    
}
