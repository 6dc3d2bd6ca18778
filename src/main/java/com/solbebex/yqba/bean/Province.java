/*
 * Holds one province's name and id; the two-argument constructor copies its capitalised parameters
 * into the lower-case public fields.
 */
package com.solbebex.yqba.bean;

public class Province {
	public String provinceName;		// 省名
	public String provinceId;		// 省id
	
	public Province(){
		
	}
	
	public Province(String ProvinceName, String ProvinceId){
		this.provinceName = ProvinceName ;
		this.provinceId    = ProvinceId ;
	}
	
	

}
