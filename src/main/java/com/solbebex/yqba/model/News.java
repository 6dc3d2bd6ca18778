package com.solbebex.yqba.model;

/**
 * One park news item. hasReadFlag is 0 until the user opens it; status 4 marks a pinned item.
 */
public class News {
	private Integer newsid;
	private String title;
	private String publishtime;
	private int hasReadFlag;
	private int status;

	public Integer getNewsid() {
		return newsid;
	}

	public String getTitle() {
		return title;
	}

	public String getPublishtime() {
		return publishtime;
	}

	public int getHasReadFlag() {
		return hasReadFlag;
	}

	public void setHasReadFlag(int hasReadFlag) {
		this.hasReadFlag = hasReadFlag;
	}

	public int getStatus() {
		return status;
	}
}
