package com.solbebex.yqba.bean;

import java.util.List;

/**
 * The envelope of every server answer: {"success":"true","result":"…","data":[…]}. success is
 * "true" or "false"; result carries the server's message; data is null when the answer has none.
 */
public class ResponseBeanBase<T> {
	private String success;
	private String result;
	private List<T> data;

	public String getSuccess() {
		return success;
	}

	public String getResult() {
		return result;
	}

	public List<T> getData() {
		return data;
	}
}
