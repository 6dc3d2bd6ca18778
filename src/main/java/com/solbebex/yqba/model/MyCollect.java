package com.solbebex.yqba.model;

/**
 * One of the user's favourites: the record in sourcetable that recordID names.
 */
public class MyCollect {
	private int collectid;
	private Integer recordID;
	private String sourcetable;
	private String title;

	public int getCollectid() {
		return collectid;
	}

	public Integer getRecordID() {
		return recordID;
	}

	public String getSourcetable() {
		return sourcetable;
	}

	public String getTitle() {
		return title;
	}
}
