/*
 * Holds one city's name and id as public strings; the no-argument constructor leaves both null.
 */
package com.solbebex.yqba.bean;

public class City {
	
	public String cityname;		// 市名
	public String cityid;		// 市id
	
	public City(){
		
	}
	
	public City(String cityname,String cityid){
		this.cityname = cityname;
		this.cityid =cityid;
	}
	
	
	

}
