/*
 * Wraps a single Integer id with one getter and setter, and the id stays null until set.
 */
package com.solbebex.yqba.model;

public class cooperaterProvider {
    private Integer serviceProviderID;

    public Integer getServiceProviderID() {
        return serviceProviderID;
    }

    public void setServiceProviderID(Integer serviceProviderID) {
        this.serviceProviderID = serviceProviderID;
    }
}
