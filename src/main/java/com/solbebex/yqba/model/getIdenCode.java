/*
 * Carries one String through a plain getter and setter, and it is null until set.
 */
package com.solbebex.yqba.model;

public class getIdenCode {
    private String idenCode;

    public String getIdenCode() {
        return idenCode;
    }

    public void setIdenCode(String idenCode) {
        this.idenCode = idenCode;
    }
}
