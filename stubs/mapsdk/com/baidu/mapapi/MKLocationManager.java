// Stand-in for the map SDK: hands BMapManager's fix to its listeners on the main thread, as a GPS fix
// would come, once the manager has started.
package com.baidu.mapapi;

import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class MKLocationManager {

	private final Handler main = new Handler(Looper.getMainLooper());
	private final List<LocationListener> listeners = new ArrayList<LocationListener>();
	private boolean started;

	MKLocationManager() {
	}

	public void requestLocationUpdates(LocationListener listener) {
		listeners.add(listener);
		if (started) {
			send(listener);
		}
	}

	public void removeUpdates(LocationListener listener) {
		listeners.remove(listener);
	}

	void start() {
		if (!started) {
			started = true;
			for (LocationListener listener : listeners) {
				send(listener);
			}
		}
	}

	void stop() {
		started = false;
	}

	private void send(final LocationListener listener) {
		// The position comes from BMapManager's test setting, not from locating the device as the
		// SDK does. With no fix set, listeners hear nothing.
		String[] fix = BMapManager.fix();
		if (fix == null) {
			return;
		}
		final Location location = new Location(LocationManager.GPS_PROVIDER);
		location.setLatitude(Double.parseDouble(fix[0]));
		location.setLongitude(Double.parseDouble(fix[1]));
		location.setTime(System.currentTimeMillis());
		main.post(new Runnable() {
			@Override
			public void run() {
				listener.onLocationChanged(location);
			}
		});
	}
}
