package com.solbebex.yqba.model;

/**
 * An answer without a data list: success and, on failure, the reason in result.
 */
public class simpleResultWithoutArraylist {
	private String success;
	private String result;

	public String getSuccess() {
		return success;
	}

	public String getResult() {
		return result;
	}
}
