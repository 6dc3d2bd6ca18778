package com.solbebex.yqba.utils;

/**
 * One row of the city list: the city's name and id, and the letter it is sorted and grouped under
 * ("A"-"Z", or "#" for a name whose pinyin does not start with a letter).
 */
public class SortModel {

	private String name;		// 城市名
	private String cityid;		// 城市id
	private String sortLetters;	// 拼音首字母

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getCityid() {
		return cityid;
	}

	public void setCityid(String cityid) {
		this.cityid = cityid;
	}

	public String getSortLetters() {
		return sortLetters;
	}

	public void setSortLetters(String sortLetters) {
		this.sortLetters = sortLetters;
	}
}
