/*
 * Plain holder for one district: its name, its own id and the id of the city it belongs to, all
 * public strings.
 */
package com.solbebex.yqba.bean;

public class Area {
	
	public String zonename;		// 区名
	public String zoneid;		// 区域id
	public String cityid;		//市的ID
	
	public Area(){
		
	}
	
	public Area(String zonename, String zoneid,String cityid ){
		this.zonename =  zonename ;
		this.zoneid    =  zoneid    ;
		this.cityid = cityid;
	}
	

}
