// Stand-in for the Baidu location SDK's com.baidu.location.BDLocationListener (old locSDK with
// onReceivePoi), which no registry serves. Own code, written from CityList's and fixPosition's calls.
package com.baidu.location;

public interface BDLocationListener {

	/** One location fix, delivered on the main thread. */
	void onReceiveLocation(BDLocation location);

	/** Point-of-interest results; this stand-in never delivers any. */
	void onReceivePoi(BDLocation location);
}
