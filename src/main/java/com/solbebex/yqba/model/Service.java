/*
 * Bean of five Integer fields whose getter and setter pairs only assign and return, so any field
 * that is never set stays null.
 */
package com.solbebex.yqba.model;

public class Service {
    private Integer serviceid;

    private Integer serviceproviderid;

    private Integer category;

    private Integer productid;

    /**
     * Stored as an Integer rather than a boolean, so it can hold any integer value or null, and
     * nothing here restricts it.
     */
    private Integer visible;

    public Integer getServiceid() {
        return serviceid;
    }

    public void setServiceid(Integer serviceid) {
        this.serviceid = serviceid;
    }

    public Integer getServiceproviderid() {
        return serviceproviderid;
    }

    public void setServiceproviderid(Integer serviceproviderid) {
        this.serviceproviderid = serviceproviderid;
    }

    public Integer getCategory() {
        return category;
    }

    public void setCategory(Integer category) {
        this.category = category;
    }

    public Integer getProductid() {
        return productid;
    }

    public void setProductid(Integer productid) {
        this.productid = productid;
    }

    public Integer getVisible() {
        return visible;
    }

    public void setVisible(Integer visible) {
        this.visible = visible;
    }
}
