// Stand-in for the Baidu location SDK's com.baidu.location.BDLocation, which no registry serves.
// Own code, written from CityList's and fixPosition's calls. The "device" is the JVM: the city of a
// fix is the system property location.city, its city code location.cityCode (null when unset).
package com.baidu.location;

public class BDLocation {

	private final String city;
	private final String cityCode;

	BDLocation() {
		city = System.getProperty("location.city");
		cityCode = System.getProperty("location.cityCode");
	}

	public String getCity() {
		return city;
	}

	public String getCityCode() {
		return cityCode;
	}
}
