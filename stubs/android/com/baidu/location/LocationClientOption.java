// Stand-in for the Baidu location SDK's com.baidu.location.LocationClientOption, which no registry
// serves. Own code, written from CityList's and fixPosition's calls. Only the scan span changes what
// the stand-in LocationClient does; the other settings are kept as given.
package com.baidu.location;

public class LocationClientOption {

	private boolean openGps;
	private String addrType;
	private String coorType;
	private int scanSpan;
	private boolean cacheDisabled;
	private int poiNumber;
	private float poiDistance;
	private boolean poiExtraInfo;

	public void setOpenGps(boolean openGps) {
		this.openGps = openGps;
	}

	public void setAddrType(String addrType) {
		this.addrType = addrType;
	}

	public void setCoorType(String coorType) {
		this.coorType = coorType;
	}

	/** Milliseconds between two fixes while the client is started; 0 or less: one fix per start. */
	public void setScanSpan(int scanSpan) {
		this.scanSpan = scanSpan;
	}

	public int getScanSpan() {
		return scanSpan;
	}

	public void disableCache(boolean cacheDisabled) {
		this.cacheDisabled = cacheDisabled;
	}

	public void setPoiNumber(int poiNumber) {
		this.poiNumber = poiNumber;
	}

	public void setPoiDistance(float poiDistance) {
		this.poiDistance = poiDistance;
	}

	public void setPoiExtraInfo(boolean poiExtraInfo) {
		this.poiExtraInfo = poiExtraInfo;
	}
}
