package com.solbebex.yqba.model;

/**
 * The park's merchants policy; only its telephone is read.
 */
public class BussinesResult {
	private String telephone;

	public String getTelephone() {
		return telephone;
	}
}
