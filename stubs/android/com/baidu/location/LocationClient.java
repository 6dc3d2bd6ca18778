// Stand-in for the Baidu location SDK's com.baidu.location.LocationClient, which no registry serves.
// Own code, written from CityList's and fixPosition's calls. start() delivers a fix (BDLocation) to
// the registered listeners on the main thread, then again every scan span of the option (if > 0)
// while started, until stop().
package com.baidu.location;

import java.util.ArrayList;
import java.util.List;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class LocationClient {

	private final Handler handler = new Handler(Looper.getMainLooper());
	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private LocationClientOption option;
	private boolean started;

	private final Runnable deliver = new Runnable() {
		@Override
		public void run() {
			if (!started) {
				return;
			}
			BDLocation location = new BDLocation();
			for (BDLocationListener listener : new ArrayList<BDLocationListener>(listeners)) {
				listener.onReceiveLocation(location);
			}
			// The option is read here, so one set after start() still sets the pace.
			if (started && option != null && option.getScanSpan() > 0) {
				handler.postDelayed(this, option.getScanSpan());
			}
		}
	};

	/** The context is not needed: fixes come from the JVM's system properties. */
	public LocationClient(Context context) {
	}

	public void registerLocationListener(BDLocationListener listener) {
		listeners.add(listener);
	}

	public void setLocOption(LocationClientOption option) {
		this.option = option;
	}

	public void start() {
		if (started) {
			return;
		}
		started = true;
		handler.post(deliver);
	}

	public void stop() {
		started = false;
		handler.removeCallbacks(deliver);
	}
}
